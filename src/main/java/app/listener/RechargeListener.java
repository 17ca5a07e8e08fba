/*
 * Implemented by the screens; it has one method, so a lambda can serve as the listener.
 */
package app.listener;

import app.billing.ContactRecord;

/**
 * Hands a recharge reply back to the screen that sent it: a tag, a message and the record parsed
 * from the reply (null when there is none).
 */
public interface RechargeListener {
    void onRechargeResult(String type, String message, ContactRecord record);
}
