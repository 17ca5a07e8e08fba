/*
 * Fetches a JSON array of id/name pairs, turns each into a Setting and publishes the list in
 * FieldRegistry.settings before telling a ResponseListener "PK"/"Load". getInstance creates one
 * shared object plus the static SessionStore. sendRequest records the callback and a key and
 * queues an ApiRequest. Volley then calls back into onResponse or onErrorResponse. Error replies
 * are mapped to fixed messages by HTTP status, and like parse failures they are sent to
 * Crashlytics tagged with the request key.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.Setting;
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

public class IdNameListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "h0";

    /**
     * Each sendRequest overwrites this field, so replies go to the most recently set listener.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public static IdNameListRequest instance = null;
    public static SessionStore networkHelper;
    /**
     * Rebuilt on every reply. After a successful parse it holds the same list object that is
     * published to FieldRegistry.settings.
     */
    public List<Setting> items;

    public String requestKey = "blank";

    public IdNameListRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static IdNameListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new IdNameListRequest(context);
            networkHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Failures that carry no response body are reported to the listener as unknown errors.
            NetworkResponse networkResponse = error.networkResponse;
            // Failures that carry a response body are mapped by status code
            if (networkResponse != null && networkResponse.data != null) {
                // A 504 with a body yields MSG_GATEWAY_TIMEOUT. Any code other than 404, 500, 503
                // and 504 yields MSG_UNKNOWN_ERROR.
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
        // Recorded after the listener is called, with the key of the latest sendRequest.
        Exception e = new Exception(requestKey + " " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onResponse(final String response) {
        try {
            // A fresh list per reply keeps earlier entries out of the result.
            items = new ArrayList<>();
            // An empty reply counts as success here: the registry gets an empty list and the
            // listener still hears "PK"/"Load".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                FieldRegistry.settings = items;
                callback.onResult("PK", "Load");
            } else {
                JSONArray getdata = new JSONArray(response);
                for (int j = 0; j < getdata.length(); j++) {
                    JSONObject topic = getdata.getJSONObject(j);
                    Setting item = new Setting();
                    // Both fields are read with getString, so a missing "id" or "name" throws and
                    // ends the loop. The registry then keeps its previous list, because the
                    // assignment comes after the loop.
                    item.setSettingKey(topic.getString("id"));
                    item.setSettingValue(topic.getString("name"));
                    items.add(item);
                }
                FieldRegistry.settings = items;
                callback.onResult("PK", "Load");
            }
        } catch (Exception e) {
            // Reached on a body that is not an array or on a malformed element. The raw body is
            // recorded with the request key.
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConfig.DEBUG) {
                Log.e(TAG, e.toString());
            }
            Exception e2 = new Exception(requestKey + " " + response);
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
        if (AppConfig.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener callback, String extn, Map<String, String> params) {
        this.callback = callback;
        Request<String> idNameListRequest = new ApiRequest(networkHelper, extn, params, this, this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, extn.toString() + params.toString());
        }
        requestKey = extn.toString() + params.toString();
        // The first attempt waits 300000 ms and one retry is allowed. The retry waits 600000 ms,
        // since backoff 1.0 adds the current timeout once.
        idNameListRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        requestQueue.add(idNameListRequest);
    }

}
