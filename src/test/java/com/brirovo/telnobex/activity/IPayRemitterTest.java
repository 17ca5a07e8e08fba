/*
 * Covers the IPay remitter dashboard and the registration of new remitters, and provides
 * openRemitter and nextScreen, which the other IPay tests use to reach the dashboard. openRemitter
 * types a mobile into the sender check and follows Continue; the server's answer decides whether
 * that leads to a known remitter's dashboard or to the registration screen. nextScreen starts
 * whatever the current screen started and, for the dashboard, waits until both of its loads have
 * replaced the shared beneficiary and transaction data, so callers never read lists left by an
 * earlier screen. The tests then check header figures, tab rows, the KYC banner, back handling and
 * the OTP exchange through the backend console.
 */
package com.brirovo.telnobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.page;
import static testsupport.Screens.rows;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.app.ipay.registry.BankRegistry;
import com.brirovo.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.beneficiary.BeneficiaryListFragment;
import app.ipay.beneficiary.ImpsTransactionFragment;
import app.main.transfer.repository.BankRepository;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** The IPay remitter's dashboard, and registering a new remitter with the OTP sent to it. */
@RunWith(RobolectricTestRunner.class)
public class IPayRemitterTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();

    /** The sender-check screen (the chooser's IPay choice) for this number, and the screen it leads to. */
    static Activity openRemitter(String mobile) throws Exception {
        // Started without an intent; the screen only needs the mobile typed into it.
        Activity check = AppHost.start(MoneyIPayActivity.class, null);
        ((EditText) check.findViewById(R.id.screen_field1)).setText(mobile);
        AppHost.click(check, "Continue");
        // Returns whichever screen Continue led to, whether the dashboard or registration.
        return nextScreen(check);
    }

    /**
     * Starts the activity this one starts; when that is the dashboard, waits until its own loads
     * (the remitter's details and history) have answered and its tabs are built from them.
     */
    static Activity nextScreen(Activity from) throws Exception {
        // Waits until the screen has asked for a new activity before starting it.
        AppHost.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The objects now held in the shared fields are captured before the next screen starts, so
        // the wait below can tell new data from old by identity.
        Object beneficiaries = BankRepository.beneficiaries;
        Object history = BankRegistry.transactions;
        Activity next = AppHost.next(from);
        if (next instanceof IPayTabsActivity) {
            // Only the dashboard loads these, and both must be replaced, because either load may
            // answer first and the tabs are built from both.
            AppHost.until(() -> BankRepository.beneficiaries != beneficiaries && BankRegistry.transactions != history);
        }
        return next;
    }

    @Test
    public void aVerifiedRemitterSeesTheLimitsKycBannerBeneficiariesAndHistory() throws Exception {
        IPayTabsActivity tabs = (IPayTabsActivity) openRemitter("9812345602");
        // The header shows the server's figures for the remitter.
        assertEquals("Anil Sharma ( +91 9812345602 )", text(tabs, R.id.sendername));
        assertEquals("Total limit: 25000.0", text(tabs, R.id.totallimit));
        assertEquals("Consumed: 5000.0", text(tabs, R.id.totalconsumed));
        // Remaining is the total less consumed: 25000 - 5000 = 20000.
        assertEquals("Remaining: 20000.0", text(tabs, R.id.totalremaining));
        // The beneficiaries tab lists the remitter's beneficiaries, the transactions tab her transfer.
        List<String> beneficiaries = rows(page(tabs, BeneficiaryListFragment.class));
        assertEquals(2, beneficiaries.size());
        assertTrue(beneficiaries.get(0), beneficiaries.get(0).contains("Priya Sharma | ICICI Bank | 001201234567"));
        assertTrue(beneficiaries.get(1), beneficiaries.get(1).contains("Rahul Verma | Punjab National Bank"));
        List<String> transfers = rows(page(tabs, ImpsTransactionFragment.class));
        assertEquals(1, transfers.size());
        // The history holds a single 5000.00 transfer that succeeded.
        assertTrue(transfers.get(0), transfers.get(0).contains("5000.00 | SUCCESS"));
        assertTrue(transfers.get(0), transfers.get(0).contains("IPAY1000002"));

        // KYC documents are required: the banner says so and opens the KYC screen.
        assertEquals(tabs.getString(R.string.IPAY_REQUIRED), text(tabs, R.id.ipaykyc));
        tabs.findViewById(R.id.ipaykyc).performClick();
        // The banner's tap starts the KYC screen; it is read here without being started.
        assertEquals(IPayKycActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // Back once only warns; a second back right after leaves.
        tabs.onBackPressed();
        assertTrue(!tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void theKycBannerTakesTheAadhaarCardForReview() throws Exception {
        IPayTabsActivity tabs = (IPayTabsActivity) openRemitter("9812345602");
        tabs.findViewById(R.id.ipaykyc).performClick();
        IPayKycActivity kyc = (IPayKycActivity) AppHost.next(tabs);
        // The twelve-digit card number goes in before the image is picked.
        type(kyc, R.id.screen_field1, "123456789012");
        // The pick button starts a picker activity, whose result is delivered below.
        AppHost.click(kyc, app.getString(R.string.screen_pick_aadhaar));
        File card = new File(app.getCacheDir(), "aadhaar.jpg");
        // A small file written to the cache serves as the picked card image.
        Files.write(card.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Delivers the picker's result for the activity the screen started, carrying the file's
        // Uri as data.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(card)));
        AppHost.click(kyc, "Upload");
        AppHost.until(() -> AppHost.dialog().contains("KYC documents of remitter 9812345602 uploaded for review"));
        clickInDialog("OK");
        // Once the upload is confirmed, the KYC screen closes.
        assertTrue(kyc.isFinishing());
        // The remitter's dashboard now says the documents are under review.
        IPayTabsActivity again = (IPayTabsActivity) openRemitter("9812345602");
        assertTrue(text(again, R.id.ipaykyc), text(again, R.id.ipaykyc).contains(app.getString(R.string.IPAY_UPLOADED)));
    }

    @Test
    public void aNewRemitterGetsAnOtpAndIsVerifiedIntoTheDashboard() throws Exception {
        // A number the server does not know leads to registration, with the mobile already filled
        // in.
        Activity register = openRemitter("9876500011");
        assertEquals(IPayCreateSenderActivity.class, register.getClass());
        assertEquals("9876500011", text(register, R.id.input_username));

        type(register, R.id.input_first, "Kavita");
        type(register, R.id.input_surname, "Joshi");
        type(register, R.id.input_address, "302017");
        // Sending the OTP shows the OTP field and disables the details already typed.
        AppHost.click(register, "Send OTP");
        AppHost.until(() -> AppHost.dialog().contains("OTP sent to +91 9876500011"));
        assertEquals(View.VISIBLE, register.findViewById(R.id.otp).getVisibility());
        assertTrue(!register.findViewById(R.id.input_first).isEnabled());
        clickInDialog("OK");

        // A wrong OTP is refused by the server and the screen stays.
        type(register, R.id.input_otp, "000000".equals(backend.console.otp("9876500011")) ? "111111" : "000000");
        // The code typed above is whichever of two fixed codes differs from the real OTP, so it is
        // always wrong: if the real one is 000000, 111111 is sent.
        register.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Invalid OTP"));
        clickInDialog("OK");
        // A refused OTP starts no other screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.input_otp, backend.console.otp("9876500011"));
        register.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Remitter 9876500011 verified"));
        clickInDialog("OK");
        Activity tabs = nextScreen(register);
        assertEquals(IPayTabsActivity.class, tabs.getClass());
        // The header is filled only when the dashboard's remitter load answers, hence the wait for
        // the new name.
        AppHost.until(() -> text(tabs, R.id.sendername).equals("Kavita Joshi ( +91 9876500011 )"));
        assertEquals("Total limit: 25000.0", text(tabs, R.id.totallimit));
        // The session records the remitter as verified.
        assertEquals("1", new SessionStore(app).getIpayIsVerified());
    }

    @Test
    public void theOtpIsNotAskedForUntilEveryDetailIsGiven() throws Exception {
        Activity register = openRemitter("9876500012");
        type(register, R.id.input_first, "Kavita");
        // The surname is left out.
        type(register, R.id.input_address, "302017");
        AppHost.click(register, "Send OTP");
        assertEquals(View.VISIBLE, register.findViewById(R.id.errorinputSurname).getVisibility());
        assertEquals(register.getString(R.string.err_msg_remitter_surname), text(register, R.id.errorinputSurname));
        // Runs pending work so that a request, had one been sent, would have had time to show the
        // OTP field.
        AppHost.run(300);
        assertEquals(View.GONE, register.findViewById(R.id.otp).getVisibility());
        // The backend console holds no message for this number, so nothing was sent.
        assertTrue(!backend.console.text().contains("9876500012 is"));
    }
}
