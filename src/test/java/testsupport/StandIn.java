package testsupport;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import app.api.request.LoginManager;
import app.common.AppConfig;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import standin.BackendServer;

/** Starts the stand-in backend for a test and loads the stand-in Remote Config into the session. */
public final class StandIn {
    private StandIn() {
    }

    /** The backend on a free port, with the Remote Config's DOMAIN pointed at it. */
    public static BackendServer startBackend() throws Exception {
        AppHost.freshProcess();
        BackendServer server = BackendServer.start(0);
        System.setProperty("brirovo.domain", server.getUrl());
        return server;
    }

    /** Fetches Remote Config and stores the address, paths and parameter names as LoginActivity does. */
    public static SessionStore configure(Context context) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(0);
        config.activate();
        SessionStore session = new SessionStore(context);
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
        params.put(session.getUserId(), userId);
        params.put(session.getPassword(), password);
        params.put(session.getFormatParam(), session.getJsonFile());
        Answer answer = new Answer();
        LoginManager.getInstance(context).login(answer, userId, password, true,
                session.getDomain() + session.getV5() + session.getUserLogins(), params);
        answer.await();
        return answer;
    }

    /** Runs the main looper (where Volley delivers answers) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** A listener that keeps what a request class hands it. */
    public static class Answer implements ResponseListener {
        public volatile String code;
        public volatile String message;

        @Override
        public void onResult(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public void await() throws InterruptedException {
            StandIn.await(() -> code != null);
        }
    }
}
