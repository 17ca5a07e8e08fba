package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.brirovo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The launcher, the intro slides, the config gate, the settings and the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own backend rule
     * instance.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend();

    @Before
    public void setUp() throws Exception {
        Screens.grantStartPermissions(Manifest.permission.CAMERA);
    }

    private static Activity login(Activity loginScreen, String userId, String password) throws Exception {
        // The login button stays disabled until the remote config has been fetched and stored.
        AppHost.until(() -> loginScreen.findViewById(R.id.btn_login).isClickable()
                && loginScreen.findViewById(R.id.btn_forgot).isClickable());
        ((EditText) loginScreen.findViewById(R.id.input_username)).setText(userId);
        ((EditText) loginScreen.findViewById(R.id.input_password)).setText(password);
        loginScreen.findViewById(R.id.btn_login).performClick();
        // Returns the same activity so the caller can hand it to AppHost.next and read the screen
        // the login starts.
        return loginScreen;
    }

    @Test
    public void firstRunGoesThroughTheIntroToTheLoginAndIntoTheApp() throws Exception {
        Activity splash = AppHost.start(SplashScreenActivity.class, null);
        Activity welcome = AppHost.next(splash);
        assertEquals(WelcomeActivity.class, welcome.getClass());

        AppHost.click(welcome, "SKIP");
        Activity loginScreen = AppHost.next(welcome);
        assertEquals(LoginActivity.class, loginScreen.getClass());
        ((android.widget.CheckBox) loginScreen.findViewById(R.id.remember)).setChecked(true);

        Activity home = AppHost.next(login(loginScreen, "9000000003", "retail@123"));
        assertEquals(CustomMain.class, home.getClass());
        // Gives the main screen time to load its figures before the assertion reads its texts.
        AppHost.run(500);
        assertTrue(AppHost.texts(home.getWindow().getDecorView()), AppHost.texts(home.getWindow().getDecorView()).contains("2500"));

        // "Remember me": the next launch, a new process, goes straight to the main screen.
        AppHost.freshProcess();
        // The first AppHost.next reads the screen the splash starts, and the second reads the one
        // that screen routes to.
        Activity router = AppHost.next(AppHost.start(SplashScreenActivity.class, null));
        Activity again = AppHost.next(router);
        assertEquals(CustomMain.class, again.getClass());
        AppHost.until(() -> AppHost.texts(again.getWindow().getDecorView()).contains("2500"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Activity loginScreen = login(AppHost.start(LoginActivity.class, null), "9000000003", "wrong");
        AppHost.until(() -> AppHost.dialog().contains("Invalid user id or password"));
        // No next started activity shows that the login screen did not move on after the refusal.
        assertEquals(null, shadowOf(loginScreen).getNextStartedActivity());
    }
}
