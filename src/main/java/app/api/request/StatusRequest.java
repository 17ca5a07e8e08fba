package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import app.common.AppConfig;
import app.api.listener.ResponseListener;
import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import app.prefs.SessionStore;
import h.b.a.e_2;
import h.b.a.k_2;
import h.b.a.m_2;
import h.b.a.n_2;
import h.b.a.o_2;
import h.b.a.t;
import org.json.JSONObject;

/**
 * Singleton that passes the server's statuscode and status fields straight through to the
 * listener, without checking them.
 */
public class StatusRequest implements o_2.b<String>, o_2.a {

    public static final String TAG = "g";

    public ResponseListener callback;

    public n_2 requestQueue;
    /**
     * One shared instance, so a new sendRequest takes over the callback and requestKey from any
     * request still pending.
     */
    public static StatusRequest instance = null;
    public static SessionStore networkHelper;

    public String requestKey = "blank";

    public StatusRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static StatusRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusRequest(context);
            networkHelper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void b(t error) {
        try {
            // If the failure carries no response body, the listener is never called, and only the
            // crash report below is sent.
            k_2 networkResponse = error.g;
            // Only failures that carry a response body are passed to the listener
            if (networkResponse != null && networkResponse.b != null) {
                if (networkResponse.a == 404) {
                    callback.onResult("ERROR", AppConfig.MSG_NOT_FOUND);
                } else if (networkResponse.a == 500) {
                    callback.onResult("ERROR", AppConfig.MSG_SERVER_ERROR);
                } else if (networkResponse.a == 503) {
                    callback.onResult("ERROR", AppConfig.MSG_SERVICE_UNAVAILABLE);
                } else if (networkResponse.a == 504) {
                    callback.onResult("ERROR", AppConfig.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConfig.MSG_UNKNOWN_ERROR);
                }
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConfig.MSG_UNKNOWN_ERROR);
        }
        // Sent after every failure, using the key of the most recent request rather than
        // necessarily the one that failed.
        Exception e = new Exception(requestKey + " " + error.toString());
        h.h.b.j.c.a().d(e);
    }

    @Override
    public void a(final String response) {
        try {
            // Unlike the summary request, an empty reply here is "[]" and not "{}". A reply that
            // passes this check but is not a JSON object fails the parse and is reported as ERROR.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject result = new JSONObject(response);
                // This repeats the check above, so it is always true at this point.
                if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                    String status = result.getString("statuscode");
                    String message = result.getString("status");
                    callback.onResult(status, message);
                }
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            Exception e2 = new Exception(requestKey + " " + response);
            h.h.b.j.c.a().d(e2);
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
        m_2<String> payRequest = new ApiRequest(networkHelper, extension, params, this, this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, extension.toString() + params.toString());
        }
        requestKey = extension.toString() + params.toString();
        // The same five-minute timeout, one retry and constant backoff as the other requests.
        payRequest.W(new e_2(
                300000,
                1,
                1.0F));
        requestQueue.a(payRequest);
    }

}
