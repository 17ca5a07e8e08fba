/*
 * One-method callback; the handled complaint is passed back as the argument.
 */
package app.listener;

import app.billing.Complaint;

/**
 * Lets a report list tell its screen that a row's complaint was handled, so the screen reloads the
 * list.
 */
public interface ApiCallback {
    void onComplaintResult(Complaint complaint);
}
