/*
 * Holds one settings object for the process behind a single static instance; init stores it and
 * isInitialized reports whether one is stored. Both methods are synchronized, so a store made on
 * one thread is seen by a check on another.
 */
package app.consent;

/**
 * Set up once per process, before the first SessionStore reads its preferences.
 */
public class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();
    private ApiResponse settings;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInitialized() {
        return settings != null;
    }

    /**
     * Calling init again replaces the stored settings, and passing null makes isInitialized return
     * false again.
     */
    public synchronized void init(ApiResponse settings) {
        this.settings = settings;
    }
}
