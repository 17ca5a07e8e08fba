/*
 * postRequest sends the order call, and parse turns its JSON answer into one callback result. On
 * SUCCESS the raw answer string is passed instead of a single field, so the screen parses the
 * deeplink, order id and callback itself.
 */
package com.brirovo.upiorder;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Opens an order to add money to the wallet through a UPI app. The server answers {statuscode,
 * status, orderid, deeplink, callback}: on SUCCESS the whole answer is reported as "ORDERID" (the
 * screen opens deeplink, a upi://pay address, and later posts the order id to callback); any
 * other code is passed through with the server's message.
 */
public class ApiRequestManager extends ApiSender {

    public static ApiRequestManager instance = null;

    public ApiRequestManager(Context context) {
        super(context);
    }

    /**
     * Only the first context is kept; later calls share that sender.
     */
    public static ApiRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequestManager(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // A null result leaves parse without any callback from here.
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String status = result.getString("statuscode");
        if (status.equals("SUCCESS")) {
            // response, not result, is passed, so the listener gets the unparsed text.
            callback.onResult("ORDERID", response);
        } else {
            callback.onResult(status, result.getString("status"));
        }
    }
}
