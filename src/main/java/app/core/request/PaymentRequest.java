/*
 * sendRequest posts the parameters through ApiSender.post; the answer comes back to parse, which
 * leaves all mapping to passStatus with the PAY tag.
 */
package app.core.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Raises a payment (fund) request to the upline. The {statuscode, status} answer is reported as
 * "PAY" on SUCCESS, otherwise with the server's code ("FAILED") and message.
 */
public class PaymentRequest extends ApiSender {

    public static PaymentRequest instance = null;

    public PaymentRequest(Context context) {
        super(context);
    }

    /**
     * Returns the shared sender; only the first caller's context is kept.
     */
    public static PaymentRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // Only SUCCESS is renamed; FAILED or any other code reaches the listener as sent.
        passStatus(response, "PAY");
    }
}
