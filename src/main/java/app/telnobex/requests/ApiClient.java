/*
 * parse hands all the work to passStatus, inherited from ApiSender, giving it the code to rename
 * and its new name. Only sendRequest and parse are defined here, and getInstance keeps one shared
 * sender built from the first Context it is given.
 */
package app.telnobex.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Asks to remove one of the IPay remitter's beneficiaries; the server then sends the remitter the
 * OTP that confirms the removal. Its "TXN" reaches the listener as "SEND"; any other statuscode
 * passes through with the server's message.
 */
public class ApiClient extends ApiSender {

    public static ApiClient instance = null;

    public ApiClient(Context context) {
        super(context);
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        passStatus(response, "TXN", "SEND");
    }
}
