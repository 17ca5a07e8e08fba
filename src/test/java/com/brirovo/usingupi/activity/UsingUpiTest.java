package com.brirovo.usingupi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** Add money through a UPI app, the QR code others scan to pay the user. */
@RunWith(RobolectricTestRunner.class)
public class UsingUpiTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The address list is static and would still hold addresses from an earlier test, which
        // scannedQr would then read.
        Fetches.urls.clear();
        // The loader is a process-wide singleton, so it is destroyed first and init then takes
        // this test's Fetches downloader.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new Fetches(app)).build());
    }

    @After
    public void tearDown() {
        // Destroyed again so the next test starts from an uninitialised loader.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /** The payment switch telling the server that a UPI payment arrived (what the payer's bank does). */
    private String upiPaid(String... form) throws Exception {
        // The form is given as name, value pairs; the server's answer is returned, and tests
        // search it for SUCCESS.
        return backend.post("/upi/pay", form);
    }

    /** The balances the server holds for the retailer, as a new login reports them. */
    private String[] serverBalances() throws Exception {
        // The login's result is not checked; the balances are read from the session it refreshes.
        StandIn.login(app, "9000000003", "retail@123");
        SessionStore session = new SessionStore(app);
        // Index 0 is the main balance and index 1 the DMR balance.
        return new String[]{session.getBalance(), session.getDmrUserBalance()};
    }

    /** Asks for a top-up order of this amount and returns the UPI app hand-over it leads to. */
    private ShadowActivity.IntentForResult order(Activity screen, String amount) throws Exception {
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        // Tapping add asks the server for an order, and the UPI hand-over starts only when that
        // answers, hence the wait.
        screen.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // Taking the hand-over also removes it, so a later check sees no new one.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    // ---- add money with a UPI app ----

    @Test
    public void aPaidOrderIsAddedToTheWalletOnReturnFromTheUpiApp() throws Exception {
        UsingUPIActivity screen = AppHost.start(UsingUPIActivity.class, null);
        // The DMR option is shown to this retailer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dmr_view).getVisibility());
        ShadowActivity.IntentForResult handOver = order(screen, "500");
        assertEquals(4400, handOver.requestCode);
        // The UPI link is wrapped in a chooser, and the link itself is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, handOver.intent.getAction());
        Intent upi = handOver.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        Uri link = upi.getData();
        assertEquals("upi", link.getScheme());
        // am carries the amount with two decimals; tr carries the order id that the payment is
        // matched by.
        assertEquals("500.00", link.getQueryParameter("am"));
        String orderId = link.getQueryParameter("tr");

        // The user pays in the UPI app, which then returns to the screen.
        assertTrue(upiPaid("orderid", orderId).contains("SUCCESS"));
        // Delivers the result for the chooser intent the screen started, after the server has
        // already recorded the payment.
        shadowOf(screen).receiveResult(handOver.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        AppHost.until(() -> AppHost.dialog().contains("500.00 added to your main wallet"));
        SessionStore session = new SessionStore(app);
        // The main balance becomes 2500 + 500 = 3000, in the session and on the server.
        AppHost.until(() -> session.getBalance().equals("3000.00"));
        assertEquals("3000.00", serverBalances()[0]);
    }

    @Test
    public void anOrderForTheDmrWalletThatWasNotPaidStaysPending() throws Exception {
        UsingUPIActivity screen = AppHost.start(UsingUPIActivity.class, null);
        // Chooses the DMR wallet for the order.
        screen.findViewById(R.id.dmr).performClick();
        ShadowActivity.IntentForResult handOver = order(screen, "200");
        // A cancelled return without data, while the order is still unpaid.
        shadowOf(screen).receiveResult(handOver.intent, Activity.RESULT_CANCELED, null);
        AppHost.until(() -> AppHost.dialog().contains("has not arrived yet"));
        ShadowDialog.getLatestDialog().dismiss();

        // Paid later: the next return adds it to the DMR wallet, not the main one.
        String orderId = ((Intent) handOver.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("tr");
        upiPaid("orderid", orderId);
        // This return carries no Status extra, so the credit follows the order's state on the
        // server.
        shadowOf(screen).receiveResult(handOver.intent, Activity.RESULT_OK, null);
        AppHost.until(() -> AppHost.dialog().contains("200.00 added to your dmr wallet"));
        // The screen refreshes the balances with a new login.
        SessionStore session = new SessionStore(app);
        // The DMR balance becomes 800 + 200 = 1000.
        AppHost.until(() -> session.getDmrUserBalance().equals("1000.00"));
        String[] server = serverBalances();
        // The main balance stays at 2500.
        assertEquals("2500.00", server[0]);
        assertEquals("1000.00", server[1]);
    }

    @Test
    public void anOrderIsNotAskedForWithoutAnAmountAndTheServersLimitIsShown() throws Exception {
        UsingUPIActivity screen = AppHost.start(UsingUPIActivity.class, null);
        // An empty amount fails on the screen.
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals(app.getString(R.string.err_msg_rbl_amt), ((TextView) screen.findViewById(R.id.errorinputAmount)).getText().toString());

        ((EditText) screen.findViewById(R.id.input_amount)).setText("6000");
        screen.findViewById(R.id.btn_add).performClick();
        // 6000 passes the screen, but the server refuses it and states its range.
        AppHost.until(() -> AppHost.dialog().contains("The amount must be between 10.00 and 5000.00"));
        // No hand-over was started.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    // ---- receive-payment QR ----

    /** The QR image the screen shows, as the payer's UPI app scans it: its upi:// text. */
    private String scannedQr(AcceptPaymentActivity screen) throws Exception {
        // The loop keeps the last matching address, that of the most recent QR load.
        String url = null;
        for (String fetched : Fetches.urls) {
            if (fetched.contains("/qr/")) url = fetched;
        }
        assertNotNull("no QR image loaded", url);
        // Reads the image again from the recorded address, as the loader did.
        BufferedImage image = ImageIO.read(new URL(url));
        // ARGB pixels row by row, with the row stride equal to the width.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // Binarises and decodes with ZXing's multi-format reader; decode throws when no code is
        // found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    private static boolean showsImage(AcceptPaymentActivity screen) {
        // The image view has a drawable only once the loader has delivered the image.
        return ((ImageView) screen.findViewById(R.id.QR_CODE)).getDrawable() != null;
    }

    /** The image loader's downloader, noting each address the app loads an image from. */
    static class Fetches extends BaseImageDownloader {
        /**
         * Static so scannedQr can read it without the loader's instance; it is shared across
         * tests, hence the clearing in setUp.
         */
        static final List<String> urls = new ArrayList<>();

        Fetches(Context context) {
            super(context);
        }

        @Override
        public InputStream getStream(String uri, Object extra) throws IOException {
            // Records the address, then downloads as usual.
            urls.add(uri);
            return super.getStream(uri, extra);
        }
    }

    /**
     * The gallery's media provider, noting the picture the app asks it to keep. (Writing the file
     * itself needs a ParcelFileDescriptor, which Robolectric cannot make on this JVM without
     * --add-opens java.base/java.io.)
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can read it from the instance Robolectric creates; reset before each
         * use.
         */
        static ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // The returned Uri is the collection's with item id 1 appended.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any attempt to open the item for writing fails here.
            throw new FileNotFoundException("no files in the test's gallery");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries find nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one row changed.
            return 1;
        }
    }

    @Test
    public void theQrCodePaysIntoTheChosenWallet() throws Exception {
        AcceptPaymentActivity screen = AppHost.start(AcceptPaymentActivity.class, null);
        assertEquals("Asha Mobile Store", ((TextView) screen.findViewById(R.id.outlet)).getText().toString());
        AppHost.until(() -> showsImage(screen));
        String qr = scannedQr(screen);
        // The first QR pays into the retailer's main wallet, as the main suffix in pa shows.
        assertTrue(qr, qr.startsWith("upi://pay?pa=9000000003.main@"));

        // Someone scans it and pays 150.
        String vpa = Uri.parse(qr).getQueryParameter("pa");
        // Paying 150 to the scanned address raises the main balance from 2500 to 2650.
        assertTrue(upiPaid("vpa", vpa, "amount", "150").contains("SUCCESS"));
        assertEquals("2650.00", serverBalances()[0]);

        // Clears the recorded addresses and the shown image, so the wait and the decode below see
        // only the image loaded after the switch.
        Fetches.urls.clear();
        ((ImageView) screen.findViewById(R.id.QR_CODE)).setImageDrawable(null);
        // Switching to DMR loads a new QR whose pa carries the dmr suffix.
        screen.findViewById(R.id.dmr).performClick();
        AppHost.until(() -> showsImage(screen));
        assertTrue(scannedQr(screen).startsWith("upi://pay?pa=9000000003.dmr@"));
    }

    @Test
    public void theDownloadHandsTheQrCardToTheGallery() throws Exception {
        AcceptPaymentActivity screen = AppHost.start(AcceptPaymentActivity.class, null);
        AppHost.until(() -> showsImage(screen));
        // Registers Gallery under the media store's authority, so the app's insert reaches it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Cleared because the field is static and may hold an earlier test's values.
        Gallery.inserted = null;
        screen.findViewById(R.id.download).performClick();
        // The download inserted an entry with a JPEG type and a display name ending in the app's
        // name.
        assertNotNull(Gallery.inserted);
        assertEquals("image/jpeg", Gallery.inserted.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(Gallery.inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_" + app.getString(R.string.app_name)));
    }
}
