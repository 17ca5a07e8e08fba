package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import app.prefs.SessionStore;
import app.common.AppConfig;
import app.core.listener.ResponseListener;
import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Singleton that posts a request and passes the server's statuscode and status back to the latest
 * listener.
 */
public class StatusLoader implements Response.Listener<String>, Response.ErrorListener {

    public static SessionStore helper;
    public static final String TAG = "f";

    public RequestQueue requestQueue;
    public ResponseListener resultCallback;
    public static StatusLoader instance;
    public String lastRequestInfo = "blank";
    public StatusLoader(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getQueue();
    }

    public static StatusLoader getInstance(Context context) {
        if (instance == null) {
            instance = new StatusLoader(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Every failure, whatever its cause, is shown as a connection problem.
        resultCallback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.debug)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Parsing happens first, so the "ELSE" branch below is not reached for "", "[]" or
            // "null". Those throw and give "ERROR".
            JSONObject row = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String statuscode = row.getString("statuscode");
                String status = row.getString("status");
                // "OP" carries the operator list: it is stored (read back at the next start) and
                // loaded for the recharge screens.
                if (statuscode.equals("OP")) helper.saveAuthToken(status);

                // SUCCESS and FAILED pass the server's message through. Any other code is still
                // forwarded as the tag, but with a generic message.
                if (statuscode.equals("SUCCESS")) {
                    resultCallback.onResult(statuscode, status);
                } else if (statuscode.equals("FAILED")) {
                    resultCallback.onResult(statuscode, status);
                } else if (statuscode.equals("OP")) {
                    // The operator list: the session keeps it and fills FieldRegistry from it.
                    helper.saveAuthToken(status);
                    resultCallback.onResult(statuscode, status);
                } else {
                    resultCallback.onResult(statuscode, "Server not Responding!");
                }
            } else {
                resultCallback.onResult("ELSE", "Server not Responding!");
                FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + response));
            }
        } catch (Exception e) {
            resultCallback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.debug)
                Log.e(TAG, e.toString());

            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + response));
        }
        if (AppConfig.debug)
            Log.e(TAG, "Response  :: " + response);
    }

    /**
     * The listener is replaced on each call, so a pending earlier request reports to the newest
     * listener.
     */
    public void request(ResponseListener listener, String url, final Map<String, String> Params) {
        resultCallback = listener;
        ApiRequest strRequest = new ApiRequest(helper, url, Params, this, this);
        if (AppConfig.debug) Log.e(TAG, url.toString() + Params.toString());
        lastRequestInfo = url.toString() + Params.toString();
        strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(strRequest);
    }
}
