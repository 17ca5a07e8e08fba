/*
 * Posts the transfer through ApiSender.post from execute; the answer comes back to parse, where
 * passStatus reports it under the EKO tag on success.
 */
package app.core.remit.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Sends an Eko money transfer (service code 89 on the recharge call). The re-login that follows
 * answers on the same listener with SUCCESS, so a completed transfer is reported as "EKO";
 * PENDING, FAILED and other codes pass through with the server's message.
 */
public class RequestManager extends ApiSender {

    public static RequestManager instance = null;

    public RequestManager(Context context) {
        super(context);
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // Only SUCCESS is renamed, so a listener that also serves the re-login can tell the two
        // SUCCESS answers apart; PENDING, for example, arrives as PENDING.
        passStatus(response, "EKO");
    }
}
