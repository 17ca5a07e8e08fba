/*
 * request only posts, and parse hands the answer to passStatus. So an empty body is reported as
 * "ELSE" "Server not Responding!", and a body without statuscode or status becomes "ERROR".
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Asks the server to reset a user's password (the downline list's reset action) and passes the
 * {statuscode, status} answer through: "SUCCESS" or "FAILED" with the server's message.
 */
public class ApiClient2 extends ApiSender {

    public static ApiClient2 instance = null;

    public ApiClient2(Context context) {
        super(context);
    }

    public static ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // With successCode "SUCCESS", the server's code always goes out unchanged.
        passStatus(response, "SUCCESS");
    }
}
