/*
 * Collects a one-time code, posts it with the reference ID and hash passed in the launching
 * intent, and reports the outcome in a popup. onCreate reads the intent extras and wires the
 * submit button. A tap runs validateInput and then submitOtp, which shows a progress dialog and
 * sends the request with this activity as the listener. Replies arrive in onResult, which closes
 * the progress dialog and picks a dialog style from the result string. An UPDATE result also
 * triggers sendStatusRequest, whose login reply comes back through the same onResult.
 */
package com.brirovo.ipaykyc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.api.request.LoginManager;
import app.prefs.SessionStore;
import app.core.request.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KycOtpIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Passed to Crashlytics as a log line before each recorded exception, and used as the Log.e
     * tag in debug mode.
     */
    public static final String logTag = KycOtpIPayActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public EditText otpInput;
    public TextView errorView;
    public SessionStore session;
    public ProgressDialog progressDialog;
    /**
     * Set to this in onCreate and handed to both the OTP request and the login request, so every
     * reply from either lands in onResult.
     */
    public ResponseListener listener;
    /**
     * Both fields start empty and are overwritten from the intent extras. If the extras exist but
     * lack a key, Bundle.get returns null, and that null is what submitOtp puts into the request
     * map.
     */
    public String referenceId = "";
    public String hash = "";

    static {
        // Runs once when the class loads, before any instance's onCreate. It turns on AppCompat's
        // support for vector drawables referenced through resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Resource IDs may not be compile-time constants, so lint would flag the switch on
     * view.getId() without this suppression.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            // Only the submit button is handled here; clicks from any other view fall through and
            // do nothing.
            switch (view.getId()) {
                case R.id.btn_reg:
                    // Validation runs first, so an empty or whitespace-only code is never posted.
                    if (validateInput()) {
                        submitOtp();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /* Method to handle response */
    @Override
    public void onResult(String result, String message) {
        try {
            // The spinner is closed before anything else, so it goes away on every outcome,
            // including one that throws further down.
            dismissProgress();

            // A null result throws here, and the catch at the bottom records it without showing
            // any dialog.
            if (result.equals("UPDATE")) {
                // The login refresh is sent before the message is parsed, and its reply re-enters
                // onResult later. This means one submit can run this method twice.
                sendStatusRequest();

                String status = "";
                String statusCode = "";
                // The message must be JSON; anything else throws JSONException, so no dialog
                // appears even though the refresh request has already gone out.
                JSONObject mainObject = new JSONObject(message);
                // A missing key keeps the empty default. For example, {"status":"Done"} leaves
                // statusCode as "", which takes the warning branch with an empty title.
                if (mainObject.has("status"))
                    status = mainObject.getString("status");
                if (mainObject.has("statuscode"))
                    statusCode = mainObject.getString("statuscode");
                PopupDialogBuilder dialog;
                // Only the exact code "TXN" gets the success colour and icon; any other code,
                // including "", gets the warning style.
                if (statusCode.equals("TXN")) {
                    dialog = new PopupDialogBuilder(context);
                    dialog.setHeaderColor(Color.parseColor(AppConfig.colorSuccess));
                    dialog.setTitle(statusCode);
                    dialog.setMessage(status);
                    dialog.setNegativeText(getResources().getString(R.string.cancel));
                    dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                    dialog.setPositiveText(getResources().getString(R.string.ok));
                    dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorSuccess));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                    // Both buttons finish the activity, because the dialog is not cancelable and
                    // these are the only ways out.
                    dialog.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onClick() {
                            ((Activity) context).finish();
                        }
                    });
                    dialog.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onClick() {
                            ((Activity) context).finish();
                        }
                    });
                } else {
                    dialog = new PopupDialogBuilder(context);
                    dialog.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                    dialog.setTitle(statusCode);
                    dialog.setMessage(status);
                    dialog.setNegativeText(getResources().getString(R.string.cancel));
                    dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                    dialog.setPositiveText(getResources().getString(R.string.ok));
                    dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorWarning));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    dialog.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onClick() {
                            ((Activity) context).finish();
                        }
                    });
                    dialog.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onClick() {
                            ((Activity) context).finish();
                        }
                    });
                }
                dialog.show();
                otpInput.setText("");
            } else if (result.equals("SUCCESS")) {
                /* Success needs no dialog */
            } else if (result.equals("FAILED")) {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.colorFailed));
                dialog.setTitle(result);
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorFailed));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.show();
            } else if (result.equals("ERROR")) {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.show();
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();
                    }
                });
                dialog.show();
            }
            // The field is cleared after every handled result, including SUCCESS, so a retry needs
            // a freshly typed code.
            otpInput.setText("");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens; focusInput switches it to visible only
        // after a failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kycipayotp);
        // Later casts of context to Activity depend on it being this activity instance.
        context = KycOtpIPayActivity.this;
        listener = this;
        DataListener dataListener = AppConfig.dataListener;
        session = new SessionStore(getApplicationContext());
        getApplicationContext();
        // The dialog cannot be cancelled by the user, so only dismissProgress closes it once a
        // reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        CoordinatorLayout activityRoot = findViewById(R.id.coordinatorprofile);
        /* Setup toolbar */
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.kyc_otp));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });

        // A non-String extra throws ClassCastException, which is recorded here. Fields assigned
        // before the failing line keep their new values, and the rest keep their defaults.
        try {
            Intent intent1 = getIntent();
            Bundle extras = intent1.getExtras();
            if (extras != null) {
                String parameter = (String) extras.get("aadhaar");
                referenceId = (String) extras.get("otpReferenceID");
                hash = (String) extras.get("hash");

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        otpInput = findViewById(R.id.input_otp);
        errorView = findViewById(R.id.errorinputotp);

        Button submitButton = findViewById(R.id.btn_reg);
        // Routes the button to this activity's onClick, which dispatches on the view ID.
        submitButton.setOnClickListener(this);
    }

    /* Focus on input */
    public final void focusInput(View view) {
        // If the view cannot take focus, requestFocus returns false and the keyboard mode stays
        // hidden.
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /* Show progress */
    public final void showProgress() {
        // The isShowing check keeps a second show call from stacking another dialog.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /* Dismiss progress */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /* Submit the entered OTP */
    public final void submitOtp() {
        /* Check internet connection */
        try {
            // When offline, no request is sent and a warning popup with no-op buttons appears,
            // leaving the user on this screen to retry.
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                // The parameter names come from the session store's getters, so the keys sent on
                // the wire are defined there. The typed code is trimmed before it is sent.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getOtp(), otpInput.getText().toString().trim());
                params.put(AppConfig.referenceKey, referenceId);
                params.put(AppConfig.hashKey, hash);
                params.put(session.getFormatParam(), session.getJsonFile());

                final ApiRequest requestObject = ApiRequest.getInstance(getApplicationContext());
                // The endpoint URL is the session's domain followed by the configured OTP path;
                // the reply is delivered to onResult through listener.
                requestObject.sendRequest(listener, session.getDomain() + AppConfig.ipayOtpEndpoint, params);
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Errors go to Logcat only when debugMode is set, unlike the other catch blocks, which
            // always print the stack trace.
            if (AppConfig.debugMode)
                Log.e(logTag, e.toString());
        }
    }

    /* Refresh the login session */
    public final void sendStatusRequest() {
        /* Check internet connection */
        try {
            // Both the connectivity check and LoginManager use the activity context here, not the
            // application context.
            if (ConnectivityChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                // Sends stored credentials and the device ID under session-defined key names, the
                // same way submitOtp sends its fields.
                params.put(session.getUserId(), session.getUserName());
                params.put(session.getPassword(), session.getUserPass());
                params.put(session.getIpAddress(), session.getDeviceId());
                params.put(session.getFormatParam(), session.getJsonFile());
                // The login URL is built from three session parts: domain, version segment and
                // login path. The result arrives in onResult with whatever result string
                // LoginManager reports.
                LoginManager.getInstance(context).login(listener, session.getUserName(), session.getUserPass(), true, session.getDomain() + session.getV5() + session.getUserLogins(), params);
            } else {
                // Offline, the refresh is skipped and a popup is shown whose buttons leave the
                // screen open.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.colorWhite));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.colorWarning));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /* Validate input */
    public final boolean validateInput() {
        try {
            // Whitespace is trimmed before the length check, so "  " counts as empty and is
            // rejected, while "0" passes.
            if (otpInput.getText().toString().trim().length() < 1) {
                errorView.setText(getString(R.string.err_msg_otp));
                errorView.setVisibility(View.VISIBLE);
                // Focusing the field also switches the keyboard to visible through focusInput.
                focusInput(otpInput);
                return false;
            }
            // Hides any error left from an earlier failed attempt once the input is valid.
            errorView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception counts as invalid input, so onClick does not submit.
            return false;
        }
        return true;
    }
}
