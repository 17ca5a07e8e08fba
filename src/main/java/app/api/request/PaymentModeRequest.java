/*
 * Loads payment modes as a JSON array and turns each element into an Option. The list is published
 * to FieldRegistry.paymentModeList and saved through the SessionStore, then the listener is told
 * "MODE". getInstance must run first, because it creates the static SessionStore that sendRequest
 * passes to ApiRequest and that onResponse saves through. sendRequest records the callback and a
 * key and queues the request. Volley then calls onResponse or onErrorResponse, and both record
 * failures in Crashlytics with the stored key.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.Option;
import app.core.data.FieldRegistry;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentModeRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "i0";

    /**
     * Each sendRequest replaces this field, so a reply reaches the listener from the most recent
     * call.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public static PaymentModeRequest instance = null;
    public static SessionStore networkHelper;
    /**
     * Replaced only when a non-empty reply arrives. An empty reply leaves both this list and the
     * registry as they were.
     */
    public List<Option> modes;

    public String requestKey = "blank";

    public PaymentModeRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static PaymentModeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentModeRequest(context);
            networkHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Failures that carry no response body are reported as an unknown error.
            NetworkResponse networkResponse = error.networkResponse;
            // Failures that carry a response body are mapped by status code
            if (networkResponse != null && networkResponse.data != null) {
                // Example: a 404 with a body gives MSG_NOT_FOUND. A body-carrying code outside
                // 404, 500, 503 and 504 gives MSG_UNKNOWN_ERROR.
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
        // Recorded after the listener call, using the key from the latest sendRequest.
        Exception e = new Exception(requestKey + " " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onResponse(final String response) {
        try {
            // Unlike the id/name list, an empty array here is reported as "ELSE" with a fixed
            // text, and nothing is stored or saved.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                modes = new ArrayList<>();
                JSONArray getdata = new JSONArray(response);
                for (int j = 0; j < getdata.length(); j++) {
                    JSONObject topic = getdata.getJSONObject(j);
                    Option mode = new Option();
                    // "id" goes into the label and "paymentmode" into the value:
                    // {"id":"2","paymentmode":"Cash"} gives label "2", value "Cash". A missing key
                    // throws and aborts the reply.
                    mode.setOptionLabel(topic.getString("id"));
                    mode.setOptionValue(topic.getString("paymentmode"));
                    modes.add(mode);
                }
                // The registry and the SessionStore are written only after every element has
                // parsed, so a bad element leaves both unchanged. Both writes are made before the
                // listener is called.
                FieldRegistry.paymentModeList = modes;
                networkHelper.saveUserModes(modes);
                callback.onResult("MODE", "Load");
            }
        } catch (Exception e) {
            // The listener hears "ERROR" before the raw body and key are recorded.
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
        this.callback = callback;
        Request<String> modeRequest = new ApiRequest(networkHelper, extension, params, this, this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, extension.toString() + params.toString());
        }
        requestKey = extension.toString() + params.toString();
        // The first attempt has a 300000 ms timeout and one retry is allowed. With backoff 1.0 the
        // retry gets 600000 ms.
        modeRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        requestQueue.add(modeRequest);
    }

}
