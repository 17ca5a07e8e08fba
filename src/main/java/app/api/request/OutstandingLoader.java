/*
 * Loads an outstanding-amount report: one JSON object with overall totals and a data array of
 * transactions, each with note denominations and a list of collections. onResponse builds a Report
 * and a TransactionDetails list and attaches the list to the Report. It publishes both through
 * FieldRegistry.totals and FieldRegistry.groups, then tells the listener stored by request. Errors
 * map HTTP statuses to AppConfig messages as the bank list loader does and are always sent to
 * Firebase Crashlytics with the latest url and params.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.AmountEntry;
import app.billing.Report;
import app.billing.TransactionDetails;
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

public class OutstandingLoader implements Response.Listener<String>, Response.ErrorListener {

    public static SessionStore helper;
    public static final String TAG = "f0";

    public RequestQueue requestQueue;
    public ResponseListener resultCallback;
    public static OutstandingLoader instance;

    public String lastRequestInfo = "blank";

    public OutstandingLoader(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getQueue();
    }

    public static OutstandingLoader getInstance(Context context) {
        if (instance == null) {
            instance = new OutstandingLoader(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Same rule as the other loaders: without a response or body, the listener gets the
            // default message.
            if (error.networkResponse == null || error.networkResponse.data == null) {
                resultCallback.onResult("ERROR", AppConfig.defaultErrorMessage);
            } else {
                int httpStatusCode = 0;
                if (error != null && error.networkResponse != null) {
                    httpStatusCode = error.networkResponse.statusCode;
                }
                // 404, 500, 503 and 504 each have a dedicated message; any other status, for
                // example 401, gets defaultErrorMessage.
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

        // Recorded for every error, after the listener has been told.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    /**
     * Both are replaced at the start of each response, so after a failed parse they hold an empty
     * Report and list while FieldRegistry keeps the earlier ones.
     */
    public Report summary;
    public List<TransactionDetails> items;

    @Override
    public void onResponse(String response) {
        try {
            summary = new Report();
            items = new ArrayList<>();
            List<AmountEntry> collections = new ArrayList<>();
            // The empty markers here are "null", "" and "{}", matching a response that is parsed
            // as an object rather than an array.
            if (!response.equals("null") && !response.equals("") && !response.equals("{}")) {
                JSONObject array = new JSONObject(response);

                Report row = new Report();

                row.setTotalGiven(array.getString("totalamtgiven"));
                row.setTotalReceived(array.getString("totalamtreceived"));
                row.setTotalOutstanding(array.getString("totalamtoutstanding"));

                // These numeric totals are read with getInt, separately from the display strings
                // above; org.json truncates a fractional value, so 1250.75 becomes 1250, and a
                // non-numeric string throws.
                row.acceptCount(array.getInt("dectotalamtgiven"));
                row.acceptTotal(array.getInt("dectotalamtoutstanding"));

                // getString turns a JSON array into its text, so data may arrive either as an
                // array or as a string holding one. An empty string skips the loop and publishes
                // an empty item list.
                if (!array.getString("data").equals("") && array.getString("data") != null) {
                    JSONArray outstands = new JSONArray(array.getString("data"));

                    for (int i = 0; i < outstands.length(); i++) {

                        JSONObject outstand = outstands.getJSONObject(i);

                        TransactionDetails detail = new TransactionDetails();

                        // Each transaction needs all six amount keys; a missing one throws and
                        // discards the whole report.
                        detail.setAmountGiven(outstand.getString("amtgiven"));
                        detail.setAmountPending(outstand.getString("amtpending"));
                        detail.setAmountReceived(outstand.getString("amtreceived"));
                        detail.setDecAmountGiven(outstand.getInt("decamtgiven"));
                        detail.setDecAmountPending(outstand.getInt("decamtpending"));
                        detail.setDecAmountReceived(outstand.getInt("decamtreceived"));

                        // The raw denoms text is kept alongside the per-note strings built below.
                        detail.setDenoms(outstand.getString("denoms"));

                        // An empty denoms array leaves the per-note fields unset. Otherwise
                        // indexes 0 to 10 fill TwoThousand through One, so a non-empty array needs
                        // at least eleven entries. Each slot is the denomination, " x " and the
                        // notes; for example {"denomination":"500","notes":"3"} at index 2 gives
                        // "500 x 3" in FiveHundred.
                        if (!outstand.getString("denoms").equals("") && outstand.getString("denoms") != null) {
                            JSONArray denoms = new JSONArray(outstand.getString("denoms"));

                            for (int j = 0; j < denoms.length(); j++) {

                                detail.setTwoThousand(denoms.getJSONObject(0).getString("denomination") + " x " + denoms.getJSONObject(0).getString("notes"));
                                detail.setOneThousand(denoms.getJSONObject(1).getString("denomination") + " x " + denoms.getJSONObject(1).getString("notes"));
                                detail.setFiveHundred(denoms.getJSONObject(2).getString("denomination") + " x " + denoms.getJSONObject(2).getString("notes"));
                                detail.setTwoHundred(denoms.getJSONObject(3).getString("denomination") + " x " + denoms.getJSONObject(3).getString("notes"));
                                detail.setOneHundred(denoms.getJSONObject(4).getString("denomination") + " x " + denoms.getJSONObject(4).getString("notes"));
                                detail.setFifty(denoms.getJSONObject(5).getString("denomination") + " x " + denoms.getJSONObject(5).getString("notes"));
                                detail.setTwenty(denoms.getJSONObject(6).getString("denomination") + " x " + denoms.getJSONObject(6).getString("notes"));
                                detail.setTen(denoms.getJSONObject(7).getString("denomination") + " x " + denoms.getJSONObject(7).getString("notes"));
                                detail.setFive(denoms.getJSONObject(8).getString("denomination") + " x " + denoms.getJSONObject(8).getString("notes"));
                                detail.setTwo(denoms.getJSONObject(9).getString("denomination") + " x " + denoms.getJSONObject(9).getString("notes"));
                                detail.setOne(denoms.getJSONObject(10).getString("denomination") + " x " + denoms.getJSONObject(10).getString("notes"));
                            }
                        }

                        detail.setTimestamp(outstand.getString("timestamp"));
                        detail.setTranId(outstand.getString("tranid"));


                        // An empty string or "[]" gives an empty list; otherwise every
                        // amtcollection element needs amtreceived and timestamp. A new list is
                        // built for each transaction, so no two details share one.
                        if (!outstand.getString("amtcollection").equals("") && !outstand.getString("amtcollection").equals("[]") && outstand.getString("amtcollection") != null) {
                            collections = new ArrayList<>();
                            JSONArray amounts = new JSONArray(outstand.getString("amtcollection"));

                            for (int j = 0; j < amounts.length(); j++) {

                                JSONObject amount = amounts.getJSONObject(j);

                                AmountEntry entry = new AmountEntry();

                                entry.setAmountReceived(amount.getString("amtreceived"));

                                entry.setTimestamp(amount.getString("timestamp"));

                                collections.add(entry);
                            }
                        } else {
                            collections = new ArrayList<>();
                        }


                        detail.setAmountCollection(collections);

                        items.add(detail);
                    }


                    row.acceptEntries(items);
                }
                summary = row;
                // When data was present, the Report received this same list through acceptEntries,
                // so both published values refer to one list object.
                FieldRegistry.groups = items;
                FieldRegistry.totals = row;
                // The message carries no data; callers read the results from FieldRegistry.
                resultCallback.onResult("OUTD", "Load");
            } else {
                // On "{}" only the summary is replaced, with an empty Report;
                // FieldRegistry.groups keeps its earlier list.
                FieldRegistry.totals = summary;
                resultCallback.onResult("ELSE", "No Record Found!");
            }

        } catch (Exception e) {
            // Any parse or key error reports "ERROR" and leaves FieldRegistry unchanged; the raw
            // body goes to Crashlytics.
            resultCallback.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.debug)
                Log.e(TAG, e.toString());

        }
        if (AppConfig.debug)
            Log.e(TAG, "Response  :: " + response);
    }

    /**
     * Replaces resultCallback and lastRequestInfo, so if two requests overlap, both replies reach
     * the newest listener and crash reports name the newest url.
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
