/*
 * Checks the reset on the settings screen and the back button. Reset asks for confirmation first.
 * Cancel keeps the session, while OK clears the stored token and domain and starts a countdown to
 * exit. The countdown's timer is found in the main looper's message queue and cancelled after two
 * ticks, so the test process keeps running.
 */
package com.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.brirovo.R;

import java.util.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.SessionStore;
import testsupport.AppHost;
import testsupport.StandIn;

/** Resetting the app's data from the settings screen, and its way back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The rule is built with the retailer's credentials, so every test starts with a stored
     * session.
     */
    @Rule public final StandIn.Backend backend = new StandIn.Backend("9000000003", "retail@123");
    private final Context context = RuntimeEnvironment.getApplication();

    /** The reset countdown's timer, taken from a tick waiting in the main looper's queue. */
    private static Timer countdownTimer() {
        // Reads the MessageQueue's private head field by reflection and walks the linked list
        // through each message's next field.
        Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
            // Takes the first queued message whose callback is an ExitRunnable. Returns null when
            // no tick is waiting, so callers must poll.
            if (message.getCallback() instanceof ExitRunnable) {
                return ((ExitRunnable) message.getCallback()).countdownTask.timer;
            }
        }
        return null;
    }

    @Test
    public void resetAfterConfirmingClearsTheStoredSessionAndCountsDownToTheExit() throws Exception {
        SettingsActivity settings = AppHost.start(SettingsActivity.class);
        settings.findViewById(R.id.reset).performClick();
        AppHost.until(() -> AppHost.dialog().contains("Are you sure you want to delete?"));
        AppHost.clickInDialog("Cancel");
        // Cancel leaves the token as it was, so it is not yet "00".
        assertNotEquals("00", new SessionStore(context).getUserApiToken());

        settings.findViewById(R.id.reset).performClick();
        AppHost.clickInDialog("OK");
        assertTrue(settings.progressDialog.isShowing());
        // Once OK is clicked, the token reads back as "00" and the domain as an empty string.
        assertEquals("00", new SessionStore(context).getUserApiToken());
        assertEquals("", new SessionStore(context).getDomain());

        // One tick a second; at 15 the screen finishes and the process exits, which would end the
        // test run itself: the countdown is followed for two ticks and then stopped.
        Timer[] timer = new Timer[1];
        // Polls until two ticks have been counted and a pending tick exposes its timer. The
        // assignment inside the condition keeps the timer for the next step.
        AppHost.until(() -> settings.counter >= 2 && (timer[0] = countdownTimer()) != null);
        timer[0].cancel();
        // The countdown was stopped before it reached the finish, so the screen is still open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void backGoesToTheMainScreen() throws Exception {
        SettingsActivity settings = AppHost.start(SettingsActivity.class);
        settings.onBackPressed();
        // Back from settings starts the main screen and finishes the settings screen.
        assertEquals(CustomMain.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
