package com.brirovo.telnobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirovo.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.beneficiary.BeneficiaryListFragment;
import app.ipay.beneficiary.IpayBeneficiaryFragment;
import app.prefs.SessionStore;
import standin.BackendServer;
import testsupport.AppHost;
import testsupport.Console;
import testsupport.StandIn;

/** J42-J44: adding a beneficiary for the IPay remitter: the IFSC lookup, the account check and the registration. */
@RunWith(RobolectricTestRunner.class)
public class IPayAddBeneficiaryTest {
    private BackendServer server;
    private Console console;
    private Application app;
    private IPayTabsActivity tabs;
    private View form;

    @Before
    public void setUp() throws Exception {
        console = Console.capture();
        server = StandIn.startBackend();
        app = RuntimeEnvironment.getApplication();
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "retail@123").code);
        tabs = openDashboard();
        tabs.tabLayout.getTabAt(2).select();
        AppHost.until(() -> IPayRemitterTest.page(tabs, IpayBeneficiaryFragment.class) != null);
        form = IPayRemitterTest.page(tabs, IpayBeneficiaryFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
        console.release();
    }

    /** The dashboard of the seeded remitter Anil Sharma (9812345602), opened from the sender check. */
    private static IPayTabsActivity openDashboard() throws Exception {
        return (IPayTabsActivity) IPayRemitterTest.openRemitter("9812345602");
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private String field(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingTheIfscFieldLooksUpTheAccountsBankAndThePickerFillsItsIfsc() throws Exception {
        type(R.id.input_number, "30099988877");
        form.findViewById(R.id.input_ifsc).performClick();
        AppHost.until(() -> form.findViewById(R.id.search).getVisibility() == View.VISIBLE);

        form.findViewById(R.id.search).performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        assertEquals(1, banks.getAdapter().getCount());
        assertEquals("State Bank of India", banks.getAdapter().getItem(0));
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        assertEquals("SBIN0001234", field(R.id.input_ifsc));
    }

    @Test
    public void noLookupWithoutAnAccountNumber() throws Exception {
        type(R.id.input_number, "3009");
        form.findViewById(R.id.input_ifsc).performClick();
        View error = form.findViewById(R.id.errorinputNumber);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(tabs.getString(R.string.err_msg_acount_number), ((android.widget.TextView) error).getText().toString());
        AppHost.run(300);
        assertEquals(View.GONE, form.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void aVerifiedAccountGetsTheHoldersNameForAFeeAndIsAddedAtOnce() throws Exception {
        type(R.id.input_number, "30099988877");
        type(R.id.input_ifsc, "SBIN0001234");
        type(R.id.input_name, "Arjun");
        type(R.id.input_mobile, "9811100009");
        AppHost.click(tabs, "Validate");
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Validate Beneficiary"));
        IPayRemitterTest.clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("Account verified: Arjun Singh"));
        assertEquals("Arjun Singh", field(R.id.input_name));
        IPayRemitterTest.clickInDialog("OK");
        // The fee came off the DMR balance on the server.
        SessionStore session = new SessionStore(app);
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "retail@123").code);
        assertEquals("799.00", session.getDmrUserBalance());

        form.findViewById(R.id.btn_add).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Transaction Successful"));
        assertEquals("", field(R.id.input_number));
        // The remitter's beneficiaries, loaded again, hold the new one, ready for transfers.
        IPayTabsActivity again = openDashboard();
        List<String> rows = IPayRemitterTest.rows(IPayRemitterTest.page(again, BeneficiaryListFragment.class));
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(2), rows.get(2).contains("Arjun Singh | State Bank of India | 30099988877 | SBIN0001234"));
    }

    @Test
    public void anAccountTheBankDoesNotHoldFailsTheCheck() throws Exception {
        type(R.id.input_number, "99999999999");
        type(R.id.input_ifsc, "SBIN0001234");
        type(R.id.input_name, "Nobody");
        type(R.id.input_mobile, "9811100009");
        AppHost.click(tabs, "Validate");
        IPayRemitterTest.clickInDialog("Yes");
        AppHost.until(() -> AppHost.dialog().contains("The bank has no account 99999999999 at SBIN0001234"));
        assertEquals("Nobody", field(R.id.input_name));
    }

    @Test
    public void aShortMobileIsRefusedBeforeAnythingIsSent() throws Exception {
        type(R.id.input_number, "30099988877");
        type(R.id.input_ifsc, "SBIN0001234");
        type(R.id.input_name, "Arjun Singh");
        type(R.id.input_mobile, "98111");
        form.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.errorinputMobile).getVisibility());
        AppHost.run(300);
        assertEquals("", AppHost.dialog());
        assertEquals("30099988877", field(R.id.input_number));
    }

    @Test
    public void anUncheckedAccountIsConfirmedWithTheOtpSentToTheRemitter() throws Exception {
        type(R.id.input_number, "50100987654321");
        type(R.id.input_ifsc, "HDFC0000123");
        type(R.id.input_name, "Neha Gupta");
        type(R.id.input_mobile, "9811100010");
        form.findViewById(R.id.btn_add).performClick();
        Activity otpScreen = IPayRemitterTest.nextScreen(tabs);
        assertEquals(IPayOTPActivity.class, otpScreen.getClass());
        assertTrue(tabs.isFinishing());

        ((EditText) otpScreen.findViewById(R.id.screen_field1)).setText(console.otp("9812345602"));
        AppHost.click(otpScreen, "Verify");
        AppHost.until(() -> AppHost.dialog().contains("Beneficiary Neha Gupta validated"));
        IPayRemitterTest.clickInDialog("OK");
        IPayTabsActivity again = (IPayTabsActivity) IPayRemitterTest.nextScreen(otpScreen);
        List<String> rows = IPayRemitterTest.rows(IPayRemitterTest.page(again, BeneficiaryListFragment.class));
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(2), rows.get(2).contains("Neha Gupta"));
    }
}
