/*
 * Combines the two patterns of the RBL senders: like BalanceRequest it writes to the session on
 * "0", and like the refund steps it always reports with a prefix, here "QR".
 */
package com.app.network.rbl;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Queries the RBL remitter's registration. On "0" it stores the remitter's name and remaining
 * limit through SessionStore.setSenderNameAndLimit. The listener hears "QR" followed by the
 * server's statuscode ("QR0" when found) and the server's message.
 */
public class StatusRequest extends ApiSender {

    public static StatusRequest instance = null;

    public StatusRequest(Context context) {
        super(context);
    }

    public static StatusRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusRequest(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        // On "0", data must hold name and limit, or getString throws and the listener is not
        // called. The session is written before the listener hears "QR0", so the screen can read
        // the stored values at once.
        if (statusCode.equals("0")) {
            JSONObject remitter = result.getJSONObject("data");
            session.setSenderNameAndLimit(remitter.getString("name"), remitter.getString("limit"));
        }
        callback.onResult("QR" + statusCode, result.getString("status"));
    }
}
