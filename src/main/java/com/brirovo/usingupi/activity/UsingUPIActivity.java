/*
 * Lets the user top up a balance by paying through a UPI app. It creates an order on the server,
 * opens the returned payment link in an app chooser and, when the chosen app returns, asks the
 * server for the order's final status. Tapping btn_add runs validateAmount and then createOrder.
 * onResult with type "ORDERID" stores orderId, deepLink and callbackUrl in fields and launches the
 * chooser. onActivityResult then posts the stored orderId to callbackUrl through OkHttp and shows
 * the status popup on the UI thread. After every parsed status it calls fetchBalance, which
 * repeats the login through LoginManager with this same listener, so that reply also returns
 * through onResult.
 */
package com.brirovo.usingupi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.LoginManager;
import com.brirovo.upiorder.ApiRequestManager;
import com.brirovo.utils.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and ResponseListener, so replies from both
 * ApiRequestManager and LoginManager arrive in the single onResult method.
 */
public class UsingUPIActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = UsingUPIActivity.class.getSimpleName();
    public SessionStore prefs;
    public ResponseListener responseListener;
    public Context context;
    public Toolbar toolbar;
    public LinearLayout dmrView;
    public TextView errorTextView;
    public Button mainButton, dmrButton;
    /**
     * orderId, deepLink and callbackUrl hold "0" until an order reply arrives. onResult overwrites
     * them, and onActivityResult later reads orderId and callbackUrl, so these fields carry one
     * order between the two callbacks. A second order replaces the first.
     */
    public String orderId = "0";
    public String deepLink = "0";
    public String callbackUrl = "0";
    /**
     * Payment type for the next order. Only the tab buttons change it, and switching tabs sends no
     * request.
     */
    public String selectedTab = "main";
    public EditText amountEditText;
    public ProgressDialog progressDialog;

    public UsingUPIActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(3);
        this.setContentView(R.layout.activity_icaddbal);
        this.context = this;
        this.responseListener = this;
        this.prefs = new SessionStore(this.getApplicationContext());
        getApplicationContext();
        this.progressDialog = new ProgressDialog(context);
        // Not cancelable, so the spinner shown by createOrder stays until onResult dismisses it.
        this.progressDialog.setCancelable(false);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.toolbar.setTitle(this.getResources().getString(R.string.using_upi));
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UsingUPIActivity.this.onBackPressed();
            }
        });
        this.amountEditText = (EditText)this.findViewById(R.id.input_amount);
        this.errorTextView = (TextView)this.findViewById(R.id.errorinputAmount);
        this.dmrView = (LinearLayout)this.findViewById(R.id.dmr_view);
        this.mainButton = (Button)this.findViewById(R.id.main);
        this.dmrButton = (Button)this.findViewById(R.id.dmr);
        // Main starts selected with white text on selector_iconcolor, while DMR gets black text on
        // edittext_icon. onClick swaps these looks between the two buttons.
        this.mainButton.setTextColor(Color.WHITE);
        this.mainButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
        this.dmrButton.setTextColor(Color.BLACK);
        this.dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));

        // Compared as a string with "true", so only that exact lowercase value shows the DMR row.
        if (this.prefs.getSeparateDmrBalance().equals(""+true)) {
            this.dmrView.setVisibility(View.VISIBLE);
        } else {
            this.dmrView.setVisibility(View.GONE);
        }

        this.findViewById(R.id.main).setOnClickListener(this);
        this.findViewById(R.id.dmr).setOnClickListener(this);
        // Order creation starts only from btn_add.
        this.findViewById(R.id.btn_add).setOnClickListener(this);
    }

    /**
     * Accepts any amount whose trimmed text is non-empty. The value is not parsed, so "0" or
     * "12.5" pass and only blank input such as "   " fails. On failure it shows the error text and
     * focuses the field; on success it hides the error. An exception also returns false, so no
     * order is created.
     */
    public final boolean validateAmount() {
        try {
            if (this.amountEditText.getText().toString().trim().length() < 1) {
                this.errorTextView.setText(this.getString(R.string.err_msg_rbl_amt));
                this.errorTextView.setVisibility(View.VISIBLE);
                this.focusView(this.amountEditText);
                return false;
            } else {
                this.errorTextView.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The soft input mode changes only when the view actually took focus.
     */
    public final void focusView(View v) {
        if (v.requestFocus()) {
            this.getWindow().setSoftInputMode(5);
        }

    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_add:
                    // The text is trimmed again, so the amount sent matches what validateAmount
                    // checked.
                    if (this.validateAmount()) {
                        this.createOrder(this.selectedTab, this.amountEditText.getText().toString().trim());
                    }
                    break;
                case R.id.dmr:
                    try {
                        // Only selectedTab and the button styling change here; the next order
                        // placed through btn_add uses this type.
                        this.selectedTab = "dmr";
                        mainButton.setTextColor(Color.BLACK);
                        this.findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                        dmrButton.setTextColor(Color.WHITE);
                        this.findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.main:
                    try {
                        this.selectedTab = "main";
                        mainButton.setTextColor(Color.WHITE);
                        this.findViewById(R.id.main).setBackground(ContextCompat.getDrawable(this.context, R.drawable.abc_android_selector_iconcolor));
                        dmrButton.setTextColor(Color.BLACK);
                        this.findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(this.context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    public void onBackPressed() {
        this.finish();
    }

    /**
     * Runs for any result that comes back to this activity, whatever its request or result code,
     * and treats it as the end of a payment attempt by asking the server at callbackUrl for the
     * status of orderId. The result from the payment app is only logged and never parsed. If
     * debugMode is on and data is null, the log line throws, the outer catch records the error and
     * no status request is sent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (AppConfig.debugMode) {
                Log.e("Payment", requestCode + " resultCode = " + resultCode + " data = " + data.getDataString());
            }

            if (ConnectivityChecker.isConnected(context)) {
                // The request is built on a new thread and enqueued with OkHttp. Both OkHttp
                // callbacks run off the UI thread, so each one posts its UI work through
                // runOnUiThread.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        JSONObject map = new JSONObject();

                        try {
                            // With no prior order reply, this still reads the initial "0".
                            map.put("orderId", getOrderId(UsingUPIActivity.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (AppConfig.debugMode) {
                            Log.e("map : ", map.toString());
                        }

                        // Posts the JSON body {"orderId": ...} to the stored callback URL. When
                        // the order reply had no callback key, this URL is empty.
                        ApiClient.getInstance().post(getCallbackUrl(UsingUPIActivity.this), map.toString()).enqueue(new Callback() {
                            // A network failure only shows a short toast; the status check is not
                            // retried and the balance is not refreshed.
                            public void onFailure(Call call, final IOException e) {
                                UsingUPIActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(UsingUPIActivity.this, "Login failed......", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read on the callback thread before switching
                                // threads, because the text is then needed inside the UI runnable.
                                final String responseBody = response.body().string();
                                UsingUPIActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                if (AppConfig.debugMode) {
                                    Log.e("success........", "success" + responseBody);
                                }

                                // Replies of "null", "" or "[]" are ignored without any message,
                                // popup or balance refresh.
                                if (!responseBody.equals("null") && !responseBody.equals("") && !responseBody.equals("[]")) {
                                    try {
                                        JSONObject jObject = new JSONObject(responseBody);
                                        String statuscode = "", status = "";
                                        // Missing keys leave statuscode and status empty. An empty
                                        // statuscode falls into the warning branch, giving a popup
                                        // with an empty title.
                                        if (jObject.has("statuscode")) {
                                            statuscode = jObject.getString("statuscode");
                                        }
                                        if (jObject.has("status")) {
                                            status = jObject.getString("status");
                                        }

                                        final String statusCode = statuscode, statusMessage = status;
                                        PopupDialogBuilder builder;
                                        // Only "SUCCESS" and "PENDING" get the success header,
                                        // button colour and icon. Any other code gets the warning
                                        // style, with the code as title and the status text as
                                        // message.
                                        if (!statusCode.equals("SUCCESS") && !statusCode.equals("PENDING")) {
                                            builder = new PopupDialogBuilder(context);
                                            builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                                            builder.setTitle(statusCode);
                                            builder.setMessage(statusMessage);
                                            builder.setNegativeText(getResources().getString(R.string.cancel));
                                            builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                                            builder.setPositiveText(getResources().getString(R.string.ok));
                                            builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                                            builder.setAnimation(DialogAnimation.POP);
                                            builder.setCancelable(false);
                                            builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                                            builder.setPositiveCallback(new DialogCallback() {
                                                @Override
                                                public void onAction() {
                                                    return;
                                                }
                                            });
                                            builder.setNegativeCallback(new DialogCallback() {
                                                @Override
                                                public void onAction() {
                                                    return;
                                                }
                                            });
                                        } else {
                                            builder = new PopupDialogBuilder(context);
                                            builder.setHeaderColor(Color.parseColor(AppConfig.successColor));
                                            builder.setTitle(statusCode);
                                            builder.setMessage(statusMessage);
                                            builder.setNegativeText(getResources().getString(R.string.cancel));
                                            builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                                            builder.setPositiveText(getResources().getString(R.string.ok));
                                            builder.setPositiveColor(Color.parseColor(AppConfig.successButtonColor));
                                            builder.setAnimation(DialogAnimation.POP);
                                            builder.setCancelable(false);
                                            builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                                            builder.setPositiveCallback(new DialogCallback() {
                                                @Override
                                                public void onAction() {
                                                    return;
                                                }
                                            });
                                            builder.setNegativeCallback(new DialogCallback() {
                                                @Override
                                                public void onAction() {
                                                    return;
                                                }
                                            });
                                        }
                                        builder.show();

                                        // The refresh follows every parsed status, failed ones
                                        // included. A JSON parse error skips both the popup and
                                        // the refresh.
                                        refreshBalance(UsingUPIActivity.this);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                    }
                                });

                            }
                        });
                    }
                });
                // Starting the thread returns at once; nothing is shown until an OkHttp callback
                // runs.
                thread.start();
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Static accessors let the anonymous callbacks in onActivityResult read this instance's order
     * fields; refreshBalance just forwards to fetchBalance.
     */
    public static String getOrderId(UsingUPIActivity usingUPIActivity) {
        return usingUPIActivity.orderId;
    }

    public static String getCallbackUrl(UsingUPIActivity usingUPIActivity) {
        return usingUPIActivity.callbackUrl;
    }

    public static void refreshBalance(UsingUPIActivity usingUPIActivity) {
        usingUPIActivity.fetchBalance();
    }

    /**
     * Posts an order through ApiRequestManager with the user's API token, the first argument under
     * AppConfig.paymentTypeKey, the second under AppConfig.amountKey, and the format pair. The URL
     * is the domain, the V5 segment and AppConfig.orderPath joined. For example, on the DMR tab
     * with "500" entered, the map carries the type "dmr" and the amount "500". The reply arrives
     * in onResult; when offline, only a no-connection popup appears.
     */
    public final void createOrder(String resultType, String resultValue) {
        try {
            if (ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put(prefs.getApiTokenKey(), prefs.getUserApiToken());
                map.put(AppConfig.paymentTypeKey, resultType);
                map.put(AppConfig.amountKey, resultValue);
                map.put(prefs.getFormatParam(), prefs.getFormatValue());
                ApiRequestManager.getInstance(context).postRequest(responseListener, prefs.getDomain() + prefs.getV5() + AppConfig.orderPath, map);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String resultType, String resultValue) {
        try {
            this.dismissProgress();
            if (resultType.equals("ORDERID")) {
                // Replies of "null", "" or "[]" show a generic toast and leave the previous order
                // fields unchanged.
                if (!resultValue.equals("null") && !resultValue.equals("") && !resultValue.equals("[]")) {
                    JSONObject jObject = new JSONObject(resultValue);
                    if (jObject.has("orderid")) {
                        orderId = jObject.getString("orderid");
                    } else {
                        orderId = "";
                    }

                    if (jObject.has("deeplink")) {
                        deepLink = jObject.getString("deeplink");
                    } else {
                        deepLink = "upi://pay";
                    }

                    if (jObject.has("callback")) {
                        callbackUrl = jObject.getString("callback");
                    } else {
                        callbackUrl = "";
                    }

                    // Because of the fallback, deepLink is empty only when the server sends an
                    // empty deeplink value; a toast then replaces the chooser.
                    if (this.deepLink.length() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(this.deepLink));
                        // A chooser is always shown so the user picks the payment app. Its return
                        // triggers onActivityResult, which does not check the request code passed
                        // here.
                        this.startActivityForResult(Intent.createChooser(intent, "Pay with..."), 4400, null);
                    } else {
                        Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                }
            } else if (!resultType.equals("SUCCESS")) {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                builder.setTitle(resultType);
                builder.setMessage(resultValue);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.show();
            }

            // Clearing here means a new order always needs the amount typed again.
            amountEditText.setText("");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The isShowing check makes this harmless for login replies, which never showed the spinner.
     */
    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    /**
     * Repeats the login through LoginManager, and the reply reaches onResult through
     * responseListener. The map pairs key names read from prefs with stored values: the user name
     * under the user-id key, the stored password under the password key, the device id under the
     * IP-address key, plus the format pair. The user name and password are also passed as separate
     * arguments. No progress dialog is shown for this call.
     */
    public final void fetchBalance() {
        try {
            if (ConnectivityChecker.isConnected(context)) {
                Map<String, String> map = new HashMap<>();
                map.put(prefs.getUserId(), prefs.getUserName());
                map.put(prefs.getPassword(), prefs.getUserPass());
                map.put(prefs.getIpAddress(), prefs.getDeviceId());
                map.put(prefs.getFormatParam(), prefs.getFormatValue());
                LoginManager.getInstance(context).login(responseListener, prefs.getUserName(), prefs.getUserPass(), true, prefs.getDomain() + prefs.getV5() + prefs.getUserLogins(), map);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                        return;
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            // Failures here are recorded without the TAG log line the other handlers write.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    static {
        // Runs once at class load, before any onCreate, enabling vector drawables from resources
        // for every instance.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
