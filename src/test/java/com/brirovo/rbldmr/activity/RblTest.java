package com.brirovo.rbldmr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppHost.clickInDialog;
import static testsupport.Screens.list;
import static testsupport.Screens.page;
import static testsupport.Screens.rows;
import static testsupport.Screens.text;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirovo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.network.rbl.StatusRequest;
import app.lib.rbl.registry.RblDmrRegistry;
import app.prefs.SessionStore;
import core.app.rbl.fragment.BeneficiariesFragment;
import core.app.rbl.fragment.TransactionsFragment;
import testsupport.AppHost;
import testsupport.StandIn;

/** The RBL remitter's tabs, and the refund of a failed transfer confirmed by OTP. */
@RunWith(RobolectricTestRunner.class)
public class RblTest {
    /**
     * Unlike the other tests, this rule is given the retailer's id and password, and no test here
     * logs in itself.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionStore session = new SessionStore(app);
    private RBLTabsActivity tabs;

    /**
     * Makes Meena Patel (9812345603) the current RBL remitter, as the RBL sender check (not in the
     * app) would: her number and gender, and her name and limit as the registration query answers.
     */
    private void chooseRemitter() throws Exception {
        session.saveRblCustomer("9812345603");
        session.setGender("FEMALE");
        Map<String, String> params = new HashMap<>();
        // The request parameter names come from the session's getters, not fixed strings.
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getRblMobile(), "9812345603");
        params.put(session.getFormatParam(), session.getJsonFile());
        StandIn.Answer answer = new StandIn.Answer();
        StatusRequest.getInstance(app).execute(answer, session.getDomain() + session.getRblWs() + session.getRblQueryReg(), params);
        // Blocks until the query answers, so the session holds the remitter before any screen
        // starts.
        answer.await();
        // The test requires the query to answer QR0 before it goes on.
        assertEquals("QR0", answer.code);
    }

    /**
     * Opens the tabs as the refund screen's back button does, and waits until the beneficiary
     * list and the history they load have answered.
     */
    private static RBLTabsActivity openTabs() throws Exception {
        // The old list objects are captured so the wait can tell, by reference, when the tabs'
        // loads have replaced them, even with equal contents.
        Object beneficiaries = RblDmrRegistry.beneficiaries;
        Object history = RblDmrRegistry.transactions;
        RBLTabsActivity tabs = AppHost.start(RBLTabsActivity.class, null);
        AppHost.until(() -> RblDmrRegistry.beneficiaries != beneficiaries && RblDmrRegistry.transactions != history);
        // The tabs show the rows once their fragments have taken the lists.
        AppHost.until(() -> !rows(page(tabs, BeneficiariesFragment.class)).isEmpty()
                && !rows(page(tabs, TransactionsFragment.class)).isEmpty());
        return tabs;
    }

    @Test
    public void theTabsShowTheRemitterHerBeneficiariesAndHerTransfers() throws Exception {
        chooseRemitter();
        RBLTabsActivity tabs = openTabs();
        assertEquals("Meena Patel", text(tabs, R.id.sendername));
        assertEquals("Available limit: 23000.0", text(tabs, R.id.limit));
        // The FEMALE gender stored in chooseRemitter selects this drawable.
        assertEquals(R.drawable.ic_woman, shadowOf(((android.widget.ImageView) tabs.findViewById(R.id.gender)).getDrawable()).getCreatedFromResId());

        assertEquals(1, rows(page(tabs, BeneficiariesFragment.class)).size());
        assertEquals("Kiran Patel | Axis Bank  917010012345678  UTIB0000045 |", rows(page(tabs, BeneficiariesFragment.class)).get(0));
        assertEquals(0, tabs.viewPager.getCurrentItem());
        List<String> transfers = rows(page(tabs, TransactionsFragment.class));
        // The failed transfer is the first row, which openRefund relies on when it taps position
        // 0.
        assertTrue(transfers.get(0), transfers.get(0).contains("1500.00 | FAILED"));
        assertTrue(transfers.get(1), transfers.get(1).contains("500.00 | SUCCESS"));
    }

    @Test
    public void anUnknownRemitterGetsTheServersAnswer() throws Exception {
        // No remitter is chosen here, so the tabs get the server's refusal, shown both as a dialog
        // and as a toast.
        AppHost.start(RBLTabsActivity.class, null);
        AppHost.until(() -> AppHost.dialog().contains("Remitter not registered"));
        AppHost.until(() -> "Remitter not registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the remitter's tabs and taps the failed transfer on the transactions tab. */
    private RBLRefundActivity openRefund() throws Exception {
        chooseRemitter();
        tabs = openTabs();
        ListView list = list(page(tabs, TransactionsFragment.class));
        // The row view comes from the adapter for position 0, so the click goes through the list's
        // item listener as a real tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return (RBLRefundActivity) AppHost.next(tabs);
    }

    @Test
    public void aFailedTransferIsRefundedToTheDmrBalanceWithTheRemittersOtp() throws Exception {
        RBLRefundActivity refund = openRefund();
        assertEquals("Axis Bank", text(refund, R.id.bankname));
        assertEquals("917010012345678", text(refund, R.id.acno));
        assertEquals("UTIB0000045", text(refund, R.id.ifsc));
        assertEquals("IMPS", text(refund, R.id.type));
        // Only the end of the amount text is checked.
        assertTrue(text(refund, R.id.amt), text(refund, R.id.amt).endsWith("1500.00"));
        assertEquals("Meena Patel", text(refund, R.id.sendername));

        AppHost.click(refund, "Resend OTP");
        AppHost.until(() -> AppHost.dialog().contains("OTP sent to the remitter's mobile to confirm the refund"));
        clickInDialog("OK");

        // A wrong OTP is refused and nothing is refunded.
        String otp = backend.console.otp("9812345603");
        ((EditText) refund.findViewById(R.id.input_otp)).setText(otp.equals("000000") ? "111111" : "000000");
        AppHost.click(refund, "Submit");
        AppHost.until(() -> AppHost.dialog().contains("Invalid OTP"));
        clickInDialog("OK");

        ((EditText) refund.findViewById(R.id.input_otp)).setText(otp);
        AppHost.click(refund, "Submit");
        AppHost.until(() -> AppHost.dialog().contains("Rs 1500.00 of transfer RBL1000004 refunded to your DMR balance"));
        // The status query and the re-login bring the remitter's limit (here and on the tabs below)
        // and the DMR balance back up.
        AppHost.until(() -> text(refund, R.id.limit).equals("Available limit: 24500.0"));
        AppHost.until(() -> session.getDmrUserBalance().equals("2300.00"));
        AppHost.until(() -> text(tabs, R.id.limit).equals("Available limit: 24500.0"));

        refund.onBackPressed();
        assertEquals(RBLTabsActivity.class, AppHost.next(refund).getClass());
    }

    @Test
    public void theRefundIsNotSentWithoutAnOtp() throws Exception {
        RBLRefundActivity refund = openRefund();
        AppHost.click(refund, "Submit");
        assertEquals(View.VISIBLE, refund.findViewById(R.id.errorinputOTP).getVisibility());
        assertEquals(refund.getString(R.string.err_msg_rbl_otp), text(refund, R.id.errorinputOTP));
        AppHost.run(300);
        // An empty dialog after the pause means the refund request was never sent.
        assertEquals("", AppHost.dialog());
    }
}
