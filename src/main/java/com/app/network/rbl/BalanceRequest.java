/*
 * Unlike the other senders, success is silent: on "0" parse writes through the inherited session
 * field and returns. A caller waiting for a result therefore hears nothing unless the session has
 * ended.
 */
package com.app.network.rbl;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps the RBL session alive. On "0" it stores the session id the server answers with and tells
 * the listener nothing, since the screen has nothing to show for it; any other code (an ended
 * session) reaches the listener with the server's message.
 */
public class BalanceRequest extends ApiSender {

    public static BalanceRequest instance = null;

    public BalanceRequest(Context context) {
        super(context);
    }

    public static BalanceRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceRequest(context);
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
        if (statusCode.equals("0")) {
            // sessionid is required on "0"; if it is missing, getString throws and nothing is
            // stored or reported here.
            session.setRblSession(result.getString("sessionid"));
        } else {
            // status is read only on this branch, so a "0" answer need not carry it.
            callback.onResult(statusCode, result.getString("status"));
        }
    }
}
