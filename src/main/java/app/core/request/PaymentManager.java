/*
 * sendPayment posts the parameters through ApiSender.post; the answer comes back to parse, which
 * leaves all mapping to passStatus with the W2W tag.
 */
package app.core.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Pays another user from the wallet (scan and pay). The {statuscode, status} answer is reported
 * as "W2W" on SUCCESS, otherwise with the server's code ("FAILED") and message.
 */
public class PaymentManager extends ApiSender {

    public static PaymentManager instance = null;

    public PaymentManager(Context context) {
        super(context);
    }

    /**
     * Returns the shared sender; only the first caller's context is kept.
     */
    public static PaymentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentManager(context);
        }
        return instance;
    }

    public void sendPayment(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // Only SUCCESS is renamed; FAILED or any other code reaches the listener as sent.
        passStatus(response, "W2W");
    }
}
