/*
 * Checks the operator registry in FieldRegistry after the main screen has loaded the server's
 * operator list. The Transaction entries carry each operator's fields in its getters, including
 * the full icon URL and the flag for operators that need a bill fetched first. The registry is
 * static, so the test reads it only after mainScreen returns.
 */
package app.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.Transaction;
import app.prefs.SessionStore;
import testsupport.Screens;
import testsupport.StandIn;

/**
 * The operator registry the main screen fills from the server's operator list
 * (SessionStore.loadProviders), which the operator grids and recharge screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistriesTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");

    private static Transaction operator(String name) {
        // FieldRegistry.entries is static and filled by the main screen, so this lookup works only
        // after mainScreen ran, and it fails loudly when the name is missing.
        for (Transaction t : FieldRegistry.entries) {
            if (t.getName().equals(name)) return t;
        }
        throw new AssertionError("no operator " + name);
    }

    @Test
    public void theMainScreenFillsTheOperatorRegistryFromTheServersList() throws Exception {
        Screens.mainScreen();

        Transaction dish = operator("Dish TV");
        assertEquals("22", dish.getUserId());
        assertEquals("DT", dish.getCode());
        assertEquals("DTH", dish.getRegion());
        assertEquals("true", dish.getStatus());
        assertEquals("Viewing Card Number", dish.getCategory());
        assertEquals(11, dish.getPageIndex());
        assertEquals(11, dish.getPageSize());
        // The icon URL is the session's domain, then a fixed images folder, then the operator's
        // name with its space kept.
        assertEquals(new SessionStore(RuntimeEnvironment.getApplication()).getDomain() + "/Images/operators/Dish TV.png", dish.getType());
        assertFalse(dish.isVerified());

        Transaction bses = operator("BSES Rajdhani");
        assertEquals("Electricity", bses.getRegion());
        assertEquals(9, bses.getPageIndex());
        // Only some operators set the verified flag; the DTH operator above does not.
        assertTrue("the bill is fetched before paying", bses.isVerified());
        assertEquals(10, bses.getAttemptCount());
        assertEquals(10000, bses.getRetryCount());
        // No operator asks for extra fields, so their option lists are empty.
        assertTrue(FieldRegistry.field1Options.isEmpty());
    }
}
