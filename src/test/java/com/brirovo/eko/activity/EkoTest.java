package com.brirovo.eko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.screen;
import static testsupport.Screens.type;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppConfig;
import app.main.transfer.repository.BankRepository;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** The Eko sender check (with registering and verifying a sender) and the Eko transfer, for the retailer 9000000003. */
@RunWith(RobolectricTestRunner.class)
public class EkoTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read this store to see what the screens saved: customer id, Eko limit and DMR
     * balance.
     */
    private final SessionStore session = new SessionStore(app);
    /**
     * Set by openTransfer and read after a transfer to check that the screens beneath the transfer
     * screen were refreshed.
     */
    private Activity senderCheck, senderHome;

    @Before
    public void setUp() throws Exception {
        // Location permissions are granted up front because openTransfer gives the transfer screen
        // a GPS fix to use.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "retail@123").code);
        // The settings call LoginActivity makes: it publishes the Eko limits and texts (BankRepository.current).
        StandIn.loadSettings(app, () -> BankRepository.current != null);
    }

    /** Types the sender's mobile on the Eko screen and taps validate. */
    static MoneyEkoActivity checkSender(String mobile) {
        MoneyEkoActivity screen = AppHost.start(MoneyEkoActivity.class, null);
        ((EditText) screen.findViewById(R.id.customer_no)).setText(mobile);
        // Validate is tapped without waiting; callers use AppHost.next to pick up whichever screen
        // the check starts.
        screen.findViewById(R.id.validate).performClick();
        return screen;
    }


    /** An OTP that is not the one sent to this mobile. */
    private String wrongOtp(String mobile) {
        // Compares with the OTP the console recorded for this mobile and returns whichever of
        // 000000 and 111111 differs from it, so the value can never match.
        return "000000".equals(backend.console.otp(mobile)) ? "111111" : "000000";
    }

    @Test
    public void aKnownSenderOpensTheSendersHomeWithItsBeneficiaries() throws Exception {
        MoneyEkoActivity screen = AppHost.start(MoneyEkoActivity.class, null);
        String header = screen(screen);
        // The header is built from the settings loaded in setUp; 800.0 is the DMR balance the
        // transfer tests later debit from.
        assertTrue(header, header.contains("IMPS Eko") && header.contains("Transfers up to 5000") && header.contains("800.0"));

        ((EditText) screen.findViewById(R.id.customer_no)).setText("9812345601");
        screen.findViewById(R.id.validate).performClick();
        Activity home = AppHost.next(screen);
        assertEquals(AddBeneMain.class, home.getClass());
        // Once a sender is accepted, the checked mobile is stored as customer id 2; compare the
        // "CUSTOMER_ID" value kept when no check goes through.
        assertEquals("9812345601", session.getCustomerId2());
        // The sender's remaining limit (25000 - 2000) bounds the transfer.
        assertEquals("23000", session.getEkoLimit());
        AppHost.until(() -> screen(home).contains("Sunita Devi | State Bank of India | 30011122233"));
    }

    @Test
    public void anUnknownSenderGoesToRegistrationAndAnUnverifiedOneToTheOtp() throws Exception {
        MoneyEkoActivity screen = checkSender("9812399999");
        // A mobile the backend does not know leads to registration rather than to the OTP screen.
        assertEquals(CreateCustomerActivity.class, AppHost.next(screen).getClass());

        screen = checkSender("9812345605");
        Activity otp = AppHost.next(screen);
        assertEquals(OTCActivity.class, otp.getClass());
        assertTrue(otp.getIntent().getStringExtra(AppConfig.EXTRA_MESSAGE).contains("OTP sent to +91 9812345605"));
        // The sender check screen finishes itself when it hands over to the OTP screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownSenderRegistersConfirmsTheOtpAndOpensTheSendersHome() throws Exception {
        Activity register = AppHost.next(checkSender("9876500021"));
        assertEquals(CreateCustomerActivity.class, register.getClass());
        assertTrue(screen(register), screen(register).contains("Sender 9876500021"));
        type(register, R.id.screen_field1, "Kavita Joshi");
        type(register, R.id.screen_field2, "1990-04-12");
        type(register, R.id.screen_field3, "14 Park Street, Jaipur");
        AppHost.click(register, "Register");

        Activity otp = AppHost.next(register);
        assertEquals(OTCActivity.class, otp.getClass());
        // Registration closes itself when the OTP screen opens, so back from the OTP screen does
        // not return to the form.
        assertTrue(register.isFinishing());
        assertTrue(screen(otp), screen(otp).contains("OTP sent to +91 9876500021"));
        // The OTP is read from the backend console for this mobile, the only place the test can
        // see it.
        type(otp, R.id.screen_field1, backend.console.otp("9876500021"));
        AppHost.click(otp, "Verify");
        Activity home = AppHost.next(otp);
        assertEquals(AddBeneMain.class, home.getClass());
        AppHost.until(() -> screen(home).contains("Beneficiaries"));
        assertTrue(screen(home), screen(home).contains("Sender 9876500021"));

        // The server now knows the sender as verified: the sender check goes straight to the home with the full limit.
        assertEquals(AddBeneMain.class, AppHost.next(checkSender("9876500021")).getClass());
        // The freshly verified sender has the full 25000, because no transfers count against it
        // yet.
        assertEquals("25000", session.getEkoLimit());
    }

    @Test
    public void registrationNeedsEveryDetailAndAWrongOtpIsRefused() throws Exception {
        CreateCustomerActivity register = (CreateCustomerActivity) AppHost.next(checkSender("9876500022"));
        type(register, R.id.screen_field2, "1990-04-12");
        type(register, R.id.screen_field3, "14 Park Street, Jaipur");
        AppHost.click(register, "Register");
        // Only the name is missing and the date is in the accepted year-month-day form, so the
        // only error is on the name.
        assertEquals(register.getString(R.string.err_msg_name), String.valueOf(register.nameInput.getError()));
        type(register, R.id.screen_field1, "Kavita Joshi");
        type(register, R.id.screen_field2, "12/04/1990");
        AppHost.click(register, "Register");
        // A day/month/year date is refused on the screen, as is the empty name before it.
        assertEquals(register.getString(R.string.screen_err_dob), String.valueOf(register.dobInput.getError()));
        AppHost.run(300);
        assertNull(shadowOf(register).getNextStartedActivity());
        // After a pause, no started activity and no console message of that form for this mobile
        // show that neither attempt reached the backend.
        assertFalse(backend.console.text().contains("9876500022 is"));

        // The unverified sender 9812345605: no OTP typed is refused on the screen, a wrong one by the server.
        OTCActivity otp = (OTCActivity) AppHost.next(checkSender("9812345605"));
        AppHost.click(otp, "Verify");
        // An empty OTP is refused on the screen, before any request is made.
        assertEquals(otp.getString(R.string.err_msg_otp), String.valueOf(otp.otpInput.getError()));
        type(otp, R.id.screen_field1, wrongOtp("9812345605"));
        AppHost.click(otp, "Verify");
        AppHost.until(() -> AppHost.dialog().contains("Invalid OTP"));
        assertNull(shadowOf(otp).getNextStartedActivity());
        // The OTP screen stays open after the server refuses, so the user can type another OTP.
        assertFalse(otp.isFinishing());
    }

    @Test
    public void aShortNumberIsRefusedWithoutACall() throws Exception {
        // Five digits fail the length check on the screen.
        MoneyEkoActivity screen = checkSender("98123");
        TextView error = screen.findViewById(R.id.error_customernumber);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.err_msg_cust_numberp), error.getText().toString());
        AppHost.run(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The session still holds its placeholder customer id, so no sender check was stored.
        assertEquals("CUSTOMER_ID", session.getCustomerId2());
    }

    /** The sender check for 9812345601 as the app runs it, then the transfer screen for Sunita Devi's row, with a GPS fix. */
    private TransferActivity openTransfer() throws Exception {
        // Both fields are kept so the transfer tests can check the sender's home and the check
        // screen beneath it after the transfer.
        senderHome = AppHost.next(senderCheck = checkSender("9812345601"));
        // The sender's home has loaded its beneficiaries and its transfers.
        AppHost.until(() -> screen(senderHome).contains("Sunita Devi") && screen(senderHome).contains("EKO1000001"));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and the GPS provider are enabled, and a last known GPS fix with 12 m accuracy
        // is set, so the transfer screen finds a location without waiting for updates.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.5672);
        fix.setLongitude(77.2436);
        fix.setAccuracy(12f);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The extras describe the chosen beneficiary row: reference id, bank, payee, account and
        // IFSC.
        Intent intent = new Intent(app, TransferActivity.class);
        intent.putExtra(AppConfig.EXTRA_USER_ID, "EB1101");
        intent.putExtra(AppConfig.EXTRA_BANK_NAME, "State Bank of India");
        intent.putExtra(AppConfig.EXTRA_PAYEE_NAME, "Sunita Devi");
        intent.putExtra(AppConfig.EXTRA_ACCOUNT_NUMBER, "30011122233");
        intent.putExtra(AppConfig.EXTRA_IFSC, "SBIN0001234");
        intent.putExtra(AppConfig.EXTRA_REFERENCE_ID, "EB1101");
        TransferActivity screen = AppHost.start(TransferActivity.class, intent);
        // The tests tap this button directly, so it must be visible before they fill the form.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_transfer).getVisibility());
        return screen;
    }

    /**
     * Sets the PAN, pincode and amount only; validation runs when the transfer button is tapped.
     */
    private static void fill(TransferActivity screen, String pan, String pincode, String amount) {
        ((EditText) screen.findViewById(R.id.input_proof)).setText(pan);
        ((EditText) screen.findViewById(R.id.input_pincode)).setText(pincode);
        ((EditText) screen.findViewById(R.id.input_amt)).setText(amount);
    }

    @Test
    public void anImpsTransferIsConfirmedAndDebitsTheDmrBalance() throws Exception {
        TransferActivity screen = openTransfer();
        assertTrue(screen(screen).contains("A/C Number : 30011122233"));
        fill(screen, "ABCDE1234F", "110024", "500");
        screen.findViewById(R.id.btn_transfer).performClick();
        // The tap first opens a confirm dialog naming the payee, account and amount; nothing is
        // sent until OK is pressed.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Sunita Devi( 30011122233 )") && AppHost.dialog().contains("500"));
        clickInDialog(screen.getString(R.string.ok));

        AppHost.until(() -> AppHost.dialog().contains("successful"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Rs 500.00 to Sunita Devi"));
        // The re-login that follows brings the debited DMR balance (800 - 500) into the session.
        AppHost.until(() -> Double.parseDouble(session.getDmrUserBalance()) == 300.0);
        // After a successful transfer the amount field is cleared, which guards against sending it
        // twice.
        assertEquals("", ((EditText) screen.findViewById(R.id.input_amt)).getText().toString());

        // Back on the sender's home, the transactions tab has reloaded with the new transfer on top.
        screen.onBackPressed();
        // Going back lands on the sender's home, which must reload its transactions tab to show
        // the new row.
        AppHost.until(() -> screen(senderHome).contains("500.00 | SUCCESS"));
        // and the Eko screen below it shows the new DMR balance.
        assertTrue(screen(senderCheck), screen(senderCheck).contains("300.0"));
    }

    @Test
    public void theAmountRulesAndAFailedTransfer() throws Exception {
        TransferActivity screen = openTransfer();
        TextInputLayout amountLayout = screen.findViewById(R.id.input_layout_amount);
        TextInputLayout proofLayout = screen.findViewById(R.id.input_layout_proof);

        // Not a PAN: refused before the amount is looked at.
        fill(screen, "ABCD1234", "110024", "500");
        screen.findViewById(R.id.btn_transfer).performClick();
        // The PAN check runs first, so the valid amount of 500 never gets as far as a confirm
        // dialog; an empty dialog string means none opened.
        assertEquals(screen.getString(R.string.err_msg_v_pan), String.valueOf(proofLayout.getError()));
        assertEquals("", AppHost.dialog());

        // Below the Eko minimum (100) and above the sender's limit (23000).
        fill(screen, "ABCDE1234F", "110024", "50");
        screen.findViewById(R.id.btn_transfer).performClick();
        // The minimum error names the 100 floor; 23001 below is one over the sender's 23000 limit.
        assertTrue(String.valueOf(amountLayout.getError()).contains("100"));
        fill(screen, "ABCDE1234F", "110024", "23001");
        screen.findViewById(R.id.btn_transfer).performClick();
        assertEquals(screen.getString(R.string.err_amt_valid), String.valueOf(amountLayout.getError()));
        assertEquals("", AppHost.dialog());

        // Within the rules but more than the DMR balance of 800: the server refuses it.
        fill(screen, "ABCDE1234F", "110024", "900");
        screen.findViewById(R.id.btn_transfer).performClick();
        clickInDialog(screen.getString(R.string.ok));
        AppHost.until(() -> AppHost.dialog().contains("FAILED"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Insufficient DMR balance"));
        // A failed transfer keeps the screen open with its fields, unlike the success path, which
        // clears the amount.
        assertFalse(screen.isFinishing());
    }

}
