/*
 * One eagerly created instance; each call fetches FirebaseCrashlytics.getInstance() afresh and
 * forwards the argument unchanged.
 */
package app.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's crash log: hands each line and exception on to Crashlytics.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Logged lines are attached to the next crash or recorded exception report rather than sent on
     * their own.
     */
    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
