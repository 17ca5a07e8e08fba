package app.core.network.client;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONException;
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
        if (isEmpty(response)) {
            callback.onResult("ELSE", "Server not Responding!");
            return;
        }
        JSONObject result = new JSONObject(response);
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("TXN")) {
            saveRemitter(result.getJSONObject("data").getJSONObject("remitter"));
        }
        callback.onResult(statusCode, result.getString("status"));
    }

    /** Stores the remitter of the reply as the current IPay remitter. */
    private void saveRemitter(JSONObject remitter) throws JSONException {
        session.setIpayDetails(remitter.getString("id"), remitter.getString("name"), remitter.getString("mobile"),
                remitter.getString("address"), remitter.getString("pincode"), remitter.getString("city"),
                remitter.getString("state"), remitter.getString("kycstatus"), remitter.getString("kycdocs"),
                remitter.getString("consumedlimit"), remitter.getString("remaininglimit"), remitter.getString("is_verified"));
    }
}
