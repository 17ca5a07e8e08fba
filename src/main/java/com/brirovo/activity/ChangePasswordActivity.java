/*
 * Lets a signed-in user change their password: three fields are checked locally, the request goes
 * to the server, and the answer decides whether the app returns to login. Text watchers check each
 * field again as it is typed. The submit button runs the old, new and confirm checks in that order
 * and stops at the first failure. changePassword shows a progress dialog and posts through
 * StatusRequest with this activity as the ResponseListener. onResult hides the dialog; on
 * "SUCCESS" it saves login data, opens LoginActivity and closes both this screen and the activity
 * held in AppConfig.currentActivity. Two toggles switch the old and new fields between masked and
 * visible text.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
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
import app.prefs.SessionStore;
import app.api.request.StatusRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Context context;
    public SessionStore session;

    /**
     * Label beside the old-password toggle; it switches between the SHOW and HIDE strings.
     */
    public TextView showHideText;
    /**
     * Eye icons that are recoloured together with their toggle labels.
     */
    public TextView eyeOld, eyeNew;
    public TextView showHideNew;
    /**
     * Error lines under each field: each is shown with a message when its check fails, and set to
     * GONE when the check passes or the field is emptied.
     */
    public TextView errorOld, errorNew, errorConf;
    public TextView marqueeText;

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;

    public Toolbar toolbar;
    /**
     * Each flag flips on every press of its toggle in onClick; both start true, so the first press
     * reveals the text.
     */
    public boolean oldPasswordHidden = true;
    public boolean newPasswordHidden = true;

    public ResponseListener responseListener;
    /**
     * Used by both showProgress and hideProgress. It cannot be cancelled, so the user cannot
     * dismiss it while a request is pending, and onResult is the only path that closes it.
     */
    public ProgressDialog progressDialog;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, but focusView below switches the mode to always visible once
        // the old-password field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_changepassword);
        context = this;

        responseListener = this;
        session = new SessionStore(context);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_change_password));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorchange);
        errorOld = findViewById(R.id.errorinputOld);
        oldPasswordInput = findViewById(R.id.input_old);
        errorNew = findViewById(R.id.errorinputNew);
        newPasswordInput = findViewById(R.id.input_new);
        errorConf = findViewById(R.id.errorinputConf);
        confirmPasswordInput = findViewById(R.id.input_conf);

        // Runs after input_old has been found, so the keyboard opens on the first field.
        focusView(oldPasswordInput);

        showHideText = findViewById(R.id.show_hide);
        eyeOld = findViewById(R.id.eye);

        showHideNew = findViewById(R.id.show_hide_new);
        eyeNew = findViewById(R.id.eye_new);

        marqueeText = findViewById(R.id.marqueetext);
        // The session notice is rendered as HTML. A single line with the selected state set is
        // what lets a marquee TextView scroll.
        marqueeText.setText(Html.fromHtml(session.buildAppNotice()));
        marqueeText.setSingleLine(true);
        marqueeText.setSelected(true);

        // The submit button; its id is handled by the first case in onClick.
        findViewById(R.id.recharge).setOnClickListener(this);

        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.show_hide_pw_new).setOnClickListener(this);

        // Each watcher keeps the field it was built for, so afterTextChanged can tell which check
        // to run.
        oldPasswordInput.addTextChangedListener(new PasswordTextWatcher(oldPasswordInput));
        newPasswordInput.addTextChangedListener(new PasswordTextWatcher(newPasswordInput));
        confirmPasswordInput.addTextChangedListener(new PasswordTextWatcher(confirmPasswordInput));

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // Because && short-circuits, only the first failing check shows its error
                        // and takes focus. For example, an empty old field stops here without
                        // flagging the new field.
                        if (validateOldPassword() && validateNewPassword() && validateConfirmPassword()) {
                            // The confirm text is sent as the new password;
                            // validateConfirmPassword has just shown that, once trimmed, it equals
                            // the new field.
                            changePassword(oldPasswordInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.show_hide_pw:
                    if (oldPasswordHidden) {
                        // Reveals the text; the following lines reapply the bold face and put the
                        // cursor back at the end of the text.
                        oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        oldPasswordInput.setTypeface(null, Typeface.BOLD);
                        oldPasswordInput.setSelection(oldPasswordInput.getText().length());
                        oldPasswordHidden = false;
                        showHideText.setText(getResources().getString(R.string.HIDE));
                        showHideText.setTextColor(Color.BLACK);
                        eyeOld.setTextColor(Color.BLACK);
                    } else {
                        // TYPE_CLASS_TEXT combined with the password variation masks the
                        // characters again.
                        oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        oldPasswordInput.setTypeface(null, Typeface.BOLD);
                        oldPasswordInput.setSelection(oldPasswordInput.getText().length());
                        oldPasswordHidden = true;
                        showHideText.setText(getResources().getString(R.string.SHOW));
                        showHideText.setTextColor(Color.parseColor("#40000000"));
                        eyeOld.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                // The same toggle for the new field, with its own flag and labels; the confirm
                // field has no toggle.
                case R.id.show_hide_pw_new:
                    if (newPasswordHidden) {
                        newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        newPasswordInput.setTypeface(null, Typeface.BOLD);
                        newPasswordInput.setSelection(newPasswordInput.getText().length());
                        newPasswordHidden = false;
                        showHideNew.setText(getResources().getString(R.string.HIDE));
                        showHideNew.setTextColor(Color.BLACK);
                        eyeNew.setTextColor(Color.BLACK);
                    } else {
                        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        newPasswordInput.setTypeface(null, Typeface.BOLD);
                        newPasswordInput.setSelection(newPasswordInput.getText().length());
                        newPasswordHidden = true;
                        showHideNew.setText(getResources().getString(R.string.SHOW));
                        showHideNew.setTextColor(Color.parseColor("#40000000"));
                        eyeNew.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests focus and, only if the view accepts it, sets the keyboard mode to always visible.
     * Every failing validator calls this, so a failed check both focuses its field and brings up
     * the keyboard.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Avoids showing the same dialog twice if changePassword runs again while a request is
     * pending.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks the trimmed length: 0 gives the empty-field message, 1 to 6 gives the too-short
     * message, and 7 or more passes. For example, " abcdef " trims to 6 characters and fails,
     * while "abcdefg" passes.
     */
    public final boolean validateNewPassword() {
        try {
            if (newPasswordInput.getText().toString().trim().length() < 1) {
                errorNew.setText(getString(R.string.err_msg_new));
                errorNew.setVisibility(View.VISIBLE);
                focusView(newPasswordInput);
                return false;
            } else if (newPasswordInput.getText().toString().trim().length() < 7) {
                errorNew.setText(getString(R.string.err_msg_new_v));
                errorNew.setVisibility(View.VISIBLE);
                focusView(newPasswordInput);
                return false;
            } else {
                errorNew.setVisibility(View.GONE);
                confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Compares the trimmed new and confirm texts, so "secret12 " matches "secret12". A match puts
     * a check icon at the end of the confirm field; a mismatch removes the icon and shows the
     * error.
     */
    public final boolean validateConfirmPassword() {
        try {
            if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                errorConf.setText(getString(R.string.err_msg_conf));
                errorConf.setVisibility(View.VISIBLE);
                focusView(confirmPasswordInput);
                return false;
            } else {

                confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                errorConf.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Only requires the old password to be non-empty after trimming; whether it is correct is
     * decided by the server.
     */
    public final boolean validateOldPassword() {
        try {
            if (oldPasswordInput.getText().toString().trim().length() < 1) {
                errorOld.setText(getString(R.string.err_msg_old));
                errorOld.setVisibility(View.VISIBLE);
                focusView(oldPasswordInput);
                return false;
            } else {
                errorOld.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Dismisses only when the dialog is showing, so onResult can call it even if no dialog was
     * opened.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Starts the request and returns at once; the progress dialog stays up until onResult hides
     * it. The parameter names come from SessionStore getters. The URL joins the session's domain,
     * version and endpoint segments.
     */
    public final void changePassword(String oldPassword, String newPassword) {
        try {
            if (ConnectivityChecker.Network.isConnected(context)) {
                //Show Progress
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getOldPassword(), oldPassword);
                params.put(session.getNewPassword(), newPassword);
                params.put(session.getFormatParam(), session.getJsonFile());
                StatusRequest.getInstance(context).sendRequest(responseListener, (session.getDomain() + session.getV5() + session.getUserChanges()), params);
            } else {
                PopupDialogBuilder alertDialogBuilder = new PopupDialogBuilder(context);
                alertDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                alertDialogBuilder.setTitle(getString(R.string.oops));
                alertDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                alertDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                alertDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.colorButton));
                alertDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                alertDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.colorWarning));
                alertDialogBuilder.setAnimation(DialogAnimation.POP);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                alertDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                alertDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                alertDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String result, String jsonObject) {
        try {
            hideProgress();

            if (result.equals("SUCCESS")) {
                // Stores login details from AppConfig before returning to the login screen.
                session.saveLogin(AppConfig.userId, AppConfig.password, AppConfig.password);
                // LoginActivity is started before either finish, so the app still has a screen to
                // show once this activity and AppConfig.currentActivity are closed.
                startActivity(new Intent(context, LoginActivity.class));
                ((Activity) AppConfig.currentActivity).finish();
                // If AppConfig.currentActivity is null or not an Activity, the cast above throws
                // and this finish is skipped, although LoginActivity has already been started.
                finish();
            } else {
                if (result.equals("FAILED")) {
                    PopupDialogBuilder alertDialogBuilder = new PopupDialogBuilder(context);
                    alertDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.colorFailed));
                    alertDialogBuilder.setTitle(getString(R.string.oops));
                    alertDialogBuilder.setMessage(jsonObject);
                    alertDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                    alertDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.colorButton));
                    alertDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                    alertDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.colorFailed));
                    alertDialogBuilder.setAnimation(DialogAnimation.POP);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                    alertDialogBuilder.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    alertDialogBuilder.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    alertDialogBuilder.show();
                } else if (result.equals("ERROR")) {
                    PopupDialogBuilder alertDialogBuilder = new PopupDialogBuilder(context);
                    alertDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                    alertDialogBuilder.setTitle(getString(R.string.oops));
                    alertDialogBuilder.setMessage(jsonObject);
                    alertDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                    alertDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.colorButton));
                    alertDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                    alertDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.colorWarning));
                    alertDialogBuilder.setAnimation(DialogAnimation.POP);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    alertDialogBuilder.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    alertDialogBuilder.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    PopupDialogBuilder alertDialogBuilder = new PopupDialogBuilder(context);
                    alertDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                    alertDialogBuilder.setTitle(getString(R.string.oops));
                    alertDialogBuilder.setMessage(jsonObject);
                    alertDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                    alertDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.colorButton));
                    alertDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                    alertDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.colorWarning));
                    alertDialogBuilder.setAnimation(DialogAnimation.POP);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    alertDialogBuilder.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    alertDialogBuilder.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * An inner class, so it can reach the activity's fields and validators; one instance is
     * attached to each input field.
     */
    public class PasswordTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id chooses the branch in afterTextChanged.
         */
        public View view;

        public PasswordTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_conf:
                        if (!confirmPasswordInput.getText().toString().trim().isEmpty()) {
                            validateConfirmPassword();
                        } else {
                            errorConf.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_new:
                        if (!newPasswordInput.getText().toString().trim().isEmpty()) {
                            validateNewPassword();
                        } else {
                            errorNew.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_old:
                        if (!oldPasswordInput.getText().toString().trim().isEmpty()) {
                            validateOldPassword();
                        } else {
                            errorOld.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
