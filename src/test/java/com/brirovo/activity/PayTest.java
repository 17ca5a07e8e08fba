/*
 * Robolectric tests that drive the add-money, my-QR-code and pay-another-user screens against a
 * StandIn backend rule built with the payer's credentials. Each test starts a screen through
 * AppHost and fills fields with Screens.type. It clicks, then waits with AppHost.until for a
 * dialog, a toast or a stored session value. Server-side effects are then confirmed by logging in
 * afresh through serverBalance. The QR tests make a round trip: picture turns the displayed bitmap
 * into a PNG file, read hands that file to the app's QrCodeActivity as the user's pick, and scan
 * pulls out the decoded text. The asserted figures assume the payer starts each test at 2500.00.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.brirovo.R;
import com.brirovo.qrcodescanner.QrCodeActivity;
import com.payapp.utils.Decryptor;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppConfig;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** Add money with native UPI, my QR code, scan or enter a payee, pay another user. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Backend
     * rule, created with the same payer id and password that serverBalance reuses.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();

    private static String toast() {
        // String.valueOf turns a missing toast (null) into the text "null", so string comparisons
        // never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The balance the server holds for a user, as a new login of theirs reports it. */
    private String serverBalance(String userId, String password) throws Exception {
        // The login runs through this app, so afterwards the stored session holds this user's
        // figures and no longer the payer's. That is why the payer is always checked before the
        // dealer.
        StandIn.login(app, userId, password);
        return new SessionStore(app).getBalance();
    }

    // ---- add money, native UPI ----

    /** The payment switch telling the server that the order was paid (what the payer's bank does). */
    private String orderPaid(String orderId) throws Exception {
        // Called before the UPI app's result is delivered, so the order is already marked paid
        // when the screen reacts to RESULT_OK.
        return backend.post("/upi/pay", "orderid", orderId);
    }

    @Test
    public void aNativeUpiTopUpIsAddedOnceTheUpiAppReturns() throws Exception {
        LoadMoneyActivity screen = AppHost.start(LoadMoneyActivity.class, null);
        assertEquals("to Asha Verma( 9000000003 )", text(screen, R.id.load_user));
        type(screen, R.id.load_amount, "500");
        screen.findViewById(R.id.btn_load).performClick();
        // The screen starts a chooser for result, and the UPI view intent sits inside it as
        // EXTRA_INTENT.
        AppHost.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult handOver = shadowOf(screen).getNextStartedActivityForResult();
        Intent upi = handOver.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        // The am parameter is formatted to two decimals, so the typed 500 becomes "500.00".
        assertEquals("500.00", upi.getData().getQueryParameter("am"));
        assertEquals("", text(screen, R.id.load_amount));

        // The tr query parameter carries the order id that the server must see as paid.
        orderPaid(upi.getData().getQueryParameter("tr"));
        shadowOf(screen).receiveResult(handOver.intent, Activity.RESULT_OK, null);
        AppHost.until(() -> AppHost.dialog().contains("500.00 added to your main wallet"));
        SessionStore session = new SessionStore(app);
        // The session balance goes from 2500.00 + 500 to 3000.00.
        AppHost.until(() -> session.getBalance().equals("3000.00"));
        clickInDialog(app.getString(R.string.ok));
        // Confirming the success dialog closes the load screen.
        assertTrue(screen.isFinishing());
        assertEquals("3000.00", serverBalance("9000000003", "retail@123"));
    }

    @Test
    public void aTopUpOutsideTheLimitsIsNotOrdered() throws Exception {
        LoadMoneyActivity screen = AppHost.start(LoadMoneyActivity.class, null);
        type(screen, R.id.load_amount, "50");
        // 50 is below the minimum, so the screen announces the default of 100 and the click below
        // starts no UPI app.
        assertEquals("Paying Default Amount ₹ 100", text(screen, R.id.valid));
        screen.findViewById(R.id.btn_load).performClick();
        // Lets pending work run before checking that nothing was started.
        AppHost.run(300);
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());

        // Within the app's limit of 10000 but above the server's limit for UPI orders.
        type(screen, R.id.load_amount, "6000");
        screen.findViewById(R.id.btn_load).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Order Failed"));
        // The server, not the app, rejects 6000 with its own range.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("The amount must be between 10.00 and 5000.00"));
        // No "please wait" is left under the popup.
        assertFalse(AppHost.dialog(), AppHost.dialog().contains(AppConfig.progressMessage));
    }

    // ---- my QR code ----

    /** A picture of the QR code the screen shows (blue on white), as a PNG file. */
    private static Uri picture(QRCodeActivity screen) throws Exception {
        // This assumes the image view holds a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.QRCODE_IMG)).getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills ARGB ints row by row with a stride of width, which is the layout setRGB
        // expects. The PNG therefore matches the screen pixel for pixel.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        File file = File.createTempFile("qrcode", ".png");
        // The temporary file is removed when the test JVM exits.
        file.deleteOnExit();
        javax.imageio.ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** The app's QR reader, started with this intent and given the picture the user picks: its result. */
    private static Intent read(Intent intent, Uri picture) {
        // The reader starts a picker for result as soon as it is created, and the next line
        // answers that picker. Without it the lookup returns null and the test fails.
        QrCodeActivity reader = AppHost.start(QrCodeActivity.class, intent);
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        return shadowOf(reader).getResultIntent();
    }

    private static String scan(QRCodeActivity screen) throws Exception {
        // The decoded text comes back under the extra "got_qr_scan_relult".
        return read(null, picture(screen)).getStringExtra("got_qr_scan_relult");
    }

    @Test
    public void myQrCodeCarriesMyDetailsUnderTheSessionKeyAndIsKept() throws Exception {
        SessionStore session = new SessionStore(app);
        QRCodeActivity screen = AppHost.start(QRCodeActivity.class, null);
        assertEquals("Asha Verma", text(screen, R.id.name));
        assertEquals("9000000003", text(screen, R.id.userid));
        screen.findViewById(R.id.btn_QR).performClick();
        // Generating the code hides the generate button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_QR).getVisibility());
        // The payload is decrypted with the session key. Each expected detail is then read under
        // the name that the matching session getter returns.
        JSONObject payload = new JSONObject(Decryptor.decrypt(session.getKey(), scan(screen)));
        assertEquals("9000000003", payload.getString(session.getUsername()));
        assertEquals("Verma", payload.getString(session.getLastName2()));
        assertEquals("Asha Mobile Store", payload.getString(session.getOutletName()));
        // The generated code is also stored in the session.
        assertTrue(session.getQr().length() > 1);

        // Opened again, the kept code is shown and not made anew.
        QRCodeActivity again = AppHost.start(QRCodeActivity.class, null);
        // The second screen opens with the button already hidden and the stored image shown.
        assertEquals(View.GONE, again.findViewById(R.id.btn_QR).getVisibility());
        assertNotNull(((ImageView) again.findViewById(R.id.QRCODE_IMG)).getDrawable());

        // Sharing needs storage read permission to be granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        again.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(again).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The card goes out as a content address the receiving app may read, not as a file path.
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", card.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading at least one byte shows that the content address resolves to real data.
        assertTrue(app.getContentResolver().openInputStream(card).read() >= 0);
    }

    @Test
    public void noQrCodeIsMadeWithoutTheSessionKey() throws Exception {
        // Clearing the session key makes generation fail: a toast appears, the button stays
        // visible and no code is stored.
        new SessionStore(app).setKey("");
        QRCodeActivity screen = AppHost.start(QRCodeActivity.class, null);
        screen.findViewById(R.id.btn_QR).performClick();
        assertEquals(app.getString(R.string.something_try), toast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_QR).getVisibility());
        assertEquals("", new SessionStore(app).getQr());
    }

    // ---- scan or enter the payee, pay another user ----

    /** The pay screen for the payee this number belongs to, as ScanPay opens it. */
    private Activity payee(String number) throws Exception {
        ScanPayActivity scan = AppHost.start(ScanPayActivity.class, null);
        // Typing a number is enough to start the lookup. No button is clicked.
        type(scan, R.id.input_number, number);
        return AppHost.next(scan);
    }

    @Test
    public void payingAnotherUserMovesTheMoneyBetweenTheWallets() throws Exception {
        Activity pay = payee("9000000002");
        assertEquals(QRScannerActivity.class, pay.getClass());
        assertEquals("Ravi Sharma", text(pay, R.id.name));
        assertEquals("Sharma Telecom", text(pay, R.id.outlet));
        assertEquals("9000000002", text(pay, R.id.userid));
        type(pay, R.id.input_amount, "150");
        type(pay, R.id.input_info, "stock money");
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Ravi Sharma"));
        clickInDialog(app.getString(R.string.Continue));
        AppHost.until(() -> AppHost.dialog().contains("150.00 paid to Ravi Sharma (9000000002)"));
        // The screen logs in again and shows the new balance.
        AppHost.until(() -> text(pay, R.id.balance).equals(AppConfig.currencySymbol + "2350.0"));
        assertEquals("", text(pay, R.id.input_amount));
        assertEquals("2350.00", serverBalance("9000000003", "retail@123"));
        // The dealer goes from 40000.00 + 150 to 40150.00.
        assertEquals("40150.00", serverBalance("9000000002", "dealer@123"));
    }

    @Test
    public void aPaymentNeedsARemarkAndIsRefusedBeyondTheBalance() throws Exception {
        Activity pay = payee("9000000002");
        type(pay, R.id.input_amount, "150");
        pay.findViewById(R.id.btn_pay).performClick();
        // With no remark the field error appears and no confirmation dialog opens.
        assertEquals(app.getString(R.string.err_v_msg_info), text(pay, R.id.errorinputInfo));
        assertEquals("", AppHost.dialog());

        // 5000 exceeds the payer's 2500.00, so the server refuses it and the balance at the end
        // stays unchanged.
        type(pay, R.id.input_amount, "5000");
        type(pay, R.id.input_info, "too much");
        pay.findViewById(R.id.btn_pay).performClick();
        clickInDialog(app.getString(R.string.Continue));
        AppHost.until(() -> AppHost.dialog().contains("Insufficient balance"));
        assertEquals("2500.00", serverBalance("9000000003", "retail@123"));
    }

    @Test
    public void aPayeeIsOnlyLookedUpForAnotherKnownTenDigitNumber() throws Exception {
        ScanPayActivity scan = AppHost.start(ScanPayActivity.class, null);
        type(scan, R.id.input_number, "90000");
        // Five digits fail the length check before any lookup.
        assertEquals(app.getString(R.string.err_v_msg_number), text(scan, R.id.errorNumber));

        type(scan, R.id.input_number, "9000000003");
        // The payer's own number is turned away with a toast.
        assertEquals(app.getString(R.string.something), toast());

        type(scan, R.id.input_number, "9999999999");
        AppHost.until(() -> AppHost.dialog().contains("No other user with the number 9999999999"));
        // An unknown number ends in a dialog and opens no pay screen.
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aScannedQrCodeOpensThePaymentToItsOwner() throws Exception {
        // The dealer's own QR code, as his phone shows it.
        StandIn.login(app, "9000000002", "dealer@123");
        QRCodeActivity dealersCode = AppHost.start(QRCodeActivity.class, null);
        dealersCode.findViewById(R.id.btn_QR).performClick();
        Uri qr = picture(dealersCode);

        StandIn.login(app, "9000000003", "retail@123");
        ScanPayActivity scan = AppHost.start(ScanPayActivity.class, null);
        scan.findViewById(R.id.QRCODE_IMG).performClick();
        // Without permissions, the tap shows a toast and requests the camera.
        assertEquals(app.getString(R.string.sd), toast());
        assertTrue(Arrays.asList(shadowOf(scan).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Consumes anything the first tap started, so the next poll sees only the second tap's
        // intent.
        shadowOf(scan).getNextStartedActivityForResult();

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        scan.findViewById(R.id.QRCODE_IMG).performClick();
        ShadowActivity.IntentForResult reader = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), reader.intent.getComponent().getClassName());

        // A cancelled reader with an error extra leads to the QR error dialog.
        shadowOf(scan).receiveResult(reader.intent, Activity.RESULT_CANCELED, new Intent().putExtra("error_decoding_image", "no code"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains(app.getString(R.string.qc_code_error)));
        // Dismissed so that later dialog checks do not see this one.
        ShadowDialog.getLatestDialog().dismiss();

        // The app's reader reads the picture of the dealer's code.
        Intent read = read(reader.intent, qr);
        // Clears the reader's own started activities, so AppHost.next picks up the pay screen.
        shadowOf(scan).clearNextStartedActivities();
        shadowOf(scan).receiveResult(reader.intent, Activity.RESULT_OK, read);
        Activity pay = AppHost.next(scan);
        assertEquals(QRScannerActivity.class, pay.getClass());
        assertEquals("Ravi Sharma", text(pay, R.id.name));
        assertEquals("9000000002", text(pay, R.id.userid));
    }

    @Test
    public void aPayeeWithoutAUserIdCannotBePaid() throws Exception {
        Intent intent = new Intent(app, QRScannerActivity.class);
        // An empty JSON payee has no user id, so paying is stopped by a toast before any
        // confirmation.
        intent.putExtra(AppConfig.EXTRA_VALUE, "{}");
        intent.putExtra(AppConfig.EXTRA_FLAG, "false");
        QRScannerActivity pay = AppHost.start(QRScannerActivity.class, intent);
        type(pay, R.id.input_amount, "150");
        type(pay, R.id.input_info, "rent");
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(app.getString(R.string.err_v_msg_userid), toast());
        assertFalse(AppHost.dialog().contains(app.getString(R.string.Continue)));
    }
}
