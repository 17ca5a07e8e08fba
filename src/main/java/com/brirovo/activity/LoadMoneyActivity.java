/*
 * Runs the screen where a user enters an amount, picks a payment type and starts a UPI order. The
 * typed amount is checked against the session's minimum and maximum, both live while typing and
 * again on the load button. A valid amount becomes an OrderUpiRequest passed to
 * UpiOrderHelper.createOrder, with a progress spinner shown until onOrderSuccess or onOrderFailed
 * hides it. onTransactionResponse turns the transaction status into a result dialog, and on
 * "SUCCESS" it first calls submitLoadMoney, which sends a login request through LoginManager.
 * Every result dialog closes the activity, and paymentType, session and progressDialog are shared
 * across these callbacks.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.LoginManager;
import app.resources.drawable.UpiOrderHelper;
import app.resources.drawable.listener.OrderUpiListener;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class LoadMoneyActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, OrderUpiListener {
    /**
     * Used as the log tag and as the Crashlytics breadcrumb written before each recorded
     * exception.
     */
    public static final String TAG = LoadMoneyActivity.class.getSimpleName();
    public TextView validView, loadUserView, loadAmountView;
    public SessionStore session;
    public Context context;
    /**
     * Shared spinner; it is made non-cancelable in onCreate, so only hideProgress can dismiss it.
     */
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    /**
     * Set to this activity in onCreate and handed to LoginManager by submitLoadMoney as the
     * listener for that request.
     */
    public ResponseListener transactionListener;
    public RadioGroup radioGroup;
    /**
     * Sent as the order's type; starts as "main" and is changed only by the radio group listener.
     */
    public String paymentType = "main";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden while the layout is built; focusAmountField later switches it
        // to visible once the amount field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_loadmoney);
        context = this;
        transactionListener = this;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Prevents the back button from closing the spinner while an order is in flight.
        progressDialog.setCancelable(false);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_money));
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadAmountView = findViewById(R.id.load_amount);
        // The watcher reads validView and session only when the text changes, so attaching it
        // before validView is looked up works as long as no text is set in between.
        loadAmountView.addTextChangedListener(new AmountTextWatcher(loadAmountView));
        validView = findViewById(R.id.valid);
        loadUserView = findViewById(R.id.load_user);
        // Builds the recipient label from session values, e.g. first "First", last "Last", user
        // "user1" gives "to First Last( user1 )".
        loadUserView.setText("to " + session.getFirstName2() + " " + session.getLastName() + "( " + session.getUserName() + " )");
        radioGroup = findViewById(R.id.radiogroup);
        // The lambda's radioGroup parameter shadows the field; any checked id other than main or
        // dmr leaves paymentType as it was.
        radioGroup.setOnCheckedChangeListener(
                (radioGroup, i) -> {
                    switch (i) {
                        case R.id.main:
                            setPaymentType("main");
                            break;
                        case R.id.dmr:
                            setPaymentType("dmr");
                            break;
                    }
                });

        // Only the exact string "true" shows the dmr choice; any other value hides it and resets
        // paymentType to "main", so the request carries "dmr" only when the option is visible.
        if (session.getSeparateDmrBalance().equals("true")) {
            findViewById(R.id.dmr_view).setVisibility(View.VISIBLE);
        } else {
            paymentType = "main";
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }
        // Called last, after the layout and listeners are in place, so focus lands on the amount
        // field when the screen opens.
        focusAmountField(loadAmountView);
        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    /**
     * The keyboard is forced visible only if the view actually takes focus; if requestFocus
     * returns false, the hidden mode set in onCreate remains.
     */
    public final void focusAmountField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Clears the amount and ends the spinner but shows no dialog; the user-facing result comes
     * from onTransactionResponse.
     */
    @Override
    public void onOrderSuccess(OrderUpiResponse orderUpiResponse) {
        try {
            hideProgress();
            loadAmountView.setText("");
        } catch (Exception e) {
            // The stack text goes to logcat only in debug builds, while Crashlytics always
            // receives the exception.
            if (AppConfig.debugMode) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the failure text s in a non-cancelable dialog, so the user must press a button, and
     * either button closes the activity.
     */
    @Override
    public void onOrderFailed(String s) {
        try {
            hideProgress();
            if (AppConfig.debugMode) {
                Log.e("onOrderFailed", s);
            }
            PopupDialogBuilder dialog = new PopupDialogBuilder(context);
            dialog.setBackgroundColor(Color.parseColor(AppConfig.failedColor));
            dialog.setTitle("Order Failed");
            dialog.setMessage(s);
            dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
            dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.buttonTextColor));
            dialog.setPositiveBtnText(getResources().getString(R.string.ok));
            dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.failedColor));
            dialog.setAnimation(DialogAnimation.POP);
            dialog.setCancelable(false);
            dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
            dialog.setPositiveListener(new DialogCallback() {
                @Override
                public void onClick() {
                    ((Activity) context).finish();
                }
            });
            dialog.setNegativeListener(new DialogCallback() {
                @Override
                public void onClick() {
                    ((Activity) context).finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (AppConfig.debugMode) {
                Log.e(TAG, e.toString());
            }
            // Records a new exception carrying the failure text rather than the caught one; "" + s
            // turns a null message into "null".
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + s));
        }
    }

    @Override
    public void onResult(String s, String s1) {

    }

    /**
     * Picks the dialog by exact, case-sensitive match on getStatuscode(): "SUCCESS", "PENDING" and
     * "FAILED" get their own branches, and any other code falls into the last branch with the oops
     * title. In every branch both buttons finish the activity.
     */
    @Override
    public void onTransactionResponse(TransactionRes transactionRes) {
        if (AppConfig.debugMode) {
            Log.e("TransactionDetails", transactionRes.toString());
        }
        try {
            PopupDialogBuilder dialog;
            if (transactionRes.getStatuscode().equals("SUCCESS")) {
                // Runs before the success dialog is built; when offline, submitLoadMoney shows its
                // own warning dialog and the success dialog is still shown after it.
                submitLoadMoney();
                dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.successColor));
                dialog.setTitle(transactionRes.getStatuscode());
                dialog.setMessage(transactionRes.getStatus());
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.successColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
            } else if (transactionRes.getStatuscode().equals("PENDING")) {
                dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.successColor));
                dialog.setTitle(transactionRes.getStatuscode());
                dialog.setMessage(transactionRes.getStatus());
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.successColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
            } else if (transactionRes.getStatuscode().equals("FAILED")) {
                dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.failedColor));
                dialog.setTitle(transactionRes.getStatuscode());
                dialog.setMessage(transactionRes.getStatus());
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.failedColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
            } else {
                dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.failedColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(transactionRes.getStatus());
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.failedColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
            }
            // Every branch assigns dialog, so this single show covers all four status outcomes.
            dialog.show();
        } catch (Exception e) {
            if (AppConfig.debugMode) {
                Log.e(TAG, e.toString());
            }
            // Records the transaction's text as a new exception, so the report shows the response
            // that failed to render.
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + transactionRes.toString()));
        }

    }

    /**
     * The isShowing guard makes repeat calls harmless, so the spinner is never shown twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Dismisses only a visible spinner, so the success and failure callbacks can both call this
     * without checking first.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Only btn_load is handled; clicks on other views fall through the switch without effect.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_load:
                    try {
                        // Nothing is sent unless validateAmount passes; on a rejected amount it
                        // has already shown the reason in validView.
                        if (validateAmount()) {
                            String amount = loadAmountView.getText().toString().trim();
                            progressDialog.setMessage(AppConfig.progressMessage);
                            showProgress();
                            // The request combines the trimmed amount, the current paymentType and
                            // session values for format, API token and domain.
                            OrderUpiRequest request = new OrderUpiRequest();
                            request.setFormat(session.getJsonFile());
                            request.setAmt(amount);
                            request.setApiToken(session.getUserApiToken());
                            request.setType(paymentType);
                            request.setDomainName(session.getDomain());
                            // The spinner is already showing here; this activity is passed as the
                            // first two arguments, and it implements OrderUpiListener, whose
                            // callbacks are above.
                            UpiOrderHelper.createOrder(this, this, request, getSupportFragmentManager());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Gives live feedback on the amount as it is typed, using the same bounds as validateAmount,
     * but it never blocks input.
     */
    public class AmountTextWatcher implements TextWatcher {
        public View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.load_amount:
                    try {
                        // A lone "0" is wiped. The setText call fires this watcher again with
                        // empty text, whose parse then throws and lands in the catch below.
                        if (loadAmountView.getText().toString().trim().equals("0"))
                            loadAmountView.setText("");

                        // With min "10" and max "5000": typing "5" shows the minimum message,
                        // "6000" shows the maximum message, and "100" hides validView.
                        if (Double.parseDouble(loadAmountView.getText().toString().trim()) < Double.parseDouble(session.getPgMinAmount())) {
                            validView.setVisibility(View.VISIBLE);
                            validView.setText("Paying Default Amount ₹ " + session.getPgMinAmount());
                        } else if (Double.parseDouble(loadAmountView.getText().toString().trim()) > Double.parseDouble(session.getPgMaxAmount())) {
                            validView.setVisibility(View.VISIBLE);
                            validView.setText("Paying Max Amount ₹ " + session.getPgMaxAmount());
                        } else {
                            validView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Empty or non-numeric text ends here and is recorded to Crashlytics,
                        // while validView keeps whatever it showed before.
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Called only after a SUCCESS transaction; it needs a network connection and otherwise shows a
     * warning dialog instead.
     */
    public final void submitLoadMoney() {
        try {
            if (AppHolder.ConnectivityChecker.isNetworkAvailable(context)) {
                // Each parameter name is read from the session rather than written as a literal,
                // so the field names sent depend on the stored values; a repeated name keeps only
                // its last value.
                Map<String, String> params = new HashMap<>();
                params.put(session.getUserId(), session.getUserName());
                params.put(session.getPassword(), session.getUserPass());
                params.put(session.getIpAddress(), session.getDeviceId());
                params.put(session.getReg(), session.getReg2());
                params.put(session.getFormatParam(), session.getJsonFile());
                // Logs in again with the stored credentials; the result goes to transactionListener
                LoginManager.getInstance(context).login(transactionListener, session.getUserName(), session.getUserPass(), true, session.getDomain() + session.getV5() + session.getUserLogins(), params);
            } else {
                // The offline dialog's buttons do nothing, so unlike the result dialogs it leaves
                // the activity open.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.warningColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.warningColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Bounds are inclusive. With min "10" and max "5000", "10" and "5000" return true, "9.99" and
     * "5000.01" return false with a message, and empty or non-numeric text returns false from the
     * catch without touching validView.
     */
    public final boolean validateAmount() {
        try {
            if (Double.parseDouble(loadAmountView.getText().toString().trim()) < Double.parseDouble(session.getPgMinAmount())) {
                validView.setVisibility(View.VISIBLE);
                validView.setText("Paying Default Amount ₹ " + session.getPgMinAmount());
                return false;
            } else if (Double.parseDouble(loadAmountView.getText().toString().trim()) > Double.parseDouble(session.getPgMaxAmount())) {
                validView.setVisibility(View.VISIBLE);
                validView.setText("Paying Max Amount ₹ " + session.getPgMaxAmount());
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The choice is read only later, when the load button builds the request, so the user can
     * switch it freely before paying.
     */
    private void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

}
