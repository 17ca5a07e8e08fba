/*
 * Fetches the offer settings and stores them in the SessionStore without returning a result to any
 * caller. request records the url and params and queues an ApiRequest. onResponse reads
 * enableoffer, title and content and passes them to saveOfferDetails. Errors and unparsable bodies
 * only reach Firebase Crashlytics, plus a log line when AppConfig.debug is set.
 */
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

public class OfferLoader implements Response.Listener<String>, Response.ErrorListener {

    public static SessionStore helper;
    public static final String TAG = "e0";

    public RequestQueue requestQueue;
    public static OfferLoader instance;

    public String lastRequestInfo = "blank";
    
    public OfferLoader(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getQueue();
    }

    public static OfferLoader getInstance(Context context) {
        if (instance == null) {
            instance = new OfferLoader(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Errors are reported only to Crashlytics; the stored offer details stay as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + error.toString()));
        } catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResponse(String response) {
        try {
            // A body that is not a JSON object, or one lacking any of the three keys, throws
            // before saveOfferDetails, so nothing is saved and the raw body is sent to
            // Crashlytics.
            JSONObject row = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String enableoffers = row.getString("enableoffer");
                String title = row.getString("title");
                String content = row.getString("content");

                OfferLoader.helper.saveOfferDetails(enableoffers, title, content);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.debug)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.debug)
            Log.e(TAG, "Response  :: " + response);
    }

    /**
     * lastRequestInfo is set before queuing so that a later error or bad body can be tied to this
     * url and params.
     */
    public void request(ResponseListener listener, String url, final Map<String, String> Params) {
        ApiRequest strRequest = new ApiRequest(helper, url, Params, this, this);
        if (AppConfig.debug) Log.e(TAG, url.toString() + Params.toString());
        lastRequestInfo = url.toString() + Params.toString();
        strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(strRequest);
    }
}
