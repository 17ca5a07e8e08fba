/*
 * Single-method listener; dispatch only forwards its three arguments unchanged to
 * onTransactionUpdated.
 */
package app.core.remit.listener;

/**
 * Tells the transaction list that a money transfer changed (status, message, id).
 */
public interface TransactionCallback {
    void onTransactionUpdated(String status, String message, String id);

    default void dispatch(String status, String message, String id) { onTransactionUpdated(status, message, id); }
}
