/*
 * parse neither branches nor stores anything: every answer that readAnswer accepts becomes exactly
 * one listener call, with "RT" put before the statuscode.
 */
package com.app.network.rbl;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks RBL to refund a failed transfer to the remitter; the server sends the remitter an OTP. The
 * listener hears "RT" followed by the server's statuscode ("RT0" when the OTP was sent) and the
 * server's message.
 */
public class OtpRequest extends ApiSender {

    public static OtpRequest instance = null;

    public OtpRequest(Context context) {
        super(context);
    }

    public static OtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new OtpRequest(context);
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
        // Example: statuscode "0" gives "RT0" and "12" gives "RT12", so the listener matches on
        // the whole string. Both keys are required, or parse throws before the call.
        callback.onResult("RT" + result.getString("statuscode"), result.getString("status"));
    }
}
