/*
 * Sends an API call and relays the "statuscode" and "status" fields of the JSON reply to a
 * ResponseListener. The shared instance from getInstance only supplies the request queue and sets
 * the static SessionStore. Each sendRequest builds a separate handler through the private
 * constructor, carrying its own callback and key. Volley then invokes that handler's onResponse or
 * onErrorResponse. Failures are mapped to fixed messages and recorded in Crashlytics with the
 * handler's key.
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

public class ResultRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "h";

    /**
     * Stays null on the shared instance. Only the handlers built in sendRequest set it.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    /**
     * Shared instance; each sendRequest delivers its reply to the callback it was given.
     */
    public static ResultRequest instance = null;
    /**
     * Static, so handlers made by the private constructor use the store that getInstance created.
     * getInstance must therefore run before sendRequest.
     */
    public static SessionStore networkHelper;

    /**
     * Stays "blank" on the shared instance. Each handler gets the endpoint plus params text: for
     * example "x" with {id=7} gives "x{id=7}".
     */
    public String requestKey = "blank";

    public ResultRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Used only by sendRequest. It skips RequestQueueProvider and reuses the queue that the shared
     * instance already holds.
     */
    private ResultRequest(RequestQueue requestQueue, ResponseListener callback, String requestKey) {
        this.requestQueue = requestQueue;
        this.callback = callback;
        this.requestKey = requestKey;
    }

    public static ResultRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ResultRequest(context);
            networkHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Failures that carry no response body are reported as unknown errors.
            NetworkResponse networkResponse = error.networkResponse;
            // Failures that carry a response body are mapped by status code
            if (networkResponse != null && networkResponse.data != null) {
                // Example: a 503 with a body gives MSG_SERVICE_UNAVAILABLE. Codes outside the four
                // listed give MSG_UNKNOWN_ERROR.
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
        // Reported on every failure, tagged with the failed request's endpoint and params.
        Exception e = new Exception(requestKey + " " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onResponse(final String response) {
        try {
            // These bodies are treated as no reply. Any other body must parse as a JSON object
            // holding "statuscode" and "status".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject result = new JSONObject(response);
                String status = result.getString("statuscode");
                String message = result.getString("status");
                // SUCCESS and FAILED both pass the server message through unchanged. Any other
                // code is forwarded with a fixed text: "PENDING" gives ("PENDING", "Server not
                // Responding!").
                if (status.equals("SUCCESS")) {
                    callback.onResult(status, message);
                } else if (status.equals("FAILED")) {
                    callback.onResult(status, message);
                } else {
                    callback.onResult(status, "Server not Responding!");
                }

            }
        } catch (Exception e) {
            // Reached when parsing fails or a key is missing. The raw body is recorded with this
            // handler's key.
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

    public void sendRequest(ResponseListener callback, String extn, Map<String, String> params) {
        // String concatenation calls params.toString, giving the same key format as the request
        // classes that store the key on the shared instance.
        String key = extn + params;
        ResultRequest handler = new ResultRequest(requestQueue, callback, key);
        Request<String> requestInstance = new ApiRequest(networkHelper, extn, params, handler, handler);
        if (AppConfig.DEBUG) {
            Log.e(TAG, key);
        }
        // The first attempt gets 300000 ms and one retry is allowed. With backoff 1.0 the retry
        // waits 600000 ms.
        requestInstance.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        requestQueue.add(requestInstance);
    }

}
