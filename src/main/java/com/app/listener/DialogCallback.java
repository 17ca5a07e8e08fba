/*
 * BeneficiarySubmitApiRequest is the caller shown; it passes a record only with the "RVB0" tag and
 * null with any other.
 */
package com.app.listener;

import app.billing.ContactRecord;

/**
 * Hands an account-verification reply back to the screen that sent it: a tag, a message and the
 * record parsed from the reply (null when there is none, for example on a transport error).
 */
public interface DialogCallback {
    void onApiResponse(String code, String message, ContactRecord record);
}
