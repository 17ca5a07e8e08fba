/*
 * Tests the KYC flows with Robolectric. The drawer entry chooses between the KYC screen and an
 * approval dialog by the user's KYC state. KycActivity checks and uploads the retailer's
 * documents, then hands over to KycipayOTPActivity, which requests and checks a registration OTP.
 * A test either signs up a new retailer, whose KYC is still required, or logs in a seeded retailer
 * whose KYC is approved.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.brirovo.ipaykyc.KYCIPayActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * The KYC entry in the drawer, the retailer's KYC upload and the IPay KYC registration
 * OTP. A retailer who has just signed up has no KYC yet; the OTPs the stand-in backend "sends"
 * are read from its console, as a user reads an SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class KycTest {
    /**
     * The mobile of the retailer each test signs up; the OTP regexes below match on it.
     */
    private static final String NEW_RETAILER = "9812345670";

    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Intent extra keys are read from SessionStore, so the started intents and the assertions use
     * those keys rather than literals.
     */
    private final SessionStore session = new SessionStore(context);

    /** Signs up a retailer as RegisterActivity does and logs in with the password sent. */
    private void signUpAndLogIn() throws Exception {
        StandIn.signUpAndLogIn(context, NEW_RETAILER, backend.console);
    }

    /** A picture in the gallery (the app's cache here), as the image picker hands it back. */
    private Uri galleryPicture(String name, int rgb) throws Exception {
        // A 40 by 30 image filled with one colour through setRGB; the colour only tells the
        // pictures apart.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) image.setRGB(x, y, rgb);
        }
        File file = new File(context.getCacheDir(), name);
        // ImageIO writes it as JPEG into the cache directory, replacing any file of the same name.
        ImageIO.write(image, "jpg", file);
        // The picker hands back the picture's address. Robolectric's ImageView cannot decode a
        // file:// or content:// Uri (that path needs the platform's native image decoder), so
        // the address is the picture's path, which ImageView decodes as a file.
        return Uri.parse(file.getPath());
    }

    /**
     * The camera is not available here: the picked picture reaches the screen as the image
     * picker's gallery result, through onActivityResult.
     */
    private void pick(KycActivity kyc, int requestCode, Uri picture) {
        kyc.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        // Idling the main looper runs any work that onActivityResult posted, so the picture is in
        // place before the next step.
        ShadowLooper.idleMainLooper();
    }

    // ---- KYC entry in the drawer ----

    @Test
    public void theDrawersKycEntryOpensTheKycScreenUntilTheKycIsApproved() throws Exception {
        signUpAndLogIn();
        Activity home = AppHost.start(CustomMain.class);
        // A new signup has no KYC, so the entry starts KYCIPayActivity; the test checks the
        // started intent without running it.
        home.findViewById(R.id.my_kyc).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(KYCIPayActivity.class.getName(), started.getComponent().getClassName());

        // 9000000003 is a seeded retailer with an approved KYC: the same entry now shows the
        // status dialog and starts nothing, hence the null.
        assertEquals("SUCCESS", StandIn.login(context, "9000000003", "retail@123").code);
        Activity approved = AppHost.start(CustomMain.class);
        approved.findViewById(R.id.my_kyc).performClick();
        AppHost.until(() -> AppHost.dialog().contains("KYC APPROVED"));
        assertEquals(null, shadowOf(approved).getNextStartedActivity());
    }

    // ---- retailer KYC upload ----

    @Test
    public void aRetailerUploadsTheKycAndIsAskedForTheIpayOtp() throws Exception {
        signUpAndLogIn();
        KycActivity kyc = AppHost.start(KycActivity.class);
        AppHost.until(() -> screen(kyc).contains("REQUIRED"));
        // The screen fills in the names given at sign-up.
        assertEquals("Kiran", kyc.firstNameEdit.getText().toString());
        assertEquals("Rao Mobiles", kyc.outletNameEdit.getText().toString());

        kyc.aadhaarEdit.setText("123456789012");
        kyc.panEdit.setText("ABCPR1234K");
        // Request code 101 delivers the Aadhaar front picture, which hides aadhaar_front_hide, and
        // 104 the shop picture; the upload requires both, as the next test shows.
        pick(kyc, 101, galleryPicture("aadhaar.jpg", 0x3366cc));
        pick(kyc, 104, galleryPicture("shop.jpg", 0xcc6633));
        assertEquals(View.GONE, kyc.findViewById(R.id.aadhaar_front_hide).getVisibility());
        kyc.findViewById(R.id.btn_upload).performClick();

        // A successful upload starts KycipayOTPActivity with the profile in its extras and
        // finishes the KYC screen.
        Activity otp = AppHost.next(kyc);
        assertEquals(KycipayOTPActivity.class, otp.getClass());
        Intent sent = otp.getIntent();
        assertEquals("Kiran", sent.getStringExtra(session.getFnameParam()));
        assertEquals("Rao Mobiles", sent.getStringExtra(session.getOutletName()));
        assertEquals("kiran@example.com", sent.getStringExtra(session.getEmailId()));
        assertTrue(kyc.isFinishing());

        // Opened again, the screen shows the KYC under review, locked, with the uploaded pictures.
        KycActivity review = AppHost.start(KycActivity.class);
        // The status now reads SCREENING; the fields come back filled and disabled, and the upload
        // button is hidden.
        AppHost.until(() -> screen(review).contains("SCREENING"));
        assertEquals("123456789012", review.aadhaarEdit.getText().toString());
        assertEquals("ABCPR1234K", review.panEdit.getText().toString());
        assertFalse(review.aadhaarEdit.isEnabled());
        assertEquals(View.INVISIBLE, review.findViewById(R.id.btn_upload).getVisibility());
        // The shop picture loads asynchronously, so the test waits for a drawable.
        AppHost.until(() -> ((ImageView) review.findViewById(R.id.shop_img)).getDrawable() != null);
    }

    @Test
    public void theKycUploadRefusesAShortAadhaarABadPanAndMissingPictures() throws Exception {
        signUpAndLogIn();
        KycActivity kyc = AppHost.start(KycActivity.class);
        AppHost.until(() -> screen(kyc).contains("REQUIRED"));
        TextInputLayout aadhaar = kyc.findViewById(R.id.input_layout_aadhaar);
        TextInputLayout pan = kyc.findViewById(R.id.input_layout_pan);

        // Eight digits fail the 12-digit Aadhaar check; the checks then run in order: PAN, the
        // Aadhaar front picture, then the shop picture.
        kyc.aadhaarEdit.setText("12345678");
        kyc.findViewById(R.id.btn_upload).performClick();
        assertEquals("Enter a valid 12 digit Aadhaar number", String.valueOf(aadhaar.getError()));

        kyc.aadhaarEdit.setText("123456789012");
        // "ABC123" fails the PAN check, while "ABCPR1234K" passes it.
        kyc.panEdit.setText("ABC123");
        kyc.findViewById(R.id.btn_upload).performClick();
        assertEquals("Enter a valid PAN number", String.valueOf(pan.getError()));

        kyc.panEdit.setText("ABCPR1234K");
        kyc.findViewById(R.id.btn_upload).performClick();
        assertEquals("Please add the Aadhaar front image", ShadowToast.getTextOfLatestToast());

        pick(kyc, 101, galleryPicture("aadhaar.jpg", 0x3366cc));
        kyc.findViewById(R.id.btn_upload).performClick();
        assertEquals("Please add the shop image", ShadowToast.getTextOfLatestToast());
        // Every refusal happens before the upload, so the progress dialog is not showing.
        assertFalse(kyc.progressDialog.isShowing());
    }

    // ---- IPay KYC registration OTP ----

    private Activity ipayOtpScreen() {
        // Opens the OTP screen directly with the profile extras it expects, so no upload is needed
        // first.
        return AppHost.start(KycipayOTPActivity.class, new Intent(context, KycipayOTPActivity.class)
                .putExtra(session.getFnameParam(), "Kiran")
                .putExtra(session.getOutletName(), "Rao Mobiles")
                .putExtra(session.getPincode2(), "560001")
                .putExtra(session.getParamAddress(), "MG Road, Bengaluru")
                .putExtra(session.getEmailId(), "kiran@example.com"));
    }

    @Test
    public void theIpayOtpRegistersTheOutlet() throws Exception {
        signUpAndLogIn();
        Activity otp = ipayOtpScreen();
        // re_otc asks the server to send the OTP, and the confirming dialog must be closed before
        // the OTP is typed.
        otp.findViewById(R.id.re_otc).performClick();
        AppHost.until(() -> AppHost.dialog().contains("OTP sent to your registered mobile number."));
        AppHost.clickInDialog("OK");

        ((EditText) otp.findViewById(R.id.input_otp)).setText(backend.console.last("IPay KYC OTP for " + NEW_RETAILER + " is (\\d{6})"));
        otp.findViewById(R.id.btn_otc).performClick();
        AppHost.until(() -> AppHost.dialog().contains("registered for IPay KYC"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Success"));
        AppHost.clickInDialog("OK");
        // Pressing OK on the success dialog finishes the screen.
        assertTrue(otp.isFinishing());
    }

    @Test
    public void theIpayOtpScreenRefusesAnEmptyOrWrongOtp() throws Exception {
        signUpAndLogIn();
        Activity otp = ipayOtpScreen();
        // An empty OTP is caught on the screen by its error view, before any request.
        otp.findViewById(R.id.btn_otc).performClick();
        TextView error = otp.findViewById(R.id.errorinputOTP);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Enter OTP", error.getText().toString());

        otp.findViewById(R.id.re_otc).performClick();
        AppHost.until(() -> AppHost.dialog().contains("OTP sent"));
        AppHost.clickInDialog("OK");
        String real = backend.console.last("IPay KYC OTP for " + NEW_RETAILER + " is (\\d{6})");
        ((EditText) otp.findViewById(R.id.input_otp)).setText(real.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_otc).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Invalid OTP"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Oops!"));
        AppHost.clickInDialog("OK");
        // After a wrong OTP the screen stays open for another try.
        assertFalse(otp.isFinishing());
    }
}
