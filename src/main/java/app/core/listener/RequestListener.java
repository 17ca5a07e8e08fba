package app.core.listener;

import app.billing.ContactRecord;

/**
 * Hands a recharge or bill-payment reply back to the screen that sent it: a tag, a message and the
 * record parsed from the reply (null when there is none).
 */
public interface RequestListener {
    void onResponse(String code, String message, ContactRecord record);
}
