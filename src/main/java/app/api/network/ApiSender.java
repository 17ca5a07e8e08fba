/*
 * A subclass's public method calls post, which records the listener and a request key, then queues
 * an ApiRequest with this object as both success and error listener. Volley later calls either
 * onResponse, which runs the subclass's parse inside a catch, or onErrorResponse, which maps the
 * HTTP status to a message. Subclasses build parse from the helpers here: readAnswer and
 * passStatus for single status objects, and readRows, readList and reportRows for lists.
 */
package app.api.network;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the request classes that were added beside app.api.request share: each posts its params
 * through ApiRequest on the app's one queue with the five-minute timeout and one retry, reports a
 * failed call to its listener as "ERROR" with a message for the HTTP status, and an answer it
 * cannot read as "ERROR" "Something wrong happening!!". Each subclass reads the server's answer in
 * {@link #parse(String)}. Like the other request classes, each is one shared instance, so a new
 * call takes over the listener of any call still pending.
 */
public abstract class ApiSender implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "ApiSender";

    /**
     * callback and requestKey are rewritten by each post and read back when an answer or error
     * arrives; before any post, requestKey is "blank".
     */
    public RequestQueue requestQueue;
    public SessionStore session;
    public ResponseListener callback;
    public String requestKey = "blank";

    protected ApiSender(Context context) {
        // The queue is the process-wide one from RequestQueueProvider, while each sender builds
        // its own SessionStore on the context passed in.
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
        session = new SessionStore(context);
    }

    /** Reads the server's answer and reports it to the listener. */
    protected abstract void parse(String response) throws Exception;

    /** Posts params to url; the outcome reaches callback. */
    protected void post(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new ApiRequest(session, url, params, this, this);
        if (AppConfig.isDebug) {
            // Logs the url followed by the params map's toString, only when AppConfig.isDebug is
            // set.
            Log.e(TAG, url + params);
        }
        requestKey = url + params;
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }

    /** True for the bodies the server sends when it has nothing to say: "null", "" or "[]". */
    protected static boolean isEmpty(String response) {
        // Checked in this order, so a null body never reaches equals. A body of spaces is not
        // empty here, but readRows trims before calling this.
        return response == null || response.equals("null") || response.equals("") || response.equals("[]");
    }

    /**
     * The answer as a JSON object, or null once an empty body was reported as "ELSE" "Server not
     * Responding!".
     */
    protected JSONObject readAnswer(String response) throws Exception {
        if (isEmpty(response)) {
            // The listener gets "ELSE" and no exception is thrown, so the null return tells the
            // subclass to stop.
            callback.onResult("ELSE", "Server not Responding!");
            return null;
        }
        return new JSONObject(response);
    }

    /**
     * Reads a {statuscode, status} answer: "SUCCESS" is reported as successCode, any other code
     * as it came, each with the server's message. An empty body is "ELSE".
     */
    protected void passStatus(String response, String successCode) throws Exception {
        passStatus(response, "SUCCESS", successCode);
    }

    /**
     * Reads a {statuscode, status} answer: the code okCode is reported as successCode, any other
     * code as it came, each with the server's message. An empty body is "ELSE".
     */
    protected void passStatus(String response, String okCode, String successCode) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        // Both keys must be present; a missing one throws, and onResponse reports "ERROR" instead.
        String status = result.getString("statuscode");
        String message = result.getString("status");
        // For example, {"statuscode":"SUCCESS","status":"Done"} with successCode "OK" goes out as
        // "OK", "Done", and {"statuscode":"FAILED","status":"Low balance"} goes out as "FAILED",
        // "Low balance".
        callback.onResult(status.equals(okCode) ? successCode : status, message);
    }

    /** Reads one row of a list answer. */
    protected interface RowReader<T> {
        T read(JSONObject row) throws JSONException;
    }

    /** Each row of rows, read by reader, in a fresh list. */
    protected static <T> List<T> readList(JSONArray rows, RowReader<T> reader) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(reader.read(rows.getJSONObject(i)));
        }
        return list;
    }

    /** Stores the remitter of an IPay answer as the current IPay remitter. */
    protected void saveIpayRemitter(JSONObject remitter) throws JSONException {
        // All twelve keys are required; getString throws on any missing one before setIpayDetails
        // runs, so a partial remitter is never stored.
        session.setIpayDetails(remitter.getString("id"), remitter.getString("name"), remitter.getString("mobile"),
                remitter.getString("address"), remitter.getString("pincode"), remitter.getString("city"),
                remitter.getString("state"), remitter.getString("kycstatus"), remitter.getString("kycdocs"),
                remitter.getString("consumedlimit"), remitter.getString("remaininglimit"), remitter.getString("is_verified"));
    }

    /**
     * The rows of a list answer (an empty body gives no rows). A {statuscode, status} object in
     * place of the list (a refused call) is reported as it came, and null is returned.
     */
    protected JSONArray readRows(String response) throws Exception {
        // Trimming first lets a padded body such as " [] " count as empty, and lets a padded
        // object be recognised by its leading brace.
        String body = response == null ? "" : response.trim();
        if (body.startsWith("{")) {
            JSONObject result = new JSONObject(body);
            // The object must carry statuscode and status; a body starting with a brace but
            // lacking them throws into onResponse's "ERROR".
            callback.onResult(result.getString("statuscode"), result.getString("status"));
            return null;
        }
        return isEmpty(body) ? new JSONArray() : new JSONArray(body);
    }

    /** Reports a loaded list: code when it has rows, "ELSE" "No Record Found!" when empty. */
    protected void reportRows(String code, int count) {
        reportRows(code, count, "ELSE", "No Record Found!");
    }

    /** Reports a loaded list: code "Load" when it has rows, emptyCode emptyMessage when empty. */
    protected void reportRows(String code, int count, String emptyCode, String emptyMessage) {
        // A count of zero or less is the empty case; for example, reportRows("HISTORY", 3) sends
        // "HISTORY", "Load".
        if (count > 0) {
            callback.onResult(code, "Load");
        } else {
            callback.onResult(emptyCode, emptyMessage);
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            parse(response);
        } catch (Exception e) {
            // Any exception from parse ends here, including a missing JSON key, and the raw body
            // is sent to Crashlytics with the request key.
            callback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestKey + " " + response));
            if (AppConfig.isDebug) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConfig.isDebug) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // No networkResponse means the call got no HTTP answer, for example after a timeout or
        // with no connection; status 0 then falls through to the generic message.
        int statusCode = networkResponse == null ? 0 : networkResponse.statusCode;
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
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestKey + " " + error));
    }
}
