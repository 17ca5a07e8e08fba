/*
 * Loads the user's bank accounts as a JSON array, maps each row onto an Address and publishes the
 * list in FieldRegistry.bankList. request stores the listener and a url-plus-params string, then
 * queues an ApiRequest whose success and failure both come back here. onResponse and
 * onErrorResponse report a tag and message to that stored listener. Network errors and unparsable
 * bodies are also sent to Firebase Crashlytics together with the stored request string.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.Address;
import app.prefs.SessionStore;
import app.core.data.FieldRegistry;
import app.common.AppConfig;
import app.core.listener.ResponseListener;
import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Singleton that loads the bank account list into FieldRegistry.bankList and reports the result to
 * the listener given to the latest request.
 */
public class BankListLoader implements Response.Listener<String>, Response.ErrorListener {

    public static SessionStore helper;
    public static final String TAG = "e";
    /**
     * Url and params of the latest request, attached to crash reports; stays "blank" until request
     * runs.
     */
    public String lastRequestInfo = "blank";

    public RequestQueue requestQueue;
    public ResponseListener resultCallback;
    public static BankListLoader instance;

    public BankListLoader(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getQueue();
    }

    public static BankListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BankListLoader(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // An error without a network response, or without a response body, gets the default
            // message. It is also sent to the crash reporter below.
            if (error.networkResponse == null || error.networkResponse.data == null) {
                resultCallback.onResult("ERROR", AppConfig.defaultErrorMessage);
            } else {
                // Only 404, 500, 503 and 504 have their own AppConfig messages; any other status,
                // for example 502, falls through to defaultErrorMessage. The tag is "ERROR" in
                // every case.
                int httpStatusCode = 0;
                if (error != null && error.networkResponse != null) {
                    httpStatusCode = error.networkResponse.statusCode;
                }
                if (httpStatusCode == 404) {
                    resultCallback.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (httpStatusCode == 500) {
                    resultCallback.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (httpStatusCode == 503) {
                    resultCallback.onResult("ERROR", AppConfig.unavailableMessage);
                } else if (httpStatusCode == 504) {
                    resultCallback.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    resultCallback.onResult("ERROR", AppConfig.defaultErrorMessage);
                }
                if (AppConfig.debug)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());

            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onResult("ERROR", AppConfig.defaultErrorMessage);
        }

        // Runs for every error, after whichever branch told the listener.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    /**
     * Rebuilt on every response; FieldRegistry.bankList receives this same list object.
     */
    public List<Address> banks;

    @Override
    public void onResponse(String response) {
        try {
            banks = new ArrayList<>();
            // The bodies "null", "" and "[]" mean no accounts: an empty list is still published,
            // replacing the previous one, and the listener gets "ELSE".
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {

                    // A row missing any of the six keys throws, so the whole list is dropped and
                    // FieldRegistry.bankList keeps its earlier value.
                    JSONObject row = array.getJSONObject(i);

                    // Address fields carry account data: id goes to house number, bankname to
                    // landmark, accountname to street, accountnumber to city, branchname to postal
                    // code and ifsc to district.
                    Address entry = new Address();
                    entry.setHouseNumber(row.getString("id"));
                    entry.setLandmark(row.getString("bankname"));
                    entry.setStreet(row.getString("accountname"));
                    entry.setCity(row.getString("accountnumber"));
                    entry.setPostalCode(row.getString("branchname"));
                    entry.setDistrict(row.getString("ifsc"));

                    banks.add(entry);

                }
                FieldRegistry.bankList = banks;
                resultCallback.onResult("BANK", "Bank Load");

            } else {
                FieldRegistry.bankList = banks;
                resultCallback.onResult("ELSE", "No Record Found Bank!");
            }

        } catch (Exception e) {
            // The raw body goes to Crashlytics with the request string, and the published list is
            // left untouched.
            resultCallback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.debug)
                Log.e(TAG, e.toString());

        }
        if (AppConfig.debug)
            Log.e(TAG, "Response  :: " + response);
    }

    /**
     * Needs an instance from getInstance so helper is set; uses the same retry policy as the other
     * loaders, 300000 ms with one retry.
     */
    public void request(ResponseListener listener, String url, final Map<String, String> Params) {
        resultCallback = listener;
        ApiRequest strRequest = new ApiRequest(helper, url, Params, this, this);
        if (AppConfig.debug) Log.e(TAG, url.toString() + Params.toString());
        lastRequestInfo = url.toString() + Params.toString();
        strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(strRequest);
    }
}
