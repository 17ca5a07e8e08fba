/*
 * sendRequest posts the transfer through ApiSender.post; the answer comes back to parse, where
 * passStatus reports it under the TRANS tag on success.
 */
package app.lib.spdmr.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Sends an SPaisa money transfer to a beneficiary (IMPS or NEFT). The re-login that follows
 * answers on the same listener with SUCCESS, so a completed transfer is reported as "TRANS";
 * PENDING, FAILED and other codes pass through with the server's message.
 */
public class RequestManager extends ApiSender {

    public static RequestManager instance = null;

    public RequestManager(Context context) {
        super(context);
    }

    /**
     * Returns the shared sender; only the first caller's context is kept.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // Only SUCCESS is renamed, so a listener that also serves the re-login can tell the two
        // SUCCESS answers apart; PENDING, for example, arrives as PENDING.
        passStatus(response, "TRANS");
    }
}
