/*
 * Posts an IPay transfer and renames the transfer's success and pending codes so the listener can
 * tell them apart from the TXN and SUCCESS it gets from other calls. request forwards to post.
 * parse reads the answer through readAnswer and passes exactly one (code, message) pair to the
 * callback.
 */
package app.base.remit.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends an IPay money transfer to a beneficiary (IMPS or NEFT). The remitter status and the
 * re-login answer on the same listener with TXN and SUCCESS, so the transfer's own outcome is
 * tagged: "SIPAY" when done, "PIPAY" when accepted and pending; FAILED and other codes pass
 * through with the server's message.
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

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // A null from readAnswer ends parse here with no callback from this method.
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        String status = result.getString("status");
        // Example: {statuscode: SUCCESS, status: Done} reaches the listener as (SIPAY, Done);
        // {statuscode: FAILED, status: X} arrives unchanged as (FAILED, X).
        if (statusCode.equals("SUCCESS")) {
            callback.onResult("SIPAY", status);
        } else if (statusCode.equals("PENDING")) {
            callback.onResult("PIPAY", status);
        } else {
            callback.onResult(statusCode, status);
        }
    }
}
