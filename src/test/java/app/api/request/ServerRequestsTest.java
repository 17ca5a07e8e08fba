/*
 * Calls the request classes against StandIn.Backend the way the screens do. URL parts and
 * parameter names come from the SessionStore that StandIn.configure returns. Results are read
 * either from the listener's StandIn.Answer or, where no listener is given, from what the request
 * wrote into the session store. Login comes first wherever a call needs the API token it saves.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** The request classes against the stand-in backend, called the way the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    private SessionStore session;

    @Before
    public void setUp() throws Exception {
        // The store returned here supplies every URL fragment and parameter name the tests below
        // send.
        session = StandIn.configure(context);
    }

    private StandIn.Answer login(String userId, String password) throws InterruptedException {
        return StandIn.login(context, userId, password);
    }

    @Test
    public void loginWithTheRightPasswordSavesTheSession() throws Exception {
        StandIn.Answer answer = login("9000000003", "retail@123");
        assertEquals("SUCCESS", answer.code);
        // A successful login replaces the token with the server's one and stores the reported
        // balance.
        assertNotEquals("00", session.getUserApiToken());
        assertEquals("2500.00", session.getBalance());
    }

    @Test
    public void loginWithAWrongPasswordGivesTheServersMessage() throws Exception {
        StandIn.Answer answer = login("9000000003", "wrong");
        assertEquals("FAILED", answer.code);
        assertEquals("Invalid user id or password", answer.message);
        // A refused login leaves the stored token at its prior "00".
        assertEquals("00", session.getUserApiToken());
    }

    @Test
    public void settingsAreStoredByAppConfigLoader() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put(session.getFormatParam(), session.getJsonFile());
        // With a null listener the loader's only visible effect is the session store, so the test
        // polls the stored number until it is filled.
        AppConfigLoader.getInstance(context).request(null,
                session.getDomain() + session.getV5() + session.getChangeSetting(), params);
        AppHost.until(() -> !session.getWhatsappNumber().isEmpty());
        assertEquals("+919000000100", session.getWhatsappNumber());
    }

    @Test
    public void operatorListArrivesThroughStatusLoader() throws Exception {
        login("9000000002", "dealer@123");
        Map<String, String> params = new HashMap<>();
        // The token parameter needs a saved token, which is why the dealer logs in first.
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getFormatParam(), session.getJsonFile());
        StandIn.Answer answer = new StandIn.Answer();
        StatusLoader.getInstance(context).request(answer,
                session.getDomain() + session.getV5() + session.getOperators(), params);
        answer.await();
        // StatusLoader reports an operator-list answer under the code "OP" rather than "SUCCESS".
        assertEquals("OP", answer.code);
    }
}
