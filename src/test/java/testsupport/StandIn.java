/*
 * Brings up the backend for a test, then drives the app's own request classes against it as its
 * screens would. configure copies the fetched Remote Config into SessionStore. login, loadSettings
 * and signUpAndLogIn take their URL parts and parameter names from the values stored there. Each
 * request reports through an Answer, which the test thread polls with AppHost.until. The Backend
 * rule ties a console capture, a state reset and a server's lifetime to each test.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import app.api.request.AppConfigLoader;
import app.api.request.LoginManager;
import app.api.request.StatusRequest;
import app.common.AppConfig;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import standin.BackendServer;

/** Starts the stand-in backend for a test and loads the stand-in Remote Config into the session. */
public final class StandIn {
    private StandIn() {
    }

    /**
     * The backend for each test of a class, as a JUnit rule: before the test's @Before, a new
     * process's state, the backend on a free port and the login given (user id and password) if
     * any, with the console copied until the backend stops.
     */
    public static class Backend extends ExternalResource {
        public BackendServer server;
        public Console console;
        /**
         * This is empty for no login, or else holds the user id and then the password; both must
         * be given.
         */
        private final String[] login;

        public Backend(String... login) {
            this.login = login;
        }

        @Override
        protected void before() throws Exception {
            // The console is copied first, so nothing the backend prints from its start is lost.
            console = Console.capture();
            server = startBackend();
            // The login comes after startBackend has reset state and set the address, so the
            // session points at this test's backend.
            if (login.length > 0) assertEquals("SUCCESS", login(RuntimeEnvironment.getApplication(), login[0], login[1]).code);
        }

        @Override
        protected void after() {
            // The backend stops before the console is released, so its last prints still reach the
            // copy.
            server.stop();
            console.release();
        }

        /** A form POSTed straight to the backend (names and values in turn), as another device sends it: the answer. */
        public String post(String path, String... fields) throws IOException {
            StringBuilder form = new StringBuilder();
            // Fields come in name-value pairs, and only values are URL-encoded: phone with 90 01
            // becomes phone=90+01. An odd count fails on the missing value.
            for (int i = 0; i < fields.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection call = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
            call.setRequestMethod("POST");
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = call.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status makes getInputStream throw an IOException, so only successful
            // answers return a body.
            try (InputStream in = call.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    /** The backend on a free port, with the Remote Config's DOMAIN pointed at it. */
    public static BackendServer startBackend() throws Exception {
        // State is reset before the server starts, so nothing left by an earlier test is used
        // against the new server.
        AppHost.freshProcess();
        BackendServer server = BackendServer.start(0);
        // The address must be set before configure fetches the config, which gives it as the
        // domain.
        System.setProperty("brirovo.domain", server.getUrl());
        return server;
    }

    /** Fetches Remote Config and stores the address, paths and parameter names as LoginActivity does. */
    public static SessionStore configure(Context context) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // A cache age of zero asks for new values on every fetch. activate makes the fetched
        // values the ones getString returns.
        config.fetch(0);
        config.activate();
        SessionStore session = new SessionStore(context);
        // The URL parts and parameter names that the other methods read from the session come from
        // the values stored here.
        session.setAuth(config.getString(AppConfig.authKey));
        session.setKey(config.getString(AppConfig.keyKey));
        session.setVersion(config.getString(AppConfig.appVersionKey));
        session.setDomain(config.getString(AppConfig.domainKey));
        session.setV5(config.getString(AppConfig.v5Key));
        session.setBill(config.getString(AppConfig.billKey));
        session.setDthConn(config.getString(AppConfig.dthConnKey));
        session.saveDevHitSettings(config.getString(AppConfig.devHitSettingsKey));
        session.setDevParams(config.getString(AppConfig.devParams2Key));
        session.saveDevParams(config.getString(AppConfig.devParamsKey));
        session.setEko(config.getString(AppConfig.ekoParamsKey));
        session.saveRblSettings(config.getString(AppConfig.rblSettingsKey));
        session.saveClareSettings(config.getString(AppConfig.clareSettingsKey));
        session.saveIpayResponse(config.getString(AppConfig.ipayResponseKey));
        session.saveUrls(config.getString(AppConfig.urlsKey));
        session.saveMplanCircle(config.getString(AppConfig.mplanCircleKey));
        session.saveMplanOp(config.getString(AppConfig.mplanOpKey));
        session.saveMplanDthOp(config.getString(AppConfig.mplanDthOpKey));
        return session;
    }

    /**
     * Stores the config and logs in through LoginManager as LoginActivity does, so that a test can
     * start a screen as its caller does in a logged-in app. Returns the login's answer.
     */
    public static Answer login(Context context, String userId, String password) throws InterruptedException {
        SessionStore session = configure(context);
        Map<String, String> params = new HashMap<>();
        // The map's keys are parameter names read from the session rather than fixed strings, so
        // they follow the config.
        params.put(session.getUserId(), userId);
        params.put(session.getPassword(), password);
        params.put(session.getFormatParam(), session.getJsonFile());
        Answer answer = new Answer();
        // freshProcess cleared the earlier test's LoginManager, so getInstance builds one with
        // this context. The URL joins the domain, the v5 path and the login path.
        LoginManager.getInstance(context).login(answer, userId, password, true,
                session.getDomain() + session.getV5() + session.getUserLogins(), params);
        // This pumps the looper until an answer comes, for at most 20 s. A refused login still
        // returns, with its code.
        answer.await();
        return answer;
    }

    /**
     * The settings call LoginActivity makes (it publishes the providers' limits and texts to their
     * registries): sent, and the main looper run until what the test needs is published.
     */
    public static void loadSettings(Context context, BooleanSupplier published) throws InterruptedException {
        SessionStore session = new SessionStore(context);
        Map<String, String> params = new HashMap<>();
        params.put(session.getFormatParam(), session.getJsonFile());
        // No listener is given, so nothing reports completion; the caller's condition decides when
        // the settings are in place.
        AppConfigLoader.getInstance(context).request(null, session.getDomain() + session.getV5() + session.getChangeSetting(), params);
        AppHost.until(published);
    }

    /**
     * Signs up the retailer Kiran Rao (Rao Mobiles, kiran@example.com) with this mobile as
     * RegisterActivity does, and logs in with the password the backend printed on the console.
     */
    public static void signUpAndLogIn(Context context, String mobile, Console console) throws InterruptedException {
        SessionStore session = configure(context);
        Map<String, String> params = new HashMap<>();
        params.put(session.getFnameParam(), "Kiran");
        params.put(session.getLName(), "Rao");
        params.put(session.getOutletName(), "Rao Mobiles");
        params.put(session.getMobile(), mobile);
        params.put(session.getEmailId(), "kiran@example.com");
        Answer registered = new Answer();
        // Registration uses the same session-derived names and URL pattern as login.
        StatusRequest.getInstance(context).sendRequest(registered, session.getDomain() + session.getV5() + session.getUserRegister(), params);
        registered.await();
        // The answer's message is the failure text, so a refusal shows its reason.
        assertEquals(registered.message, "SUCCESS", registered.code);
        // The password comes from the last matching line for this mobile, which is this sign-up's.
        // The mobile then serves as the user id.
        String password = console.last("registered " + mobile + " with password (\\S+)");
        assertEquals("SUCCESS", login(context, mobile, password).code);
    }

    /** A listener that keeps what a request class hands it. */
    public static class Answer implements ResponseListener {
        /**
         * These fields are volatile, so a result set on another thread is seen by the polling in
         * await.
         */
        public volatile String code;
        public volatile String message;

        @Override
        public void onResult(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public void await() throws InterruptedException {
            // await returns as soon as code is set, so an Answer serves only one request. A reused
            // one would return at once with the old code.
            AppHost.until(() -> code != null);
        }
    }
}
