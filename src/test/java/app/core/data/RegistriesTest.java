package app.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirovo.activity.CustomMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.Transaction;
import app.prefs.SessionStore;
import standin.BackendServer;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * J78: the operator registry the main screen fills from the server's operator list
 * (SessionStore.loadProviders), which the operator grids and recharge screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistriesTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startBackend();
        context = RuntimeEnvironment.getApplication();
        StandIn.login(context, "9000000003", "retail@123");
        // A new process starts without the list an earlier test loaded.
        FieldRegistry.entries = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Transaction operator(String name) {
        for (Transaction t : FieldRegistry.entries) {
            if (t.getName().equals(name)) return t;
        }
        throw new AssertionError("no operator " + name);
    }

    @Test
    public void theMainScreenFillsTheOperatorRegistryFromTheServersList() throws Exception {
        AppHost.start(CustomMain.class, null);
        AppHost.until(() -> FieldRegistry.entries != null);

        Transaction dish = operator("Dish TV");
        assertEquals("22", dish.getUserId());
        assertEquals("DT", dish.getCode());
        assertEquals("DTH", dish.getRegion());
        assertEquals("true", dish.getStatus());
        assertEquals("Viewing Card Number", dish.getCategory());
        assertEquals(11, dish.getPageIndex());
        assertEquals(11, dish.getPageSize());
        assertEquals(new SessionStore(context).getDomain() + "/Images/operators/Dish TV.png", dish.getType());
        assertFalse(dish.isVerified());

        Transaction bses = operator("BSES Rajdhani");
        assertEquals("Electricity", bses.getRegion());
        assertEquals(9, bses.getPageIndex());
        assertTrue("the bill is fetched before paying", bses.isVerified());
        assertEquals(10, bses.getAttemptCount());
        assertEquals(10000, bses.getRetryCount());
        // No operator asks for extra fields, so their option lists are empty.
        assertTrue(FieldRegistry.field1Options.isEmpty());
    }
}
