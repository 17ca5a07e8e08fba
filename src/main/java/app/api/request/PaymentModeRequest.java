package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.Option;
import app.api.cache.FieldRegistry;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that loads payment modes into FieldRegistry and into SessionStore, then reports
 * "MODE".
 */
public class PaymentModeRequest implements o_2.b<String>, o_2.a {

    public static final String TAG = "i0";

    public ResponseListener callback;
    public n_2 requestQueue;
    /**
     * Shared instance, so the callback and requestKey belong to whichever sendRequest ran last.
     */
    public static PaymentModeRequest instance = null;
    public static SessionStore networkHelper;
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
    public void b(t error) {
        try {
            // Failures that carry no response body produce no listener call.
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
        // Reported on every failure, using the latest requestKey.
        Exception e = new Exception(requestKey + " " + error.toString());
        h.h.b.j.c.a().d(e);
    }

    @Override
    public void a(final String response) {
        try {
            // Unlike IdNameListRequest, an empty list here is reported as "ELSE" and not as a
            // load, and the stored modes are left unchanged.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                // This list is created only on the non-empty path, so the modes field keeps its
                // previous list after an empty reply.
                modes = new ArrayList<>();
                JSONArray getdata = new JSONArray(response);
                for (int j = 0; j < getdata.length(); j++) {
                    JSONObject topic = getdata.getJSONObject(j);
                    Option mode = new Option();
                    mode.setId(topic.getString("id"));
                    mode.setPaymentMode(topic.getString("paymentmode"));
                    modes.add(mode);
                }
                // The in-memory registry is updated before SessionStore. If setPaymentModes
                // throws, the registry already holds the new list but the caller receives ERROR.
                FieldRegistry.paymentModes = modes;
                networkHelper.setPaymentModes(modes);
                callback.onResult("MODE", "Load");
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
        m_2<String> modeRequest = new ApiRequest(networkHelper, extension, params, this, this);
        if (AppConfig.DEBUG) {
            Log.e(TAG, extension.toString() + params.toString());
        }
        requestKey = extension.toString() + params.toString();
        // Five-minute timeout, one retry, backoff 1.0.
        modeRequest.W(new e_2(
                300000,
                1,
                1.0F));
        requestQueue.a(modeRequest);
    }

}
