/*
 * Drives the login, register and forgot-password screens under Robolectric against a StandIn
 * backend. loginScreen starts LoginActivity and holds the test until both its login and register
 * buttons accept clicks, so later taps reach a ready screen. session() builds a new SessionStore
 * on every call, so each check reads what the screens last saved rather than a store held from
 * earlier. Tests move from one screen to the next through AppHost.next and read popups as text
 * through AppHost.dialog. The forgot-password test checks its effect outside the UI by logging in
 * again through StandIn.login.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Screens.type;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.brirovo.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.Screens;
import testsupport.StandIn;

/** The push identity the login screen keeps, and its register and forgot-password links. */
@RunWith(RobolectricTestRunner.class)
public class LoginLinksTest {
    /**
     * An instance field, so JUnit builds a new backend rule for every test method and no test sees
     * another's registrations.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend();

    @Before
    public void setUp() throws Exception {
        Screens.grantStartPermissions();
    }

    /** The login screen, once the config has been fetched and its buttons work. */
    private static LoginActivity loginScreen() throws Exception {
        LoginActivity login = AppHost.start(LoginActivity.class, null);
        // Both buttons are checked because the tests tap either one; a tap before the screen is
        // ready would be lost.
        AppHost.until(() -> login.findViewById(R.id.btn_login).isClickable()
                && login.findViewById(R.id.btn_reg).isClickable());
        return login;
    }

    private static SessionStore session() {
        // Built anew on each call so the preferences are read as they stand at the moment of the
        // check.
        return new SessionStore(RuntimeEnvironment.getApplication());
    }

    // ---- push identity ----

    @Test
    public void theLoginScreenKeepsThePushIdentityAndLogsInWithIt() throws Exception {
        LoginActivity login = loginScreen();
        InstanceIdResult identity = FirebaseInstanceId.getInstance().getInstanceId().getResult();
        // Polled, not read once, because the token can be saved after the login screen is already
        // up; getReg2 holds the token, while getCustomerId3 holds the instance id.
        AppHost.until(() -> session().getReg2().equals(identity.getToken()));
        assertEquals(identity.getId(), session().getCustomerId3());

        type(login, R.id.input_username, "9000000003");
        type(login, R.id.input_password, "retail@123");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login starts CustomMain as the next activity, and only then is the device
        // id read back.
        assertEquals(CustomMain.class, AppHost.next(login).getClass());
        // The device id sent with the login is the user id followed by the instance id.
        assertEquals("9000000003" + identity.getId(), session().getDeviceId());
    }

    // ---- register / forgot password ----

    @Test
    public void registeringSendsTheFormAndShowsTheNewUserId() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_reg).performClick();
        // The register button starts RegisterActivity, so the cast holds.
        RegisterActivity register = (RegisterActivity) AppHost.next(login);
        type(register, R.id.screen_field1, "Neha");
        type(register, R.id.screen_field2, "Gupta");
        type(register, R.id.screen_field3, "Neha Telecom");
        // The mobile number in field4 becomes the new user id, as the success text with
        // "9000000099" shows.
        type(register, R.id.screen_field4, "9000000099");
        type(register, R.id.screen_field5, "neha@example.com");
        // The toolbar is titled "Register" too: tap the button itself.
        register.findViewById(R.id.screen_form_submit).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Registration successful. Your user id is 9000000099"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.until(register::isFinishing);

        // The same mobile number cannot register twice.
        RegisterActivity again = AppHost.start(RegisterActivity.class, null);
        type(again, R.id.screen_field1, "Neha");
        type(again, R.id.screen_field3, "Neha Telecom");
        type(again, R.id.screen_field4, "9000000099");
        type(again, R.id.screen_field5, "neha@example.com");
        again.findViewById(R.id.screen_form_submit).performClick();
        AppHost.until(() -> AppHost.dialog().contains("This mobile number is already registered"));
    }

    @Test
    public void registeringRefusesAnInvalidEmailWithoutAsking() throws Exception {
        RegisterActivity register = AppHost.start(RegisterActivity.class, null);
        type(register, R.id.screen_field1, "Neha");
        type(register, R.id.screen_field3, "Neha Telecom");
        type(register, R.id.screen_field4, "9000000099");
        // "neha@" has nothing after the @, so the email check refuses it on the screen.
        type(register, R.id.screen_field5, "neha@");
        register.findViewById(R.id.screen_form_submit).performClick();
        // Lets 200 ms of posted work run, so a dialog or request that was going to start would
        // have started before the checks below.
        AppHost.run(200);
        assertEquals("Enter a valid email address", ((EditText) register.findViewById(R.id.screen_field5)).getError().toString());
        // An empty dialog text and a hidden progress dialog together show no request was made.
        assertEquals("", AppHost.dialog());
        assertFalse(register.progressDialog.isShowing());
    }

    @Test
    public void forgotPasswordResetsThePasswordOnTheServer() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_forgot).performClick();
        ForgotActivity forgot = (ForgotActivity) AppHost.next(login);
        // A short user id is refused on the screen.
        type(forgot, R.id.screen_field1, "90000");
        AppHost.click(forgot, "Send");
        assertEquals("Enter a valid user id", ((EditText) forgot.findViewById(R.id.screen_field1)).getError().toString());

        type(forgot, R.id.screen_field1, "9000000003");
        AppHost.click(forgot, "Send");
        AppHost.until(() -> AppHost.dialog().contains("A new password has been sent to your registered mobile number"));
        // The old password no longer logs in.
        assertEquals("FAILED", StandIn.login(RuntimeEnvironment.getApplication(), "9000000003", "retail@123").code);
    }
}
