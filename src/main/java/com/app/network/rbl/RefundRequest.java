/*
 * Built like the refund OTP request but with the prefix "VRT"; parse stores nothing and reports
 * every accepted answer once.
 */
package com.app.network.rbl;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Confirms an RBL refund with the remitter's OTP; the refunded amount goes back to the DMR
 * balance. The listener hears "VRT" followed by the server's statuscode ("VRT0" when refunded) and
 * the server's message.
 */
public class RefundRequest extends ApiSender {

    public static RefundRequest instance = null;

    public RefundRequest(Context context) {
        super(context);
    }

    public static RefundRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RefundRequest(context);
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
        // Example: statuscode "0" becomes "VRT0", and any other code becomes "VRT" followed by
        // that code, which keeps these apart from the "RT" codes of the OTP step. A missing
        // statuscode or status makes parse throw before the call.
        callback.onResult("VRT" + result.getString("statuscode"), result.getString("status"));
    }
}
