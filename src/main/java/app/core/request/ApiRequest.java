/*
 * Both KYC steps go through sendRequest to ApiSender.post; parse only checks that the answer is a
 * JSON object and otherwise passes the raw text on untouched.
 */
package app.core.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Sends the IPay KYC (v2) calls: the Aadhaar number that starts the check and the OTP that
 * completes it. The {statuscode, status, ...} answer is reported as "UPDATE" with the whole answer
 * as its message (statuscode "TXN" means done); the screens read its fields from it. Not to be confused with the Volley request
 * app.api.network.ApiRequest, which it sends.
 */
public class ApiRequest extends ApiSender {

    public static ApiRequest instance = null;

    public ApiRequest(Context context) {
        super(context);
    }

    public static ApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // Read once so that an answer that is not a JSON object is reported as "ERROR".
        if (readAnswer(response) == null) {
            return;
        }
        // The message is the raw answer string, not the parsed object, so the listener must parse
        // it again; the tag is UPDATE whatever statuscode the answer holds, even FAILED.
        callback.onResult("UPDATE", response);
    }
}
