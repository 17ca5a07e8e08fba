/*
 * Collects a one-time password for iPay KYC registration and sends it to the server along with the
 * customer details passed in by the launching screen. onCreate copies those details from the
 * intent extras into fields, hides the keyboard and routes taps on Continue and Resend to onClick.
 * Continue runs validateOtpInput and then verifyOtp, which posts the details, the OTP and the
 * stored API token; Resend posts only the token to a separate OTP endpoint. Both requests report
 * back through onResult on this activity, which hides any progress dialog and picks a success,
 * OTP-sent or error popup from the returned status string. Every handler catches its own
 * exceptions and records them with Crashlytics instead of letting them escape.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import lib.core.network.requests.IpayKycOtpRequest;
import lib.core.network.requests.IpayKycRegistrationRequest;
import app.prefs.SessionStore;

import java.util.HashMap;
import java.util.Map;

public class KycipayOTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Written to the Crashlytics log just before each recorded exception, so reports from this
     * screen can be told apart.
     */
    public static final String TAG = KycipayOTPActivity.class.getSimpleName();

    public Toolbar toolbar;
    public EditText otpInput;
    public TextView errorView;
    /**
     * Created once in onCreate and non-cancelable; only showProgress and hideProgress touch its
     * visibility.
     */
    public ProgressDialog progressDialog;

    /**
     * Always this activity; kept as a field so the anonymous dialog callbacks can cast it back to
     * Activity and finish it.
     */
    public Context activityContext;
    /**
     * Also this activity; passed to both request singletons so their replies arrive in onResult.
     */
    public ResponseListener responseListener;

    public SessionStore preferences;

    //declare variables
    public String customerId, accountNumber, mobileNumber, emailId, kycId;


    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables used
        // by the layouts resolve on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; requestInputFocus later switches this
        // to always visible when validation fails.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kycotp);
        this.activityContext = this;
        this.responseListener = this;

        // create an instance of app preference class
        this.preferences = new SessionStore(getApplicationContext());
        this.progressDialog = new ProgressDialog(this);

        // set false for progress dialog
        progressDialog.setCancelable(false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        //customToolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("OTP");

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If the intent has no extras, all five detail fields stay null and are later sent as null
        // values by verifyOtp.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // Each value is cast to String, so a non-string extra throws a ClassCastException;
                // the catch below then leaves that field and every field after it null. The last
                // four lookups use the same preference getters that verifyOtp uses as request
                // keys, while the first reads with getFnameParam and is sent under getFirstName.
                customerId = (String) bundle.get(preferences.getFnameParam());
                accountNumber = (String) bundle.get(preferences.getOutletName());
                mobileNumber = (String) bundle.get(preferences.getPincode2());
                emailId = (String) bundle.get(preferences.getParamAddress());
                kycId = (String) bundle.get(preferences.getEmailId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // log the exception
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        otpInput = (EditText) findViewById(R.id.input_otp);
        errorView = (TextView) findViewById(R.id.errorinputOTP);
        TextView bttonResend = (TextView) findViewById(R.id.re_otc);
        View buttonContinue = findViewById(R.id.btn_otc);

        buttonContinue.setOnClickListener(this);
        bttonResend.setOnClickListener(this);
        // add watcher to otp input
        otpInput.addTextChangedListener(new OtpInputWatcher(otpInput));


    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so the toolbar arrow and the system
        // back key both just close this screen.
        this.finish();
    }

    /**
     * Sends the entered OTP together with the KYC details for verification
     */
    public final void verifyOtp(String otp) {
        try {
            // Checks connectivity before showing progress, so an offline tap only opens the
            // warning popup and never leaves a spinner on screen.
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                // The message is set before showing, so a dialog reused from an earlier request
                // shows the verify text.
                progressDialog.setMessage(activityContext.getResources().getString(R.string.IPAY_OTP_VERIFY));
                showProgress();
                // Create hash map for request params
                Map<String, String> otpVerify = new HashMap<>();
                // The map key names all come from SessionStore getters rather than literals, so
                // the request format is controlled there.
                otpVerify.put(preferences.getApi(), preferences.getUserApiToken());
                otpVerify.put(preferences.getFirstName(), customerId);
                otpVerify.put(preferences.getOutletName(), accountNumber);
                otpVerify.put(preferences.getPincode2(), mobileNumber);
                otpVerify.put(preferences.getParamAddress(), emailId);
                otpVerify.put(preferences.getEmailId(), kycId);
                otpVerify.put(preferences.getIpayOtp(), otp);
                otpVerify.put(preferences.getFormatParam(), preferences.getJsonFile());
                // The response arrives through onResult on this activity, which hides the
                // progress dialog shown above; a status of "TXN" is treated as a completed
                // registration.
                IpayKycRegistrationRequest.getInstance(getApplicationContext()).sendRequest(responseListener, preferences.getDomain() + "/ws/ipaykyc/registration", otpVerify);
            } else {

                // Offline warning; both callbacks are empty, so the popup has no effect beyond
                // informing the user, and because it is non-cancelable it closes only through its
                // buttons.
                PopupDialogBuilder dialog = new PopupDialogBuilder(activityContext);
                dialog.setHeaderColor(Color.parseColor(AppConfig.COLOR_ERROR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.COLOR_ERROR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(activityContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
            e.printStackTrace();
            // log the exception
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on the view id because this activity is the listener for both Continue
            // and Resend.
            switch (v.getId()) {
                case R.id.btn_otc:
                    if (validateOtpInput()) {
                        // validate  your otp
                        verifyOtp(otpInput.getText().toString().trim());
                    }
                    break;
                case R.id.re_otc:
                    resendOtp();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // log the exception
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public final void resendOtp() {

        try {
            // Uses the same connectivity gate and offline popup as verifyOtp.
            if (ConnectivityChecker.isConnected(activityContext)) {
                // Create hash map for request params
                Map<String, String> resendOtp = new HashMap<>();
                resendOtp.put(preferences.getApi(), preferences.getUserApiToken());
                resendOtp.put(preferences.getFormatParam(), preferences.getJsonFile());
                // The resend carries only the token and the format parameter, not the KYC details,
                // and shows no progress dialog, so onResult's hideProgress call is a no-op here;
                // a "SEND" status shows the OTP-sent dialog.
                IpayKycOtpRequest.getInstance(activityContext).sendRequest(responseListener, preferences.getDomain() + "/ws/ipaykyc/registrationOTP", resendOtp);
            } else {

                // Same offline warning as in verifyOtp, with no-op button callbacks.
                PopupDialogBuilder dialog = new PopupDialogBuilder(activityContext);
                dialog.setHeaderColor(Color.parseColor(AppConfig.COLOR_ERROR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.COLOR_ERROR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(activityContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
            // log the exception
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Validating form
     */
    public final boolean validateOtpInput() {
        try {
            // Trimming first means input made only of spaces counts as empty: "   " becomes ""
            // with length 0 and fails.
            String otp = otpInput.getText().toString().trim();
            if (otp.length() < 1) {
                // Shows the inline error and refocuses the field, which also raises the keyboard
                // through requestInputFocus.
                errorView.setText(getString(R.string.err_msg_rbl_otp));
                errorView.setVisibility(View.VISIBLE);
                requestInputFocus(otpInput);
                return false;
            } else {
                // Any non-empty input clears a previously shown error.
                errorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // log the exception
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        // Reached only when an exception was caught above, so a failure inside validation blocks
        // the request instead of sending it.
        return false;
    }

    /**
     * Keeps the inline error in step with edits to the OTP field; the two callbacks before
     * afterTextChanged are left empty.
     */
    public class OtpInputWatcher implements TextWatcher {

        /**
         * The view whose id selects the branch in afterTextChanged; only the OTP field is handled.
         */
        public View watchedView;


        public OtpInputWatcher(View view) {
            this.watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        /**
         * Either branch ends with the error hidden: empty text hides it directly, and non-empty
         * text goes through validateOtpInput, which hides it. Deleting the last character
         * therefore clears the error instead of showing it; the empty-field message appears only
         * when Continue is tapped.
         */
        public void afterTextChanged(Editable s) {
            try {
                switch (watchedView.getId()) {
                    case R.id.input_otp:
                        // Reads otpInput directly instead of the Editable passed in, which is the
                        // same text because only that field is watched.
                        if (otpInput.getText().toString().trim().isEmpty()) {
                            errorView.setVisibility(View.GONE);
                        } else {
                            validateOtpInput();
                        }
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }


    }

    /**
     * Focuses the given view and shows the soft keyboard
     **/
    public final void requestInputFocus(View view) {
        // The keyboard mode changes only if focus was actually granted; otherwise it stays hidden
        // as set in onCreate.
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        // The isShowing guard stops a second show on a dialog that is already visible, for example
        // on a repeated tap of Continue.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // Hidden before branching so the spinner never outlives the reply, whatever the
            // status. A null status throws on the comparison below, and the catch records it with
            // no popup shown.
            hideProgress();
            // "TXN" marks a completed registration; the server's message is shown as the success
            // text.
            if (status.equals("TXN")) {

                final PopupDialogBuilder dialog = new PopupDialogBuilder(activityContext);
                dialog.setHeaderColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                dialog.setTitle(getString(R.string.success));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(activityContext, R.drawable.ic_success), IconVisibility.Visible);
                // Both buttons finish the activity, so after success the user always returns to
                // the previous screen.
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) activityContext).finish();
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                        ((Activity) activityContext).finish();
                    }

                });
                dialog.show();
                // Clearing the field fires the watcher, which sees empty text and hides the inline
                // error.
                otpInput.setText("");
            } else {
                // "SEND" is the status from a resend; the popup shows a fixed local string instead
                // of the server message and leaves the screen open for entry.
                if (status.equals("SEND")) {
                    final PopupDialogBuilder dialog = new PopupDialogBuilder(activityContext);
                    dialog.setHeaderColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                    dialog.setTitle(getString(R.string.success));
                    dialog.setMessage(activityContext.getResources().getString(R.string.otp_send));
                    dialog.setNegativeText(getResources().getString(R.string.cancel));
                    dialog.setNegativeColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                    dialog.setPositiveText(getResources().getString(R.string.ok));
                    dialog.setPositiveColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(activityContext, R.drawable.ic_success), IconVisibility.Visible);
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
                } else {

                    // Any other status is shown as an error using the server's message, and the
                    // user can retry.
                    final PopupDialogBuilder dialog = new PopupDialogBuilder(activityContext);
                    dialog.setHeaderColor(Color.parseColor(AppConfig.COLOR_ERROR));
                    dialog.setTitle(getString(R.string.oops));
                    dialog.setMessage(message);
                    dialog.setNegativeText(getResources().getString(R.string.cancel));
                    dialog.setNegativeColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                    dialog.setPositiveText(getResources().getString(R.string.ok));
                    dialog.setPositiveColor(Color.parseColor(AppConfig.COLOR_ERROR));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(activityContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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

            }

        } catch (Exception e) {
            e.printStackTrace();
            // log the exception
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public final void hideProgress() {
        // Guarded so that replies to resendOtp, which never shows the dialog, call this safely.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
