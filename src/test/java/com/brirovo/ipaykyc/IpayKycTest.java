/*
 * Tests the iPay KYC flow for a newly signed-up retailer. The drawer's KYC entry opens the Aadhaar
 * screen, Send OTP opens the OTP screen, and the OTP the backend wrote to its console completes
 * the KYC. The observable result is the session's KYC status. It is REQUIRED before, APPROVED
 * after a correct OTP, and unchanged after a wrong one. otpScreenFor is the shared walk from the
 * main screen to the OTP screen, asserting each screen class on the way.
 */
package com.brirovo.ipaykyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * A retailer without KYC opens KYC from the drawer, sends the Aadhaar
 * number, gets an OTP on the Aadhaar's mobile (the stand-in backend's console) and completes the
 * KYC with it.
 */
@RunWith(RobolectricTestRunner.class)
public class IpayKycTest {
    /**
     * A number that is signed up fresh in each test, so its KYC starts as REQUIRED.
     */
    private static final String NEW_RETAILER = "9812345671";

    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionStore session = new SessionStore(context);

    /** Signs up a retailer as RegisterActivity does and logs in with the password sent. */
    private void signUpAndLogIn() throws Exception {
        StandIn.signUpAndLogIn(context, NEW_RETAILER, backend.console);
    }

    /** From the drawer's KYC entry to the OTP screen, for the Aadhaar number given. */
    private Activity otpScreenFor(String aadhaar) throws Exception {
        Activity home = AppHost.start(CustomMain.class);
        home.findViewById(R.id.my_kyc).performClick();
        Activity kyc = AppHost.next(home);
        assertEquals(KYCIPayActivity.class, kyc.getClass());
        ((EditText) kyc.findViewById(R.id.screen_field1)).setText(aadhaar);
        AppHost.click(kyc, "Send OTP");
        Activity otp = AppHost.next(kyc);
        assertEquals(KycOtpIPayActivity.class, otp.getClass());
        return otp;
    }

    @Test
    public void aRetailerCompletesTheAadhaarKycWithTheOtp() throws Exception {
        signUpAndLogIn();
        assertEquals("REQUIRED", session.getKycStatus());
        Activity otp = otpScreenFor("123456789012");
        ((EditText) otp.findViewById(R.id.input_otp)).setText(backend.console.last("Aadhaar OTP for 123456789012 \\(\\w+\\) is (\\d{6})"));
        otp.findViewById(R.id.btn_reg).performClick();
        // The success message shows only the last four digits of the Aadhaar number.
        AppHost.until(() -> AppHost.dialog().contains("KYC completed for Aadhaar ending 9012"));
        // The screen logs in again, which brings the new KYC status into the session.
        AppHost.until(() -> session.getKycStatus().equals("APPROVED"));
        AppHost.clickInDialog("OK");
        // Dismissing the success dialog closes the OTP screen.
        assertTrue(otp.isFinishing());
    }

    @Test
    public void aWrongOtpIsRefusedAndAShortAadhaarIsNotSent() throws Exception {
        signUpAndLogIn();
        Activity home = AppHost.start(CustomMain.class);
        home.findViewById(R.id.my_kyc).performClick();
        Activity kyc = AppHost.next(home);
        EditText aadhaar = kyc.findViewById(R.id.screen_field1);
        aadhaar.setText("12345");
        AppHost.click(kyc, "Send OTP");
        // A five-digit number fails the twelve-digit check on the screen.
        assertEquals("Enter a valid 12 digit Aadhaar number", String.valueOf(aadhaar.getError()));
        // A progress dialog that is not showing means no OTP request was started for the short
        // number.
        assertFalse(((KYCIPayActivity) kyc).progressDialog.isShowing());

        Activity otp = otpScreenFor("123456789012");
        otp.findViewById(R.id.btn_reg).performClick();
        // Tapping without an OTP only shows the inline error.
        assertEquals(View.VISIBLE, otp.findViewById(R.id.errorinputotp).getVisibility());
        String real = backend.console.last("Aadhaar OTP for 123456789012 \\(\\w+\\) is (\\d{6})");
        ((EditText) otp.findViewById(R.id.input_otp)).setText(real.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_reg).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Invalid OTP"));
        AppHost.clickInDialog("OK");
        // The OTP screen closes after a refusal too, so a retry starts again from the Aadhaar
        // screen.
        assertTrue(otp.isFinishing());
        assertEquals("REQUIRED", session.getKycStatus());
    }
}
