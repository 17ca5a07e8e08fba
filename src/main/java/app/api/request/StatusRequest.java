/*
 * Sends an API call and forwards the reply's "statuscode" and "status" values to a
 * ResponseListener as they are, without remapping. getInstance creates the shared object and the
 * static SessionStore. sendRequest builds a fresh handler through the private constructor, holding
 * its own callback and key, and queues an ApiRequest whose replies go to that handler. Error
 * replies become fixed messages chosen by HTTP status, and failures are recorded in Crashlytics
 * with the handler's key.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import app.common.AppConfig;
import app.core.listener.ResponseListener;
import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import app.prefs.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.json.JSONObject;

public class StatusRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "g";

    /**
     * Null on the shared instance. It is set only on the per-request handlers.
     */
    public ResponseListener callback;

    public RequestQueue requestQueue;
    /**
     * Shared instance; each sendRequest delivers its reply to the callback it was given.
     */
    public static StatusRequest instance = null;
    /**
     * Static and assigned only in getInstance, so that call must happen before any sendRequest.
     * The handlers share the store through this field.
     */
    public static SessionStore networkHelper;

    /**
     * On a handler this holds the endpoint plus params text; on the shared instance it stays
     * "blank".
     */
    public String requestKey = "blank";

    public StatusRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Called only from sendRequest, so each request gets its own listener and key while reusing
     * the shared queue.
     */
    private StatusRequest(RequestQueue requestQueue, ResponseListener callback, String requestKey) {
        this.requestQueue = requestQueue;
        this.callback = callback;
        this.requestKey = requestKey;
    }

    public static StatusRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusRequest(context);
            networkHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // If the failure carries no response body, the listener gets an unknown error.
            NetworkResponse networkResponse = error.networkResponse;
            // Failures that carry a response body are mapped by status code
            if (networkResponse != null && networkResponse.data != null) {
                // Example: a 504 with a body gives MSG_GATEWAY_TIMEOUT. A 400 gives
                // MSG_UNKNOWN_ERROR.
                if (networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConfig.MSG_NOT_FOUND);
                } else if (networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConfig.MSG_SERVER_ERROR);
                } else if (networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConfig.MSG_SERVICE_UNAVAILABLE);
                } else if (networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConfig.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConfig.MSG_UNKNOWN_ERROR);
                }
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConfig.MSG_UNKNOWN_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.MSG_UNKNOWN_ERROR);
        }
        // Sent after every failure, using the key of the request that failed.
        Exception e = new Exception(requestKey + " " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onResponse(final String response) {
        try {
            // These bodies skip parsing and are reported as "ELSE" with a fixed text.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject result = new JSONObject(response);
                if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                    // Whatever statuscode the server sends, such as "SUCCESS" or "FAILED", is
                    // passed on as the tag with its message. A missing key throws and ends up in
                    // the catch block.
                    String status = result.getString("statuscode");
                    String message = result.getString("status");
                    callback.onResult(status, message);
                }
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            Exception e2 = new Exception(requestKey + " " + response);
            FirebaseCrashlytics.getInstance().recordException(e2);
            if (AppConfig.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener callback, String extension, Map<String, String> params) {
        // Concatenation calls params.toString: "x" with {id=7} gives "x{id=7}".
        String key = extension + params;
        StatusRequest handler = new StatusRequest(requestQueue, callback, key);
        Request<String> payRequest = new ApiRequest(networkHelper, extension, params, handler, handler);
        if (AppConfig.DEBUG) {
            Log.e(TAG, key);
        }
        // The first attempt gets 300000 ms and one retry is allowed. Backoff 1.0 raises the retry
        // timeout to 600000 ms.
        payRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        requestQueue.add(payRequest);
    }

}
