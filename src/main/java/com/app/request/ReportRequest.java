/*
 * Sends a POST with the given parameters through ApiSender and hands the server's reply to parse,
 * which passes it to passStatus with "SUCCESS" as the expected code. One shared instance is built
 * lazily on the first getInstance call.
 */
package com.app.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Creates a user below the caller. The {statuscode, status} answer is passed through: "SUCCESS"
 * or "FAILED" with the server's message.
 */
public class ReportRequest extends ApiSender {

    public static ReportRequest instance = null;

    public ReportRequest(Context context) {
        super(context);
    }

    /**
     * The context of the first call is kept. While instance is set, later calls return it and
     * ignore their own context.
     */
    public static ReportRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ReportRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        passStatus(response, "SUCCESS");
    }
}
