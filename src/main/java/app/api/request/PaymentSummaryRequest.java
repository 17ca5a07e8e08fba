/*
 * Requests a payment summary object and copies its totals into a Summary and its "data" rows into
 * UserEntry objects. Both are then published through FieldRegistry.summary and
 * FieldRegistry.details before the listener is told "OUT". getInstance creates the shared object
 * and the static SessionStore used by sendRequest. sendRequest records the callback and a key and
 * queues an ApiRequest. Volley calls onResponse or onErrorResponse: error replies are mapped to
 * fixed messages by HTTP status, and both error and parse failures are recorded in Crashlytics
 * with the request key.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.Summary;
import app.billing.UserEntry;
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

public class PaymentSummaryRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "g0";

    /**
     * Each sendRequest overwrites this field, so replies reach the listener from the latest call.
     */
    public ResponseListener callback;

    public RequestQueue requestQueue;
    public static PaymentSummaryRequest instance = null;
    public static SessionStore networkHelper;

    /**
     * Reset to an empty Summary at the start of every reply. It is replaced by the parsed one only
     * after parsing finishes.
     */
    public Summary lastSummary;
    /**
     * Rebuilt for each reply. The same list object is passed to acceptEntries and becomes
     * FieldRegistry.details.
     */
    public List<UserEntry> users;

    public String requestKey = "blank";

    public PaymentSummaryRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static PaymentSummaryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentSummaryRequest(context);
            networkHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A failure without a response body is passed to the listener as an unknown error.
            NetworkResponse networkResponse = error.networkResponse;
            // Failures that carry a response body are mapped by status code
            if (networkResponse != null && networkResponse.data != null) {
                // Example: a 500 with a body gives MSG_SERVER_ERROR. A 403 falls through to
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

        // Recorded after the listener has been called, whatever the status code was.
        Exception e = new Exception(requestKey + " " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onResponse(final String response) {
        try {
            lastSummary = new Summary();
            users = new ArrayList<>();
            // The body is a JSON object here, so "{}" rather than "[]" counts as empty. The
            // registry then gets a blank Summary, while FieldRegistry.details keeps its earlier
            // list.
            if (response.equals("null") || response.equals("") || response.equals("{}")) {
                FieldRegistry.summary = lastSummary;
                callback.onResult("ELSE", "No Record Found!");
            } else {
                JSONObject jsonObj = new JSONObject(response);
                Summary summary = new Summary();
                // Display totals are read as strings. A missing key throws, the listener gets
                // "ERROR", and neither registry field is updated.
                summary.setTotalGiven(jsonObj.getString("totalamtgiven"));
                summary.setTotalReceived(jsonObj.getString("totalamtreceived"));
                summary.setTotalOutstanding(jsonObj.getString("totalamtoutstanding"));
                // getInt throws if the key is missing or not numeric, and cuts a fractional number
                // to its whole part: 12.75 becomes 12.
                summary.acceptCount(jsonObj.getInt("dectotalamtgiven"));
                summary.acceptTotal(jsonObj.getInt("dectotalamtoutstanding"));
                // getString turns the "data" value, even a nested array, into text, which is then
                // parsed again as an array. An empty string skips the rows, so the summary gets no
                // entries and details becomes an empty list.
                if (!jsonObj.getString("data").equals("") && jsonObj.getString("data") != null) {
                    JSONArray getdata = new JSONArray(jsonObj.getString("data"));
                    for (int j = 0; j < getdata.length(); j++) {
                        JSONObject topic = getdata.getJSONObject(j);
                        UserEntry userentry = new UserEntry();
                        // Each row must have all seven keys. A single missing key aborts the whole
                        // reply with "ERROR".
                        userentry.setUserName(topic.getString("user"));
                        userentry.setUserId(topic.getString("userid"));
                        userentry.setRoleName(topic.getString("rolename"));
                        userentry.setAmountGiven(topic.getString("amtgiven"));
                        userentry.setAmountOutstanding(topic.getString("amtoutstanding"));
                        userentry.setAmountReceived(topic.getString("amtreceived"));
                        userentry.setParentUser(topic.getString("parent"));
                        users.add(userentry);
                    }
                    summary.acceptEntries(users);
                }
                // Reached only after every total and row has parsed, so the registry receives a
                // summary only when parsing has fully succeeded.
                lastSummary = summary;
                FieldRegistry.summary = lastSummary;
                FieldRegistry.details = users;
                callback.onResult("OUT", "Load");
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
        this.callback = callback;
        Request<String> payRequest = new ApiRequest(networkHelper, extension, params, this, this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, extension.toString() + params.toString());
        }
        requestKey = extension.toString() + params.toString();
        // The first attempt gets 300000 ms and one retry is allowed. Backoff 1.0 doubles the retry
        // timeout to 600000 ms.
        payRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        requestQueue.add(payRequest);
    }

}
