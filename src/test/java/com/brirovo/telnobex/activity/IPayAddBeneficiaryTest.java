/*
 * Exercises the IPay add-beneficiary form on the seeded remitter's dashboard. It covers the IFSC
 * lookup from an account number, the paid account check that fills in the holder's name, direct
 * registration, and the OTP path for an account that was never checked. Each test starts from a
 * fresh dashboard with the third tab selected and keeps that page's view in form, which the type,
 * fill and field helpers write to and read from. Results are checked in dialogs, in the form's
 * fields, in the session after a new login, and in the beneficiary rows of a dashboard opened
 * again.
 */
package com.brirovo.telnobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.page;
import static testsupport.Screens.rows;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirovo.R;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.beneficiary.BeneficiaryListFragment;
import app.ipay.beneficiary.IpayBeneficiaryFragment;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** Adding a beneficiary for the IPay remitter: the IFSC lookup, the account check and the registration. */
@RunWith(RobolectricTestRunner.class)
public class IPayAddBeneficiaryTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; it is also checked for finishing once the OTP screen takes over.
     */
    private IPayTabsActivity tabs;
    private View form;

    @Before
    public void setUp() throws Exception {
        tabs = openDashboard();
        // Tab index 2 holds the beneficiary form, and its page exists only after selection, hence
        // the wait before it is read.
        tabs.tabLayout.getTabAt(2).select();
        AppHost.until(() -> page(tabs, IpayBeneficiaryFragment.class) != null);
        form = page(tabs, IpayBeneficiaryFragment.class);
    }

    /** The dashboard of the seeded remitter Anil Sharma (9812345602), opened from the sender check. */
    private static IPayTabsActivity openDashboard() throws Exception {
        // Goes through the sender check; nextScreen waits until the dashboard has loaded its
        // beneficiaries and history.
        return (IPayTabsActivity) IPayRemitterTest.openRemitter("9812345602");
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Types the beneficiary's account number, IFSC, name and mobile into the form. */
    private void fill(String account, String ifsc, String name, String mobile) {
        type(R.id.input_number, account);
        type(R.id.input_ifsc, ifsc);
        type(R.id.input_name, name);
        type(R.id.input_mobile, mobile);
    }

    /**
     * Reads back what the screen has put in a field, such as a looked-up IFSC or a verified name.
     */
    private String field(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingTheIfscFieldLooksUpTheAccountsBankAndThePickerFillsItsIfsc() throws Exception {
        type(R.id.input_number, "30099988877");
        // Tapping the IFSC field with an account number present starts the lookup; the search
        // button becomes visible only when the lookup answers.
        form.findViewById(R.id.input_ifsc).performClick();
        AppHost.until(() -> form.findViewById(R.id.search).getVisibility() == View.VISIBLE);

        form.findViewById(R.id.search).performClick();
        // The search opens a dialog whose list holds the banks found for this account, one here.
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        assertEquals(1, banks.getAdapter().getCount());
        assertEquals("State Bank of India", banks.getAdapter().getItem(0));
        // Clicking the single row writes that bank's IFSC into the form.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        assertEquals("SBIN0001234", field(R.id.input_ifsc));
    }

    @Test
    public void noLookupWithoutAnAccountNumber() throws Exception {
        // Four digits is too short for a lookup, so the tap shows the account-number error
        // instead.
        type(R.id.input_number, "3009");
        form.findViewById(R.id.input_ifsc).performClick();
        View error = form.findViewById(R.id.errorinputNumber);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(tabs.getString(R.string.err_msg_acount_number), ((android.widget.TextView) error).getText().toString());
        // Runs pending work for a while, so a lookup, had one been sent, would have shown the
        // search button by now.
        AppHost.run(300);
        assertEquals(View.GONE, form.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void aVerifiedAccountGetsTheHoldersNameForAFeeAndIsAddedAtOnce() throws Exception {
        fill("30099988877", "SBIN0001234", "Arjun", "9811100009");
        AppHost.click(tabs, "Validate");
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Validate Beneficiary"));
        // Yes confirms the paid check, and the reply names the holder.
        clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("Account verified: Arjun Singh"));
        // The typed name is replaced with the one the check reports.
        assertEquals("Arjun Singh", field(R.id.input_name));
        clickInDialog("OK");
        // The fee came off the DMR balance on the server.
        SessionStore session = new SessionStore(app);
        // A fresh login brings the server's balance into the session: 800 before and 799.00 after,
        // so the check cost 1.00.
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "retail@123").code);
        assertEquals("799.00", session.getDmrUserBalance());

        // Adding the checked account succeeds at once and clears the form.
        form.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Transaction Successful"));
        assertEquals("", field(R.id.input_number));
        // The remitter's beneficiaries, loaded again, hold the new one, ready for transfers.
        IPayTabsActivity again = openDashboard();
        List<String> rows = rows(page(again, BeneficiaryListFragment.class));
        // Two seeded beneficiaries plus the new one make three, with the new one last.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(2), rows.get(2).contains("Arjun Singh | State Bank of India | 30099988877 | SBIN0001234"));
    }

    @Test
    public void anAccountTheBankDoesNotHoldFailsTheCheck() throws Exception {
        fill("99999999999", "SBIN0001234", "Nobody", "9811100009");
        AppHost.click(tabs, "Validate");
        clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("The bank has no account 99999999999 at SBIN0001234"));
        // A failed check leaves the typed name as it was.
        assertEquals("Nobody", field(R.id.input_name));
    }

    @Test
    public void aShortMobileIsRefusedBeforeAnythingIsSent() throws Exception {
        fill("30099988877", "SBIN0001234", "Arjun Singh", "98111");
        // A five-digit mobile fails validation on the screen.
        form.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputMobile).getVisibility());
        // Runs pending work so a request, had one been sent, would have shown a dialog by now;
        // none did, and the form kept its values.
        AppHost.run(300);
        assertEquals("", AppHost.dialog());
        assertEquals("30099988877", field(R.id.input_number));
    }

    @Test
    public void anUncheckedAccountIsConfirmedWithTheOtpSentToTheRemitter() throws Exception {
        fill("50100987654321", "HDFC0000123", "Neha Gupta", "9811100010");
        // Without a prior check, adding hands over to the OTP screen and closes the dashboard.
        form.findViewById(R.id.btn_add).performClick();
        Activity otpScreen = IPayRemitterTest.nextScreen(tabs);
        assertEquals(IPayOTPActivity.class, otpScreen.getClass());
        assertTrue(tabs.isFinishing());

        ((EditText) otpScreen.findViewById(R.id.screen_field1)).setText(backend.console.otp("9812345602"));
        // Verify sends the OTP that the backend console recorded for the remitter's mobile.
        AppHost.click(otpScreen, "Verify");
        AppHost.until(() -> AppHost.dialog().contains("Beneficiary Neha Gupta validated"));
        clickInDialog("OK");
        // After OK the OTP screen reopens the dashboard, and nextScreen waits for its reloads so
        // the rows include the new beneficiary.
        IPayTabsActivity again = (IPayTabsActivity) IPayRemitterTest.nextScreen(otpScreen);
        List<String> rows = rows(page(again, BeneficiaryListFragment.class));
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(2), rows.get(2).contains("Neha Gupta"));
    }
}
