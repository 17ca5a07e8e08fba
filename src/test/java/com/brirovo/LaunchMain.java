/*
 * main runs the nested Session test through JUnitCore and turns its result into the process exit
 * code. Session owns the backend server for the length of one walk through the app's screens.
 */
package com.brirovo;

import android.app.Activity;

import com.brirovo.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import testsupport.AppHost;

/**
 * Starts the app as a device would, under Robolectric, against the stand-in backend: the launcher
 * SplashScreenActivity, then each screen it opens, and prints the screen that is showing with the
 * texts of its visible views. Robolectric runs only inside its JUnit runner, so main() hands a
 * nested Robolectric class to JUnitCore.
 * Run: see README ("Start the program").
 */
public class LaunchMain {
    public static void main(String[] args) {
        // Set before JUnitCore starts, so the Robolectric runner sees it when it initialises.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status is 0 only when Session passed; any failure traces go to stderr first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            // The port comes from the brirovo.port system property and is 0 when that is unset.
            BackendServer server = BackendServer.start(Integer.getInteger("brirovo.port", 0));
            // Set before the first activity starts, so the app sends its requests to this server.
            System.setProperty("brirovo.domain", server.getUrl());
            try {
                Activity screen = AppHost.start(SplashScreenActivity.class, null);
                // At most five screen changes. AppHost.next throws AssertionError when no further
                // screen opens, which ends the walk early and keeps the current screen.
                for (int i = 0; i < 5; i++) {
                    try {
                        screen = AppHost.next(screen);
                    } catch (AssertionError settled) {
                        break;
                    }
                }
                // Lets queued work run so the printed texts reflect the screen as it finally
                // stands.
                AppHost.run(1000);
                System.out.println("LaunchMain: on screen " + screen.getClass().getName());
                System.out.println("LaunchMain: " + AppHost.texts(screen.getWindow().getDecorView()));
            } finally {
                // Stopped in finally, so a failed walk still shuts the server down.
                server.stop();
            }
        }
    }
}
