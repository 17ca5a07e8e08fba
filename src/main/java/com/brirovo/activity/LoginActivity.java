/*
 * Runs a login screen that allows sign-in only after a full set of settings is held in
 * SessionStore, and pulls those settings from Firebase Remote Config when any of them is missing.
 * onCreate binds the views and then checks the stored settings. If any are incomplete, it disables
 * the login, forgot and register buttons and calls initRemoteConfig, which seeds defaults from
 * preferences and fetches. When the fetch finishes, the values are copied back into preferences
 * and the same check runs again; if it passes, the buttons are re-enabled and requestOtp runs. The
 * login button checks the user id, the password and the permissions in that order, then calls
 * performLogin. Both network requests are given this activity as their ResponseListener, and
 * onResult either navigates or shows a popup.
 */
package com.brirovo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.core.listener.ResponseListener;
import app.api.request.AppConfigLoader;
import app.api.request.LoginManager;
import app.billing.Status;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.data.FieldRegistry;
import app.prefs.SessionStore;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, response listener and permission-result callback, so every
 * button, every server reply and every permission answer comes back to the methods below.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Passed to Crashlytics as the log message in every catch block before the exception is
     * recorded.
     */
    public static final String tag = LoginActivity.class.getSimpleName();
    /**
     * onRequestPermissionsResult ignores any answer whose request code differs from this one.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Read and trimmed by the validators, by performLogin and by onClick; trailing spaces never
     * reach the server.
     */
    public EditText usernameInput, passwordInput;
    public TextView usernameError, passwordError;

    /**
     * Created non-cancelable in onCreate; showProgressDialog and dismissProgressDialog check
     * isShowing first, so calling either twice in a row has no further effect.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to this in onCreate and handed to LoginManager and AppConfigLoader, so both requests
     * report back through onResult.
     */
    public ResponseListener callback;
    public Button loginButton;
    public TextView showHideLabel, eyeIcon;

    public ImageView logo;
    public TextView logoText;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Holds this activity; onResult and onClick cast it back to Activity to override transitions.
     */
    public Context context;
    /**
     * Besides the stored settings, it also supplies the parameter names used as keys in the
     * request maps, so those names are configuration values rather than literals here.
     */
    public SessionStore preferences;
    /**
     * Assigned only in initRemoteConfig; fetchRemoteConfig dereferences it, so it must not run
     * before initRemoteConfig.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Created in onCreate and published through FieldRegistry.status for use outside this class.
     */
    public Status session;

    /**
     * Mirrors the remember checkbox through its change listener and is passed to
     * LoginManager.login as is.
     */
    public boolean Remember_Me=false;
    /**
     * When true, the next show/hide click switches the field to visible-password input, labels it
     * SHOW and sets this false; when false, the click masks the field again, labels it HIDE and
     * sets this true.
     */
    public boolean PasswordVisible = true;

    /**
     * Slides the logo text in; any failure to load or start the animation is recorded to
     * Crashlytics instead of being thrown.
     */
    public final void animateLogoText() {
        try {
            Animation right_slide = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.slide_righttime);
            logoText.startAnimation(right_slide);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // checks that all the required permissions are granted, requesting them otherwise
    public final boolean checkPermissions() {
        try {
            // Runtime checks apply only from API 23; on older devices the method falls through and
            // returns true.
            if (Build.VERSION.SDK_INT >= 23) { /* Check All Runtime Permissions for Android 6.0 and above*/
                // All five states are read up front, but the checks stop at the first denied one.
                // That check requests all five together and returns false, so a single prompt
                // covers every missing permission.
                int permission_read_phone_state = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                int read_contact = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                int read_call = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                int read_fine_loc = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int read_coarse_loc = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission_read_phone_state != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_ID_MULTIPLE_PERMISSIONS);
                    return false; }
                if (read_contact != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.READ_PHONE_STATE,
                                     Manifest.permission.READ_CONTACTS,
                                     Manifest.permission.CALL_PHONE,
                                     Manifest.permission.ACCESS_FINE_LOCATION,
                                     Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_ID_MULTIPLE_PERMISSIONS);
                    return false; }
                if (read_call != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_ID_MULTIPLE_PERMISSIONS);
                    return false; }
                if (read_fine_loc != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_ID_MULTIPLE_PERMISSIONS);
                    return false; }
                if (read_coarse_loc != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_ID_MULTIPLE_PERMISSIONS);
                    return false; } }
            // Reached only when every permission is granted or the API is below 23.
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // An exception counts as not granted, which keeps the login branch in onClick from
            // running.
            return false; }
    }

    /**
     * Fetches Remote Config and then stores the values and re-runs the gate whether the fetch
     * succeeds or fails. It relies on initRemoteConfig having set remoteConfig and its defaults.
     */
    public final void fetchRemoteConfig() {
        try {
            // Developer mode, enabled from AppConfig.debug in initRemoteConfig, forces an
            // expiration of 0 so each fetch skips the cache.
            long cacheExpiration = AppConfig.fetchInterval;
            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0; }
            // The listener is scoped to this activity, so the Tasks API drops it once the activity
            // stops.
            remoteConfig.fetch(cacheExpiration).addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // The Boolean from activate is not inspected; the values are saved whether
                        // or not anything new was activated.
                        remoteConfig.activate().addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> activateTask) {
                                saveConfigAndUpdateGate(); } }); }
                    else { FirebaseCrashlytics.getInstance().recordException(new Exception(AppConfig.appVersionKey));
                        saveConfigAndUpdateGate(); }
                }

                // Copies eighteen Remote Config strings into preferences and then applies the same
                // completeness gate as onCreate. Keys whose defaults were "" in initRemoteConfig
                // are stored as empty strings when the server has no value for them.
                private void saveConfigAndUpdateGate() {
                    preferences.setAuth(remoteConfig.getString(AppConfig.authKey));
                    preferences.setKey(remoteConfig.getString(AppConfig.keyKey));
                    preferences.setVersion(remoteConfig.getString(AppConfig.appVersionKey));
                    preferences.setDomain(remoteConfig.getString(AppConfig.domainKey));
                    preferences.setV5(remoteConfig.getString(AppConfig.v5Key));
                    preferences.setBill(remoteConfig.getString(AppConfig.billKey));
                    preferences.setDthConn(remoteConfig.getString(AppConfig.dthConnKey));
                    preferences.saveDevHitSettings(remoteConfig.getString(AppConfig.devHitSettingsKey));
                    preferences.setDevParams(remoteConfig.getString(AppConfig.devParams2Key));
                    preferences.saveDevParams(remoteConfig.getString(AppConfig.devParamsKey));
                    preferences.setEko(remoteConfig.getString(AppConfig.ekoParamsKey));
                    preferences.saveRblSettings(remoteConfig.getString(AppConfig.rblSettingsKey));
                    preferences.saveClareSettings(remoteConfig.getString(AppConfig.clareSettingsKey));
                    preferences.saveIpayResponse(remoteConfig.getString(AppConfig.ipayResponseKey));
                    preferences.saveUrls(remoteConfig.getString(AppConfig.urlsKey));
                    preferences.saveMplanCircle(remoteConfig.getString(AppConfig.mplanCircleKey));
                    preferences.saveMplanOp(remoteConfig.getString(AppConfig.mplanOpKey));
                    preferences.saveMplanDthOp(remoteConfig.getString(AppConfig.mplanDthOpKey));
                    // A stored version of "2.2" or any failing completeness check keeps the screen
                    // locked; otherwise the buttons are re-enabled and requestOtp runs, as
                    // onCreate does when nothing needs fetching.
                    if (preferences.getAppVersion().equals("2.2") ||
                            !preferences.isUserSessionComplete() ||
                            !preferences.isDataParamsComplete() ||
                            !preferences.isSpaisaConfigured() ||
                            !preferences.isEkoConfigComplete() ||
                            !preferences.isRblConfigured() ||
                            !preferences.isIpayConfigured() ||
                            !preferences.isClareConfigured() ||
                            !preferences.isUrlConfigComplete()) {
                        // The text changes from the "fetching" label to a retry message. Nothing
                        // else in this class makes these buttons clickable again, so the screen
                        // stays locked until the activity is created anew.
                        loginButton.setText(getResources().getString(R.string.something_try));
                        loginButton.setClickable(false);
                        findViewById(R.id.btn_forgot).setClickable(false);
                        findViewById(R.id.btn_reg).setClickable(false);
                    } else{
                    loginButton.setText(getResources().getString(R.string.btn_login));
                    loginButton.setClickable(true);
                    findViewById(R.id.btn_forgot).setClickable(true);
                    findViewById(R.id.btn_reg).setClickable(true);
                    // Runs only after a passing gate, so the settings request always uses the
                    // domain and paths just stored.
                    requestOtp();
                    } }
        }); } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e); }
    }

    /**
     * Called first in onResult, so a reply always hides the dialog that performLogin showed.
     */
    public final void dismissProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss(); }

    /**
     * Sets up Remote Config with in-app defaults taken from preferences and starts a fetch only
     * when the device is online.
     */
    public final void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // fetchRemoteConfig reads this flag back to decide whether to bypass the fetch cache.
            builder.setDeveloperModeEnabled(AppConfig.debug);
            FirebaseRemoteConfigSettings configSettings = builder.build();
            remoteConfig.setConfigSettings(configSettings);
            // Defaults come from the values already in preferences, so a key the server lacks
            // keeps its stored value. The seven keys mapped to "" have no such fallback.
            HashMap<String, Object> map = new HashMap<>();
            map.put(AppConfig.authKey, preferences.getAuth());
            map.put(AppConfig.keyKey, preferences.getKey());
            map.put(AppConfig.appVersionKey, preferences.getAppVersion());
            map.put(AppConfig.domainKey, preferences.getDomain());
            map.put(AppConfig.v5Key, preferences.getV5());
            map.put(AppConfig.billKey, preferences.getBill());
            map.put(AppConfig.dthConnKey, preferences.getDthConnection());
            map.put(AppConfig.devHitSettingsKey, "");
            map.put(AppConfig.devParams2Key, "");
            map.put(AppConfig.devParamsKey, "");
            map.put(AppConfig.ekoParamsKey, "");
            map.put(AppConfig.rblSettingsKey, "");
            map.put(AppConfig.clareSettingsKey, "");
            map.put(AppConfig.ipayResponseKey, "");
            map.put(AppConfig.urlsKey, preferences.getMplanUrl());
            map.put(AppConfig.mplanCircleKey, preferences.getMplanCircle());
            map.put(AppConfig.mplanOpKey, preferences.getMplanOp());
            map.put(AppConfig.mplanDthOpKey, preferences.getMplanDthOp());
            remoteConfig.setDefaults(map);
            // When offline, only a toast appears and the buttons stay disabled with the "fetching"
            // label; no retry is scheduled here.
            if (AppHolder.instance.isConnected(context)) {
                fetchRemoteConfig(); }
            else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show(); }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e); }
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); }
    }

    public final void showProgressDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Sends the login request when online; otherwise it shows a popup whose two buttons run no
     * extra action.
     */
    public final void performLogin() {
        try {
            if (AppHolder.instance.isConnected(getApplicationContext())) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    showProgressDialog();
                    //Send request
                Map<String, String> params = new HashMap<>();
                params.put(preferences.getUserId(), usernameInput.getText().toString().trim());
                params.put(preferences.getPassword(), passwordInput.getText().toString().trim());
                params.put(preferences.getIpAddress(), preferences.getDeviceId());
                params.put(preferences.getLocation(), preferences.getDeviceLocation());
                params.put(preferences.getReg(), preferences.getReg2());
                params.put(preferences.getFormatParam(), preferences.getJsonFile());
                // The endpoint is domain, then V5, then the user-logins path joined without
                // separators, so any slashes must already be part of the stored strings. Username
                // and password are also passed as separate arguments.
                LoginManager.getInstance(getApplicationContext()).login(callback, usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), Remember_Me, preferences.getDomain()+preferences.getV5()+preferences.getUserLogins(), params); }
            else {
                // Both popup listeners are empty, so neither button does anything beyond what the
                // dialog itself does.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorButton))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .show();
            } } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace(); }
    }

    /**
     * Slides the logo in; failures are recorded to Crashlytics rather than thrown.
     */
    public final void animateLogo() {
        try {
            Animation left_slide = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_lefttime);
            logo.startAnimation(left_slide); } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace(); }
    }

    /**
     * Sends only the format parameter to domain + V5 + change-setting path through
     * AppConfigLoader. The reply reaches callback, the same listener that handles login replies.
     */
    public final void requestOtp() {
        try {
            if (AppHolder.instance.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(preferences.getFormatParam(), preferences.getJsonFile());
                // Both onCreate and the Remote Config gate call this, so it runs once per screen
                // start that passes the gate.
                AppConfigLoader.getInstance(context).request(callback, preferences.getDomain()+preferences.getV5()+preferences.getChangeSetting(), params); }
            else {
                new DialogBuilder.PopupDialogBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorButton))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .show();
            } } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace(); }
    }

    /**
     * Trims before measuring, so "   " counts as empty and fails. Any non-blank text passes.
     */
    public final boolean validatePassword() {
        try {
            String passwordText = passwordInput.getText().toString().trim();
            // On failure the message is shown and the field is focused with the keyboard forced
            // visible, which the text watcher also triggers while the user types.
            if (passwordText.length() < 1) {
                passwordError.setText(getString(R.string.err_msg_password));
                passwordError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(passwordInput);
                return false; }
            passwordError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false; }
    }

    /**
     * Accepts a trimmed user id only when it is 10 or more characters long. Empty input gets one
     * message and 1 to 9 characters get another; for example "987654321" (9) fails and
     * "9876543210" (10) passes.
     */
    public final boolean validateUserId() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_userid));
                usernameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(usernameInput);
                return false; }
            else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_userid));
                usernameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(usernameInput);
                return false; }
            else {
                usernameError.setVisibility(View.GONE);
                return true; }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false; }
    }

    /**
     * Routes a request result by its exact string; a null result throws inside the try and is only
     * recorded to Crashlytics.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            // Runs before any branch, so the progress dialog is gone whether the result navigates
            // or shows a popup.
            dismissProgressDialog();
            if (result.equals("SUCCESS")){
                // The profile check applies only when both GST flags are exactly "true"; otherwise
                // SUCCESS goes straight to CustomMain.
                if(preferences.getCheckGst().equals("true") && preferences.getForceGst().equals("true")){
                // With validation "true", both the Aadhaar value and the PAN must be non-empty to
                // reach CustomMain; for example Aadhaar set and PAN empty leads to
                // ProfileActivity.
                if(preferences.getAadhaarAndPanValidation().equals("true"))
                {if((!preferences.getAadhaarNumber4().equals("")&&preferences.getAadhaarNumber4().length()>=1)&&(preferences.getPanCard().length()>=1&&!preferences.getPanCard().equals(""))) {
                    startActivity(new Intent(LoginActivity.this, CustomMain.class));
                    finish();
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim); }
                else {
                    // The extra's key is read from preferences and its value is true, marking that
                    // ProfileActivity was opened from this check.
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra(preferences.getPanCardNo(), true);
                    ((Activity)context).startActivity(intent);
                    finish();
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim); } }
                else{if(preferences.getAadhaarNumber4().equals("")&&preferences.getAadhaarNumber4().length()<1&&preferences.getPanCard().length()<1&&preferences.getPanCard().equals("")) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra(preferences.getPanCardNo(), true);
                    ((Activity)context).startActivity(intent);
                    finish();
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim); }
                else {
                    startActivity(new Intent(LoginActivity.this, CustomMain.class));
                    finish();
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim); } } } else{
                startActivity(new Intent(LoginActivity.this, CustomMain.class));
                finish();
                ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim); }
            }
            else if (result.equals("LOGINOTP")){
                // An OTP-required login replaces this screen with OTPActivity; finish keeps back
                // navigation from returning here.
                startActivity(new Intent(LoginActivity.this, OTPActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim); }
            else if(result.equals("FAILED")){
                // FAILED uses the failure colour and icon and shows the result string itself as
                // the title, with the server message below.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorFailed))
                        .setTitle(result)
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorButton))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorFailed))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .show();
            }
            else if(result.equals("ERROR")){
                // ERROR and every other unrecognised result show the same warning popup with the
                // server message.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorButton))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .show();
            }
            else{
                // Covers any result string not matched above, such as a status this class does not
                // name.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setHeaderColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorButton))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .setNegativeListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            } })
                        .show();
            }} catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace(); }
    }

    /**
     * Static, so the timestamp is shared by all instances and survives recreating the activity.
     */
    public static long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        try {
            // A second press within 2000 ms exits. For example, a press at 10000 ms shows the
            // snackbar, and a press at 11500 ms passes because 12000 > 11500. A press at 12500
            // instead would show the snackbar again.
            if (lastBackPressTime + 2000 > System.currentTimeMillis())
                super.onBackPressed();
            else {
                Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show(); }
            // Updated after every press, including the one that exits, so each press restarts the
            // window.
            lastBackPressTime = System.currentTimeMillis(); }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id; only btn_login and show_hide_pw change state on this screen, the
     * others open new activities.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.btn_reg:
                    startActivity(new Intent(context, RegisterActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                break;
                case R.id.btn_forgot:
                    startActivity(new Intent(context, ForgotActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                break;
                case R.id.btn_login:
                    // The && order matters: field errors appear before any permission prompt, and
                    // permissions are requested only once both fields are valid. Because the
                    // request is asynchronous, checkPermissions returns false and the user has to
                    // press login again after granting.
                    if (validateUserId() && validatePassword() && checkPermissions()){
                        // Must run before performLogin, which sends getDeviceId as a request
                        // value; the id is the trimmed username with the customer id appended.
                        preferences.setDeviceId(usernameInput.getText().toString().trim()+ preferences.getCustomerId3());
                        performLogin();
                        // Hides the keyboard after the request starts and keeps it hidden for this
                        // window.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); }
                break;
                case R.id.show_hide_pw:
                    if (PasswordVisible){
                        // The same bold typeface and end-of-text cursor are applied in both
                        // branches, so the field looks the same apart from masking after each
                        // toggle.
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        PasswordVisible = false;
                        showHideLabel.setText(getResources().getString(R.string.SHOW));
                        showHideLabel.setTextColor(Color.BLACK);
                        eyeIcon.setTextColor(Color.BLACK); }
                    else{
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordInput.setTypeface(null, Typeface.BOLD);
                        passwordInput.setSelection(passwordInput.getText().length());
                        PasswordVisible = true;
                        showHideLabel.setText(getResources().getString(R.string.HIDE));
                        showHideLabel.setTextColor(Color.parseColor("#40000000"));
                        eyeIcon.setTextColor(Color.parseColor("#40000000")); }
                break; } } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e); }
    }

    /**
     * Order matters here: views and preferences must exist before the gate runs, because the gate
     * changes button state and may start the Remote Config fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden; focusAndShowKeyboard overrides this only when
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        context =LoginActivity.this;
        callback = this;
        // Resets these AppConfig statics each time the screen is created.
        AppConfig.cachedUrl = null;
        AppConfig.sessionActive = true;
        preferences = new SessionStore(getApplicationContext());
        getApplicationContext();
        //Save default login details
        preferences.saveLogin(AppConfig.defaultKey, AppConfig.defaultSecret, AppConfig.defaultSecret);
        preferences.saveQr("");
        preferences.setFirstTime(false);
        //Save status model
        session = new Status();
        // Other classes read this Status through FieldRegistry.status, so it must be set before
        // they run.
        FieldRegistry.status = session;
        // Non-cancelable, so the user cannot dismiss it while a request is pending; onResult
        // dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator2);

        usernameInput = findViewById(R.id.input_username);
        usernameError = findViewById(R.id.errorinputUserName);
        passwordInput = findViewById(R.id.input_password);
        passwordError = findViewById(R.id.errorinputPassword);

        logo = findViewById(R.id.logo);
        logoText = findViewById(R.id.logo_text);

        loginButton = findViewById(R.id.btn_login);
        showHideLabel = findViewById(R.id.show_hide);
        eyeIcon = findViewById(R.id.eye);

        // Registers on btn_login by id even though loginButton already holds that view; both refer
        // to the same button.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);

        CheckBox remember = findViewById(R.id.remember);

        // The remember choice is only kept in Remember_Me and is read when performLogin sends the
        // request.
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Remember_Me=isChecked;
            }
        });



        try {
            // The result is ignored here; calling it now only brings up the permission prompt
            // before the user tries to log in.
            checkPermissions();
            // Same test as in fetchRemoteConfig: a stored version of "2.2" or any incomplete
            // settings group sends the screen through Remote Config first.
            if (preferences.getAppVersion().equals("2.2") ||
            !preferences.isUserSessionComplete() ||
            !preferences.isDataParamsComplete() ||
                !preferences.isSpaisaConfigured() ||
                !preferences.isEkoConfigComplete() ||
                !preferences.isRblConfigured() ||
                !preferences.isIpayConfigured() ||
                !preferences.isUrlConfigComplete() ||
                !preferences.isClareConfigured()) {
            // Login button is disabled until firebase gets config
            loginButton.setText(getResources().getString(R.string.fetching));
            loginButton.setClickable(false);
            findViewById(R.id.btn_forgot).setClickable(false);
            findViewById(R.id.btn_reg).setClickable(false);
            // initRemoteConfig eventually calls requestOtp if the fetched settings pass; the else
            // branch calls it directly because stored settings already pass.
            initRemoteConfig(); } else{
            requestOtp();
            }
            //FirebaseInstanceId
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        String msg = task.getException().getMessage();
                        if (AppConfig.debug) Log.w("TOKEN Failed", task.getException());
                    }
                    else {
                        String token = task.getResult().getToken();
                        String id = task.getResult().getId();
                        if (AppConfig.debug) Log.e("TOKEN", token);
                        if (AppConfig.debug) Log.e("id", id);
                        preferences.setId(id);
                        preferences.setReg(token);
                    }
                }
            });
            // Both animations start last, after the gate and the token request have been set up.
            animateLogo();
            animateLogoText();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e); }

        // Watchers are attached at the end of onCreate, so no text change made during setup
        // triggers validation.
        usernameInput.addTextChangedListener(new ErrorClearingWatcher(usernameInput));
        passwordInput.addTextChangedListener(new ErrorClearingWatcher(passwordInput));
    }

    /**
     * Revalidates a field live as the user types. It shares the activity's input and error views
     * and picks its behaviour from the id of the watched view.
     */
    public class ErrorClearingWatcher implements TextWatcher {
        public View watchedView;

        public ErrorClearingWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Non-empty text re-runs the full validator, so for example typing the tenth
                // user-id character hides the length error. Clearing the field hides the error
                // without showing the empty-field message.
                switch (watchedView.getId()) {
                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty())
                            validateUserId();
                        else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_password:
                        if (!passwordInput.getText().toString().trim().isEmpty()) {
                            validatePassword();
                        } else {
                            passwordError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Checks the answer to the combined five-permission request and, if any permission is denied,
     * offers a way to the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            try {
                // Each entry starts at 0, which is PERMISSION_GRANTED, so a permission missing
                // from the returned arrays counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, 0);
                perms.put(Manifest.permission.READ_CONTACTS, 0);
                perms.put(Manifest.permission.CALL_PHONE, 0);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                // Overwrites the defaults with the actual answers, relying on permissions and
                // grantResults having the same length.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]); }
                // Any single denial shows an indefinite snackbar. When all five are granted
                // nothing happens here, and the user presses login again to continue.
                if (perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, getString(R.string.deny), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Show", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this package's app details screen in system settings, where
                            // the user can grant the denied permissions manually.
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            startActivity(i); } });
                    snackbar.show(); } }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(tag);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace(); } }
    }
}
