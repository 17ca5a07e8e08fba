// Stand-in for the UPI SDK (com.bhimapp.upisdk), which is not served by Maven Central: its OrderUpiResponse.
package com.bhimapp.upisdk.model;

/** The reply to a created UPI order: the order id, the upi:// link to pay it and its status URL. */
public class OrderUpiResponse {
    private final String orderId;
    private final String deepLink;
    private final String callbackUrl;

    public OrderUpiResponse(String orderId, String deepLink, String callbackUrl) {
        this.orderId = orderId;
        this.deepLink = deepLink;
        this.callbackUrl = callbackUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
