/*
 * Fetches award records over Volley and publishes them as AwardItem objects in
 * FieldRegistry.awards. Callers get the shared instance from getInstance, which also creates the
 * static SessionStore that every ApiRequest is built with, and then call fetchAwards. The object
 * is both the success and the error listener. Every outcome therefore reaches the callback stored
 * by the latest fetchAwards call, tagged "WIN", "ELSE" or "ERROR", and every failure is also sent
 * to the crash report together with the info string.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import app.billing.AwardItem;
import app.common.AppConfig;
import app.core.data.FieldRegistry;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwardManager implements Response.Listener<String>, Response.ErrorListener {

    public RequestQueue requestQueue;
    public ResponseListener callback;
    /**
     * Set only inside getInstance, so it stays null if the constructor is used before getInstance
     * has ever run.
     */
    public static SessionStore database;

    public static AwardManager instance = null;
    public AwardManager(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }
    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return that same object.
     */
    public static AwardManager getInstance(Context context) {
        if (instance == null) {
            instance = new AwardManager(context);
            database = new SessionStore(context);
        }
        return instance;
    }

    public static final String TAG = "y0";

    /**
     * Replaced with a new list at the start of every response, so it holds only the latest
     * response's entries.
     */
    public List<AwardItem> awards;
    public String info = "blank";

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse ntwkResponse = error.networkResponse;
            // Without a NetworkResponse or a body, as on a timeout or a lost connection, the
            // generic message is used.
            if (ntwkResponse != null && ntwkResponse.data != null) {
                int statusCode = 0;
                if (ntwkResponse != null) {
                    statusCode = ntwkResponse.statusCode;
                }
                // Maps the HTTP status to a message: 404, 500, 503 and 504 each get their own
                // AppConfig text, while any other status, for example 401, gets errorGeneric.
                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConfig.errorNotFound);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConfig.errorServer);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConfig.errorUnavailable);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConfig.errorGatewayTimeout);
                } else {
                    callback.onResult("ERROR", AppConfig.errorGeneric);
                }
                if (AppConfig.isDebug) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConfig.errorGeneric);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            callback.onResult("ERROR",AppConfig.errorGeneric);
        }
        //crash reporting
        FirebaseCrashlytics.getInstance().recordException(new Exception(info + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            awards = new ArrayList<AwardItem>();
            // The bodies "null", "" and "[]" mean no records. The empty list is still published to
            // FieldRegistry.awards, which clears older entries, and the listener gets "ELSE".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                FieldRegistry.awards = awards;
                callback.onResult("ELSE", "No Record Found!");
            } else {
                JSONArray ArrayObject = new JSONArray(response);
                // Every element needs all six keys. A missing key makes getString throw, which
                // drops the whole response and leaves FieldRegistry.awards as it was.
                for (int i = 0; i < ArrayObject.length(); i++) {
                    JSONObject object = (JSONObject) ArrayObject.getJSONObject(i);
                    AwardItem c = new AwardItem();
                    c.setUser(object.getString("user"));
                    c.setAwardedAmount(object.getString("awardedamount"));
                    c.setDescription(object.getString("description"));
                    c.setSchemeName(object.getString("schemename"));
                    c.setTimestamp(object.getString("timestamp"));
                    c.setParent(object.getString("parent"));
                    awards.add(c);
                }
                FieldRegistry.awards = awards;
                callback.onResult("WIN", "Load");
            }
        }
        catch(Exception e)
        {
            // The crash report gets the raw body together with info, not the exception itself.
            callback.onResult("ERROR","Something wrong happening!!");
            //crash reporting
            FirebaseCrashlytics.getInstance().recordException(new Exception(info + " " + response));
            if (AppConfig.isDebug)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.isDebug) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Replaces the shared callback, so overlapping fetches all report to the latest caller's
     * listener.
     */
    public void fetchAwards(final ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;

        Request<String> request = new ApiRequest(database, url, params, this, this);
        if (AppConfig.isDebug) {
            Log.e(TAG, url.toString() + params.toString());
        }
        //for logging
        info = url.toString() + params.toString();
        //init retry
        int socketTimeout = 300000;
        // Uses a 300000 ms first timeout, one retry and a multiplier of 1, so the retry gets
        // 300000 + 300000 × 1 = 600000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                1);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }
}
