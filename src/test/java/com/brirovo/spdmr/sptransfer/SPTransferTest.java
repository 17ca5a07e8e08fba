package com.brirovo.spdmr.sptransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppHost.clickInDialog;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brirovo.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppConfig;
import app.lib.spdmr.registry.SpaDmrRegistry;
import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * The SPaisa transfer to Geeta Yadav (SB4101) for the SPaisa sender 9812345604, by the
 * retailer 9000000003 (DMR balance 800).
 */
@RunWith(RobolectricTestRunner.class)
public class SPTransferTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionStore session = new SessionStore(app);

    @Before
    public void setUp() throws Exception {
        // The settings call LoginActivity makes: it publishes the SPaisa amount limits (100 to 25000).
        StandIn.loadSettings(app, () -> SpaDmrRegistry.limits != null);
        // What the SPaisa sender screens (not in the program) leave in the session: the sender's
        // mobile and the sender's remaining limit (25000 less 5000 used).
        session.setCustomer("9812345604");
        // The current first balance is passed back unchanged, so only the second value, the
        // sender's remaining limit, is replaced.
        session.saveBalance(session.getBalance(), "20000");
    }

    /**
     * Hands the payee's id, name, account number and IFSC to the screen as intent extras, which
     * the screen then shows and sends.
     */
    private SPTransferActivity open() {
        Intent intent = new Intent(app, SPTransferActivity.class);
        intent.putExtra(AppConfig.payeeIdExtra, "SB4101");
        intent.putExtra(AppConfig.accountNameExtra, "Geeta Yadav");
        intent.putExtra(AppConfig.accountNumberExtra, "12340100012345");
        intent.putExtra(AppConfig.ifscExtra, "BARB0NEHRUP");
        return AppHost.start(SPTransferActivity.class, intent);
    }

    /**
     * Typing and then clicking goes through the screen's own validation, so refusals land on the
     * amount field before anything is sent.
     */
    private static void transfer(SPTransferActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.input_amt)).setText(amount);
        screen.findViewById(R.id.btn_transfer).performClick();
    }

    @Test
    public void anImpsTransferIsConfirmedAndDebitsTheDmrBalance() throws Exception {
        SPTransferActivity screen = open();
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("A/C Number : 12340100012345"));
        transfer(screen, "500");
        // The first tap only asks for confirmation; nothing is sent until OK is clicked on the
        // next line.
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Geeta Yadav( 12340100012345 )") && AppHost.dialog().contains("Amount 500"));
        clickInDialog(screen.getString(R.string.ok));

        AppHost.until(() -> AppHost.dialog().contains("successful"));
        assertTrue(AppHost.dialog(), AppHost.dialog().contains("Rs 500.00 to Geeta Yadav") && AppHost.dialog().contains("IMPS"));
        // A successful transfer clears the amount field.
        assertEquals("", ((EditText) screen.findViewById(R.id.input_amt)).getText().toString());
        // The re-login that follows brings the debited DMR balance (800 - 500) into the session.
        AppHost.until(() -> Double.parseDouble(session.getDmrUserBalance()) == 300.0);
    }

    @Test
    public void theAmountLimitsAndARefusedTransfer() throws Exception {
        SPTransferActivity screen = open();
        TextInputLayout amount = screen.findViewById(R.id.input_layout_amount);

        transfer(screen, "50");
        // 50 is under the minimum of 100, so the error is the space string followed by 100.
        assertEquals(screen.getString(R.string.space) + "100", String.valueOf(amount.getError()));
        transfer(screen, "26000");
        assertEquals(screen.getString(R.string.space) + "25000", String.valueOf(amount.getError()));
        // 20001 is within the 25000 maximum but above the sender's remaining 20000 seeded in
        // setUp, so the available-limit message is shown instead.
        transfer(screen, "20001");
        assertEquals(screen.getString(R.string.space) + screen.getString(R.string.AVAILLIMIT) + "20000", String.valueOf(amount.getError()));
        // None of the three refusals opened a dialog.
        assertEquals("", AppHost.dialog());

        // Within the limits but more than the DMR balance of 800: the server refuses it.
        transfer(screen, "900");
        clickInDialog(screen.getString(R.string.ok));
        AppHost.until(() -> AppHost.dialog().contains("Insufficient DMR balance"));
        assertTrue(AppHost.dialog().contains(screen.getString(R.string.oops)));
        // The refused transfer of 900 left the DMR balance at 800.
        assertEquals(800.0, Double.parseDouble(session.getDmrUserBalance()), 0.001);
    }
}
