/*
 * Same flow as ApiClient2 through a different entry point: post makes ApiSender's protected post
 * public so callers outside the package can reach it, and passStatus reads the answer.
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Deletes one of the user's own payment requests and passes the {statuscode, status} answer
 * through: "SUCCESS" or "FAILED" with the server's message.
 */
public class ApiRequester extends ApiSender {

    public static ApiRequester instance = null;

    public ApiRequester(Context context) {
        super(context);
    }

    public static ApiRequester getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequester(context);
        }
        return instance;
    }

    public void post(ResponseListener callback, String url, Map<String, String> params) {
        super.post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // "SUCCESS" maps to itself, so every statuscode reaches the listener as sent.
        passStatus(response, "SUCCESS");
    }
}
