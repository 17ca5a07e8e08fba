/*
 * A single method carries the tab id to reopen, along with the service and response strings.
 */
package app.payment.listener;

/**
 * Tells the IPay tabs screen that a payment changed its data, so it rebuilds its pages and
 * reopens the given tab.
 */
public interface PaymentListener {
    void onTabChanged(int tabId, String service, String response);
}
