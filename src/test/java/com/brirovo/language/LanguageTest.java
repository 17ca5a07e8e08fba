/*
 * Tests both language choosers: the first-run screen and the in-app screen. For each, it checks
 * the language stored in SessionStore, the default Locale and the screen that follows. Choosing
 * Hindi changes Locale.getDefault() for the whole JVM. So the default is captured when the test
 * instance is built and restored after each test, keeping later tests in the starting locale.
 * Where the first-run chooser goes next depends on whether the first run is over, which the second
 * test sets by starting the login screen first.
 */
package com.brirovo.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;
import com.brirovo.activity.LoginActivity;
import com.brirovo.activity.WelcomeActivity;
import com.brirovo.splash.SplashActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/**
 * The language choice, on the first-run screen (LanguageSwitch) and on the in-app screen
 * (ChangeLanguage). No present screen starts either, so each is started on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Rule public final StandIn.Backend backend = new StandIn.Backend();
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        Screens.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // Without this restore, a Hindi default would leak into later tests and change the labels
        // they click by text.
        Locale.setDefault(locale);
    }

    private static String language() {
        // A new SessionStore is read each time, so the value is what the screens stored, not a
        // cached copy.
        return new SessionStore(RuntimeEnvironment.getApplication()).getLanguage();
    }

    @Test
    public void onFirstRunHindiIsChosenAndTheIntroFollows() throws Exception {
        LanguageSwitch choice = AppHost.start(LanguageSwitch.class, null);
        AppHost.click(choice, "हिंदी");
        // The heading switches to Hindi as soon as the option is tapped, which is why the next
        // button below is clicked by its Hindi label.
        assertEquals("आपकी पसन्द की भाषा चुनिए", ((TextView) choice.findViewById(R.id.language_select_hi)).getText().toString());
        AppHost.click(choice, "अगला");
        assertEquals(WelcomeActivity.class, AppHost.next(choice).getClass());
        assertTrue(choice.isFinishing());
        assertEquals("hi", language());
        // Both the stored choice and the default Locale become hi.
        assertEquals("hi", Locale.getDefault().getLanguage());

        // The in-app screen starts from the stored choice, so done alone keeps it.
        ChangeLanguage change = AppHost.start(ChangeLanguage.class, null);
        // The done label is in Hindi because the locale set above is still in effect.
        AppHost.click(change, "पूर्ण");
        assertEquals("hi", language());
    }

    @Test
    public void afterTheFirstRunTheChoiceLeadsToTheSplash() throws Exception {
        // The login screen marks the first run as over.
        AppHost.start(LoginActivity.class, null);
        LanguageSwitch choice = AppHost.start(LanguageSwitch.class, null);
        // No option is tapped, so the English default applies, which the stored "en" below
        // confirms.
        AppHost.click(choice, "NEXT");
        // Once the first run is over, the chooser leads to the splash instead of the intro.
        assertEquals(SplashActivity.class, AppHost.next(choice).getClass());
        assertEquals("en", language());
    }

    @Test
    public void inTheAppTheChoiceIsSavedAndTheMainScreenReturns() throws Exception {
        StandIn.login(RuntimeEnvironment.getApplication(), "9000000003", "retail@123");
        ChangeLanguage change = AppHost.start(ChangeLanguage.class);
        AppHost.click(change, "हिंदी");
        AppHost.click(change, "पूर्ण");
        Activity home = AppHost.next(change);
        assertEquals(CustomMain.class, home.getClass());
        assertTrue(change.isFinishing());
        assertEquals("hi", language());

        // The stored choice is ticked when the screen opens again; back returns to the main screen.
        ChangeLanguage again = AppHost.start(ChangeLanguage.class, null);
        // The Hindi button label on reopening shows that the stored choice is applied when the
        // screen starts.
        assertEquals("पूर्ण", ((TextView) again.findViewById(R.id.next_action_button)).getText().toString());
        again.onBackPressed();
        assertEquals(CustomMain.class, AppHost.next(again).getClass());
    }
}
