/*
 * Single-method interface, so any screen can supply it as a lambda when sending a wallet request.
 */
package app.main.listener;

import app.billing.ContactRecord;

/**
 * Hands a wallet request's reply back to the screen that sent it: a tag, a message and the record
 * parsed from the reply (null when there is none).
 */
public interface TransactionListener {
    void onTransactionResult(String code, String message, ContactRecord record);
}
