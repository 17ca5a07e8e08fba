/*
 * Runs a UPI payment as a chain of callbacks: createOrder queues a POST, onOrderAnswer builds the
 * order and opens the app chooser from a PaymentFragment, and that fragment's onActivityResult
 * calls checkStatus. The steps share nothing except the listener and order carried in the
 * fragment's fields. Once the order request is queued, every failure ends in a listener call
 * instead of an exception.
 */
package app.resources.drawable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import app.common.AppConfig;
import app.prefs.SessionStore;
import app.resources.drawable.listener.OrderUpiListener;

/**
 * Pays a wallet top-up through a UPI app. createOrder asks the server for an order (the same call
 * as the UPI screen: DOMAIN + V5 + order path with token, type, amount and format), opens the
 * order's upi:// link in a UPI app chosen by the user, and once the app returns asks the order's
 * status URL for the outcome. Each step is reported to the OrderUpiListener.
 */
public class UpiOrderHelper {

    public static final String TAG = UpiOrderHelper.class.getSimpleName();
    private static final String FRAGMENT_TAG = "upi_order_payment";
    /**
     * Matched in onActivityResult; results that carry any other request code are ignored.
     */
    private static final int REQUEST_PAY = 4400;

    public static void createOrder(final Activity activity, final OrderUpiListener listener,
                                   OrderUpiRequest request, final FragmentManager fragmentManager) {
        // Two of the four form keys and the version path segment come from SessionStore, and the
        // other two keys come from AppConfig; every value comes from request.
        SessionStore session = new SessionStore(activity);
        Map<String, String> params = new HashMap<>();
        params.put(session.getApiTokenKey(), request.getApiToken());
        params.put(AppConfig.paymentTypeKey, request.getType());
        params.put(AppConfig.amountKey, request.getAmt());
        params.put(session.getFormatParam(), request.getFormat());
        // Plain concatenation, so the domain, version segment and orderPath must already carry
        // their own slashes.
        String url = request.getDomainName() + session.getV5() + AppConfig.orderPath;

        // This is app.api.network.ApiRequest, built with the session and returning the body as a
        // String, not the transfer loader of the same name.
        Request<String> orderRequest = new ApiRequest(session, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onOrderAnswer(activity, listener, fragmentManager, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error carries no server status text, so the listener gets only the
                // generic message.
                FirebaseCrashlytics.getInstance().recordException(new Exception(TAG + " " + error));
                listener.onOrderFailed(AppConfig.MSG_UNKNOWN_ERROR);
            }
        });
        // Five-minute first timeout and one retry. Volley grows the timeout by the multiplier, so
        // the retry waits 300000 + 300000 × 1.0 = 600000 ms before onErrorResponse can fire.
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        RequestQueueProvider.getInstance(activity).getRequestQueue().add(orderRequest);
    }

    /**
     * A created order carries orderid, deeplink and callback; any other answer is a failure whose
     * status text is passed on.
     */
    private static void onOrderAnswer(Activity activity, OrderUpiListener listener,
                                      FragmentManager fragmentManager, String response) {
        if (AppConfig.debugMode) {
            Log.e(TAG, "order :: " + response);
        }
        try {
            JSONObject answer = new JSONObject(response);
            if (!answer.has("orderid") || !answer.has("deeplink")) {
                // Example: {"status":"X"} without orderid reports "X"; an answer with neither the
                // order keys nor status reports MSG_UNKNOWN_ERROR.
                listener.onOrderFailed(answer.optString("status", AppConfig.MSG_UNKNOWN_ERROR));
                return;
            }
            OrderUpiResponse order = new OrderUpiResponse(answer.getString("orderid"),
                    answer.getString("deeplink"), answer.optString("callback", ""));
            // Fires before the UPI app opens, so it means the order exists, not that it was paid.
            listener.onOrderSuccess(order);

            PaymentFragment fragment = new PaymentFragment();
            // Set before adding: commitNow runs the fragment's onCreate at once, and onCreate
            // removes a fragment whose listener is null.
            fragment.listener = listener;
            fragment.order = order;
            // commitNow attaches the fragment synchronously; calling startActivityForResult on a
            // fragment that is not yet attached would throw.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.getDeepLink()));
            fragment.startActivityForResult(Intent.createChooser(intent, "Pay with..."), REQUEST_PAY);
        } catch (Exception e) {
            // Also reached if adding the fragment or starting the chooser throws after
            // onOrderSuccess has already been called, so a listener can hear both.
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.onOrderFailed(AppConfig.MSG_UNKNOWN_ERROR);
        }
    }

    /**
     * Asks the order's status URL (a JSON body {"orderId": ...}) for the outcome and reports its
     * statuscode and status as a TransactionRes.
     */
    private static void checkStatus(final Activity activity, final OrderUpiListener listener, OrderUpiResponse order) {
        try {
            JSONObject body = new JSONObject();
            body.put("orderId", order.getOrderId());
            JsonObjectRequest statusRequest = new JsonObjectRequest(Request.Method.POST, order.getCallbackUrl(), body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject answer) {
                            // Missing keys become empty strings instead of an error, so a body
                            // that lacks both reaches the listener as ("", "").
                            listener.onTransactionResponse(new TransactionRes(
                                    answer.optString("statuscode", ""), answer.optString("status", "")));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception(TAG + " " + error));
                            listener.onTransactionResponse(new TransactionRes("FAILED", AppConfig.MSG_UNKNOWN_ERROR));
                        }
                    });
            statusRequest.setShouldCache(false);
            RequestQueueProvider.getInstance(activity).getRequestQueue().add(statusRequest);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            listener.onTransactionResponse(new TransactionRes("FAILED", AppConfig.MSG_UNKNOWN_ERROR));
        }
    }

    /**
     * Window-less fragment that starts the UPI app and receives its result, then removes itself.
     */
    public static class PaymentFragment extends Fragment {
        /**
         * Set directly by onOrderAnswer, not through arguments. They are therefore not saved with
         * the fragment and are null after the system recreates it.
         */
        OrderUpiListener listener;
        OrderUpiResponse order;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Recreated by the system without its order: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commit();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // resultCode and data are never read, so a cancelled payment still leads to a status
            // check.
            if (requestCode != REQUEST_PAY || listener == null) {
                return;
            }
            // The UPI app's own result is not trusted; the server is asked for the outcome.
            checkStatus(requireActivity(), listener, order);
            // Removed only after checkStatus has taken the activity, since requireActivity throws
            // once the fragment is detached.
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
