/*
 * Posts the OTP check and, in parse, reads the JSON answer; on TXN it saves the remitter from
 * data.remitter before renaming the code, so the listener already finds the stored remitter when
 * it hears TXN0.
 */
package app.core.network.client;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Checks the OTP of a new IPay remitter. The registration answers on the same listener with TXN,
 * so a checked OTP is reported as "TXN0", once the remitter (now with its verified flag) is stored
 * through SessionStore; other codes pass through with the server's message.
 */
public class IpayApiClient extends ApiSender {

    public static IpayApiClient instance = null;

    public IpayApiClient(Context context) {
        super(context);
    }

    public static IpayApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new IpayApiClient(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        // A null result means the answer could not be read; this method then stores nothing and
        // makes no listener call.
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("TXN")) {
            saveIpayRemitter(result.getJSONObject("data").getJSONObject("remitter"));
            // The renamed code lets one listener tell this check apart from RemitterApiClient's
            // registration answer, which keeps plain TXN.
            statusCode = "TXN0";
        }
        callback.onResult(statusCode, result.getString("status"));
    }
}
