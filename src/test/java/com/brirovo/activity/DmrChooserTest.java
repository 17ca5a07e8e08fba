package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;

import com.brirovo.R;
import com.brirovo.telnobex.activity.MoneyIPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.api.request.AppConfigLoader;
import app.main.transfer.repository.BankRepository;
import app.prefs.SessionStore;
import standin.BackendServer;
import testsupport.AppHost;
import testsupport.StandIn;

/** J30 the money-transfer chooser: it offers the providers the login enabled, under their names from the settings. */
@RunWith(RobolectricTestRunner.class)
public class DmrChooserTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("SUCCESS", StandIn.login(app, "9000000003", "retail@123").code);
        // The settings call LoginActivity makes: it stores the providers' display names.
        SessionStore session = new SessionStore(app);
        BankRepository.current = null;
        Map<String, String> params = new HashMap<>();
        params.put(session.getFormatParam(), session.getJsonFile());
        AppConfigLoader.getInstance(app).request(null, session.getDomain() + session.getV5() + session.getChangeSetting(), params);
        AppHost.until(() -> BankRepository.current != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theEnabledProviderIsOfferedAndOpensItsScreen() throws Exception {
        Activity chooser = AppHost.start(TransferDMRActivity.class, null);
        GridView grid = chooser.findViewById(R.id.gridview);
        AppHost.run(100);
        // The retailer's login enables IPay (enableinstantpaydmr) but not Clare (enableclareimps).
        assertEquals(1, grid.getAdapter().getCount());
        String shown = AppHost.texts(grid);
        assertTrue(shown, shown.contains("IMPS TB"));

        View entry = grid.getChildAt(0);
        grid.performItemClick(entry, 0, grid.getAdapter().getItemId(0));
        assertEquals(MoneyIPayActivity.class, AppHost.next(chooser).getClass());
    }
}
