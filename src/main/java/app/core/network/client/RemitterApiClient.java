/*
 * Posts the registration or resend call; parse reads the JSON answer and, only for TXN, saves
 * data.remitter before reporting, so the OTP screen opened by the listener can already read the
 * stored remitter id.
 */
package app.core.network.client;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Registers an IPay remitter (mobile, name, surname, pincode), or sends the OTP again. On "TXN"
 * the server has sent the OTP: the remitter it created, not yet verified, is stored through
 * SessionStore so that the OTP check can name its id. The listener hears the server's statuscode
 * and status.
 */
public class RemitterApiClient extends ApiSender {

    public static RemitterApiClient instance = null;

    public RemitterApiClient(Context context) {
        super(context);
    }

    public static RemitterApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterApiClient(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        // Any other code stores nothing, so a remitter saved by an earlier call stays in place; a
        // TXN answer without data.remitter makes getJSONObject throw before the listener is
        // called.
        if (statusCode.equals("TXN")) {
            saveIpayRemitter(result.getJSONObject("data").getJSONObject("remitter"));
        }
        callback.onResult(statusCode, result.getString("status"));
    }
}
