/*
 * Drives TransferDMRActivity for a logged-in retailer. The settings load stores the display names,
 * the grid is read for its entries, and clicking the single entry must open MoneyIPayActivity.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.brirovo.R;
import com.brirovo.telnobex.activity.MoneyIPayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.transfer.repository.BankRepository;
import testsupport.AppHost;
import testsupport.StandIn;

/** The money-transfer chooser: it offers the providers the login enabled, under their names from the settings. */
@RunWith(RobolectricTestRunner.class)
public class DmrChooserTest {
    /**
     * The rule logs this account in for each test; its login response decides which providers the
     * chooser enables.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");

    @Before
    public void setUp() throws Exception {
        // The settings call LoginActivity makes: it stores the providers' display names.
        StandIn.loadSettings(RuntimeEnvironment.getApplication(), () -> BankRepository.current != null);
    }

    @Test
    public void theEnabledProviderIsOfferedAndOpensItsScreen() throws Exception {
        Activity chooser = AppHost.start(TransferDMRActivity.class, null);
        GridView grid = chooser.findViewById(R.id.gridview);
        // Lets pending work run so the grid adapter holds its entries before they are counted.
        AppHost.run(100);
        // The retailer's login enables IPay (enableinstantpaydmr) but not Clare (enableclareimps).
        assertEquals(1, grid.getAdapter().getCount());
        String shown = AppHost.texts(grid);
        // The shown texts serve as the failure message, so a mismatch prints what the grid
        // displayed.
        assertTrue(shown, shown.contains("IMPS TB"));

        View entry = grid.getChildAt(0);
        // The click uses the adapter's own id for position 0, as a tap on that cell would.
        grid.performItemClick(entry, 0, grid.getAdapter().getItemId(0));
        // AppHost.next returns the screen the click opened.
        assertEquals(MoneyIPayActivity.class, AppHost.next(chooser).getClass());
    }
}
