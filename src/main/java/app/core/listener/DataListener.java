package app.core.listener;

import app.billing.ContactRecord;
import app.prefs.SessionStore;

/**
 * Hands a session or balance result (the refreshed store, an optional record, a status and a
 * message) back to the screen that asked for it. Callers use several names for the one call.
 */
public interface DataListener {
    void onDataResult(SessionStore sessionStore, ContactRecord record, String status, String message);

    default void dispatch(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void fetch(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void onBalanceChanged(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void onData(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void onDataReceived(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void onResult(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void onSessionResult(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void process(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }

    default void updateBalance(SessionStore sessionStore, ContactRecord record, String status, String message) { onDataResult(sessionStore, record, status, message); }
}
