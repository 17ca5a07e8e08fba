/*
 * Robolectric tests of the IPay transfer screen against a StandIn backend rule. setUp waits until
 * the app settings have filled BankRegistry.limits. openTransfer reaches the remitter dashboard,
 * taps Transfer on the first beneficiary row and returns the screen that opens, keeping the
 * dashboard in tabs. Each test enters an amount, taps transfer, confirms with Continue and waits
 * for the result dialog or for updated figures. The asserted figures follow from a DMR balance of
 * 800.00 and an available limit of 20000.0 at the start.
 */
package com.brirovo.telnobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.text;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ipay.registry.BankRegistry;
import com.brirovo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.beneficiary.BeneficiaryListFragment;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** An IMPS/NEFT transfer from the IPay remitter to a beneficiary, paid from the DMR balance. */
@RunWith(RobolectricTestRunner.class)
public class IPayTransferTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openTransfer, so a test can check the dashboard after the transfer.
     */
    private IPayTabsActivity tabs;

    @Before
    public void setUp() throws Exception {
        // The home screen loads the app settings, the IPay amount limits among them (min 100, max 5000).
        StandIn.loadSettings(app, () -> BankRegistry.limits != null);
    }

    /** Opens the remitter's dashboard and taps Transfer on the first beneficiary's row (Priya Sharma). */
    private IPayTransferActivity openTransfer() throws Exception {
        tabs = (IPayTabsActivity) IPayRemitterTest.openRemitter("9812345602");
        android.widget.ListView list = Screens.list(Screens.page(tabs, BeneficiaryListFragment.class));
        // Building row 0 straight from the adapter gives a row view whose Transfer button can be
        // clicked without a layout pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.trans).performClick();
        return (IPayTransferActivity) AppHost.next(tabs);
    }

    @Test
    public void anImpsTransferIsDebitedFromTheDmrBalanceAndUsesUpTheRemittersLimit() throws Exception {
        IPayTransferActivity transfer = openTransfer();
        assertEquals("Priya Sharma", text(transfer, R.id.acname));
        assertEquals("001201234567", text(transfer, R.id.acno));
        assertEquals("ICICI Bank", text(transfer, R.id.bankname));
        assertEquals("ICIC0000012", text(transfer, R.id.ifsc));
        assertEquals("Available limit: 20000.0", text(transfer, R.id.limit));

        ((EditText) transfer.findViewById(R.id.input_amt)).setText("500");
        transfer.findViewById(R.id.btn_transfer).performClick();
        // Confirmation names the beneficiary and account before any money moves.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Priya Sharma ( 001201234567 )"));
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("Success"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Transfer of Rs 500.00 to Priya Sharma (A/c 001201234567) by IMPS successful"));
        // The remitter status and the re-login bring the server's new figures.
        SessionStore session = new SessionStore(app);
        // 20000 − 500 leaves 19500.0.
        AppHost.until(() -> text(transfer, R.id.limit).equals("Available limit: 19500.0"));
        // The DMR balance goes from 800.00 − 500 to 300.00.
        AppHost.until(() -> session.getDmrUserBalance().equals("300.00"));
        assertEquals("", text(transfer, R.id.input_amt));
        // The dashboard below shows them too.
        assertEquals("Consumed: 5500.0", text(tabs, R.id.totalconsumed));
        assertEquals("Remaining: 19500.0", text(tabs, R.id.totalremaining));
    }

    @Test
    public void neftIsAcceptedAndLeftPendingWithTheBank() throws Exception {
        IPayTransferActivity transfer = openTransfer();
        ((android.widget.RadioButton) transfer.findViewById(R.id.neft)).setChecked(true);
        ((EditText) transfer.findViewById(R.id.input_amt)).setText("200");
        transfer.findViewById(R.id.btn_transfer).performClick();
        clickInDialog("Continue");
        AppHost.until(() -> AppHost.dialog().contains("Accepted"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("accepted and pending with the bank"));
        SessionStore session = new SessionStore(app);
        // 800.00 − 200 leaves 600.00, so the amount is debited even though the transfer is only
        // pending.
        AppHost.until(() -> session.getDmrUserBalance().equals("600.00"));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefusedOnTheScreen() throws Exception {
        IPayTransferActivity transfer = openTransfer();
        EditText amount = transfer.findViewById(R.id.input_amt);
        TextView error = transfer.findViewById(R.id.errorinputAmt);
        amount.setText("50");
        transfer.findViewById(R.id.btn_transfer).performClick();
        // 50 is below the 100 minimum and 6000 above the 5000 maximum. Both are stopped on the
        // screen with no dialog.
        assertEquals("Amount must be between 100 and 5000", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        amount.setText("6000");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("", AppHost.dialog());
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.btn_transfer).getVisibility());
    }

    @Test
    public void theServerRefusesMoreThanTheDmrBalanceAndMovesNoMoney() throws Exception {
        IPayTransferActivity transfer = openTransfer();
        ((EditText) transfer.findViewById(R.id.input_amt)).setText("1000");
        transfer.findViewById(R.id.btn_transfer).performClick();
        clickInDialog("Continue");
        // 1000 exceeds the 800.00 DMR balance, so the server refuses it.
        AppHost.until(() -> AppHost.dialog().contains("Insufficient DMR balance (Rs 800.00)"));
        assertTrue(AppHost.dialog(), AppHost.dialog().startsWith("FAILED"));
        // Waits, then checks that neither the limit nor the typed amount changed.
        AppHost.run(500);
        assertEquals("Available limit: 20000.0", text(transfer, R.id.limit));
        assertEquals("1000", text(transfer, R.id.input_amt));
    }

    @Test
    public void offlineTheTransferCanBeTriedAgain() throws Exception {
        IPayTransferActivity transfer = openTransfer();
        ((EditText) transfer.findViewById(R.id.input_amt)).setText("500");
        transfer.findViewById(R.id.btn_transfer).performClick();
        // The network is dropped after the first tap but before Continue, so the confirmation
        // dialog still appears.
        shadowOf((ConnectivityManager) transfer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickInDialog("Continue");
        assertTrue(AppHost.dialog(), AppHost.dialog().contains(transfer.getString(R.string.no_internet_connection)));
        // The transfer button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.btn_transfer).getVisibility());
    }

    @Test
    public void backReturnsToTheDashboard() throws Exception {
        IPayTransferActivity transfer = openTransfer();
        AppHost.click(transfer, transfer.getString(R.string.label_back));
        assertEquals(IPayTabsActivity.class, AppHost.next(transfer).getClass());
        // Back opens the dashboard and finishes the transfer screen.
        assertTrue(transfer.isFinishing());
    }
}
