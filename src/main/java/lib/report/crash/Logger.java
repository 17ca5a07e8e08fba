/*
 * One instance is made when the class loads. log adds a line to the Crashlytics log sent with the
 * next report, and logError records a non-fatal exception.
 */
package lib.report.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Crash log used by the list adapters: hands each line and caught exception on to Crashlytics.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public void logError(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
