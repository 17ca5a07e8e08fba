/*
 * Sends the QR-code call through the inherited post and, in parse, turns the JSON answer into one
 * callback result. getInstance hands out one shared sender, so postRequest and the answer's
 * callback go through the same object.
 */
package com.brirovo.requestmanager;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for the QR code that others scan to pay into the user's wallet (main or dmr). The server
 * answers {statuscode, status, qrurl}: on SUCCESS the image address qrurl is reported as "QR";
 * any other code is passed through with the server's message.
 */
public class QrCodeRequest extends ApiSender {

    /**
     * Shared sender, created on the first getInstance call and then reused.
     */
    public static QrCodeRequest instance = null;

    public QrCodeRequest(Context context) {
        super(context);
    }

    /**
     * Builds the sender only once, so the context passed on later calls is not used.
     */
    public static QrCodeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new QrCodeRequest(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // A null result means there is nothing to report here, so parse returns without calling
        // the callback.
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String status = result.getString("statuscode");
        if (status.equals("SUCCESS")) {
            callback.onResult("QR", result.getString("qrurl"));
        } else {
            callback.onResult(status, result.getString("status"));
        }
    }
}
