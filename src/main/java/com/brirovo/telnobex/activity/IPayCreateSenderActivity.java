/*
 * Collects a new sender's customer number, first name, surname and address, asks the server to
 * send an OTP for that sender, then submits the OTP for verification. Two buttons drive the flow.
 * The send-OTP button validates the four sender fields and calls submitSenderDetails; the add
 * button, shown only after a "TXN" reply, also validates the OTP and calls verifyOtp. Both
 * requests report back to onResult through the activity's own ResponseListener, which moves the
 * screen to the next stage based on the response code and the session's verified flag. Parameter
 * names, values and URL parts all come from SessionStore, and a TextWatcher on each of the four
 * sender fields revalidates it as the user types.
 */
package com.brirovo.telnobex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.prefs.SessionStore;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.network.client.IpayApiClient;
import app.core.network.client.RemitterApiClient;
import app.core.listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the click handler for its two buttons and the receiver of server replies, so all
 * control returns to this instance.
 */
public class IPayCreateSenderActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {
    public static final String TAG = IPayCreateSenderActivity.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Each input has a matching error TextView in the next field list, in the same order; each
     * validator writes only to its own pair.
     */
    public EditText customerNumberField, firstNameField,surnameField,addressField,otpField;
    public LinearLayout otpLayout;
    public TextView customerNumberError, firstNameError,surnameError,addressError,otpError;
    /**
     * Set to this activity in onCreate and used for dialogs, network clients and the casts to
     * Activity in dialog callbacks.
     */
    public Context context;
    /**
     * One non-cancelable dialog shared by both requests; it is shown before a request is sent and
     * hidden at the start of onResult.
     */
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * Assigned this in onCreate and passed to both network clients, so every reply reaches
     * onResult.
     */
    public ResponseListener responseListener;

    static {
        // Runs once when the class loads, before any layout is inflated, so AppCompat can load
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The isShowing check makes repeated calls harmless, which matters because onResult calls this
     * for every reply.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    // Focuses the view and shows the soft keyboard for it
    public final void focusView(View view) {
        // The keyboard mode is only changed when focus was actually granted. It overrides the
        // ALWAYS_HIDDEN mode set in onCreate and stays in force for the rest of the activity.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Skips show() if the dialog is already up, so a second tap while a request is pending does
     * not stack another dialog.
     */
    public final void showProgress(){
        if(!progressDialog.isShowing())progressDialog.show();
    }

    /**
     * Passes when the trimmed text has at least one character, so an input of only spaces fails.
     * This text is later sent as the pincode parameter, and its error message comes from a pincode
     * string resource.
     */
    public final boolean validateAddress() {
        try {
            if (addressField.getText().toString().trim().length() < 1) {
                addressError.setText(getString(R.string.err_msg_pincodeipay));
                addressError.setVisibility(View.VISIBLE);
                focusView(addressField);
                return false;
            } else {
                addressError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }
    }

    /**
     * Same rule as the address check: at least one non-space character, otherwise the error is
     * shown and the field is focused.
     */
    public final boolean validateFirstName() {
        try {
            if (firstNameField.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.err_msg_remitter_name));
                firstNameError.setVisibility(View.VISIBLE);
                focusView(firstNameField);
                return false;
            } else {
                firstNameError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }
    }

    /**
     * Only the add-button path calls this; the OTP field has no text watcher, so its error changes
     * only when that button is pressed.
     */
    public final boolean validateOtp() {
        try {
            if (otpField.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);
                focusView(otpField);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }
    }

    /**
     * Same non-empty rule as the other name field, with its own error text.
     */
    public final boolean validateSurname() {
        try {
            if (surnameField.getText().toString().trim().length() < 1) {
                surnameError.setText(getString(R.string.err_msg_remitter_surname));
                surnameError.setVisibility(View.VISIBLE);
                focusView(surnameField);
                return false;
            } else {
                surnameError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }
    }

    /**
     * Needs more than nine characters after trimming. For example, "987654321" (9 characters)
     * fails with the second message, while "9876543210" (10) passes. Inner spaces count toward the
     * length because trim removes only leading and trailing ones.
     */
    public final boolean validateCustomerNumber() {
        try {
            if (customerNumberField.getText().toString().trim().length() < 1) {
                customerNumberError.setText(getString(R.string.err_msg_customer_number));
                customerNumberError.setVisibility(View.VISIBLE);
                focusView(customerNumberField);
                return false;
            } else if (customerNumberField.getText().toString().trim().length() <= 9) {
                customerNumberError.setText(getString(R.string.err_msg_customer_numberp));
                customerNumberError.setVisibility(View.VISIBLE);
                focusView(customerNumberField);
                return false;
            } else {
                customerNumberError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }
    }

    /**
     * Picks one of four dialogs from the response code: "TXN" moves to the OTP stage, "TXN0"
     * either resets or leaves depending on the session's verified flag, and anything else shows an
     * error. The message text is shown as received.
     */
    @Override
    public void onResult(String response,String message) {
        try {
            // Hidden first, so the spinner closes even if building a dialog later throws.
            hideProgress();
            PopupDialogBuilder dialog;
            // A null response throws here and goes to the catch block, so no dialog appears for
            // it.
            if (response.equals("TXN")) {
                // OTP sent: show the OTP field and lock the sender details
                otpLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
                firstNameField.setFocusable(false);
                firstNameField.setEnabled(false);
                firstNameField.setCursorVisible(false);
                // Removing the key listener stops text entry even if the field is later
                // re-enabled; nothing in this class restores it. The customer number field is left
                // editable.
                firstNameField.setKeyListener(null);
                surnameField.setFocusable(false);
                surnameField.setEnabled(false);
                surnameField.setCursorVisible(false);
                surnameField.setKeyListener(null);
                addressField.setFocusable(false);
                addressField.setEnabled(false);
                addressField.setCursorVisible(false);
                addressField.setKeyListener(null);
                // The user stays on this screen to type the OTP, so both buttons of this dialog do
                // nothing but close it.
                dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.successColor));
                dialog.setTitle(getString(R.string.success));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.successColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
            } else if (response.equals("TXN0")&& session.getIpayIsVerified().equals("0")){
                otpLayout.setVisibility(View.GONE);
                findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);

                firstNameField.setText("");
                surnameField.setText("");
                addressField.setText("");
                otpField.setText("");
                dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                       ((Activity)context).finish();
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                        ((Activity)context).finish();

                    }
                });
            }else if ( response.equals("TXN0")&& session.getIpayIsVerified().equals("1")) {

                firstNameField.setText("");
                surnameField.setText("");
                addressField.setText("");
                otpField.setText("");
                dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.successColor));
                dialog.setTitle(getString(R.string.success));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.successColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                        // The transition must be set after startActivity and before finish so it
                        // applies to this switch; finish removes this screen from the back stack.
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl,R.anim.abc_anim);
                        ((Activity)context).finish();

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl,R.anim.abc_anim);
                        ((Activity)context).finish();

                    }
                });

            } else {
                dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(message);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
            }
            // Every branch above assigns dialog, so exactly one dialog is shown per reply that
            // does not throw.
            dialog.show();

        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Asks the server to send an OTP for a new sender. The mobile value is the customer id held in
     * the session, not the text in customerNumberField, so edits to that field are validated but
     * not sent. Parameter names come from the session as well as values. The reply arrives in
     * onResult through responseListener.
     */
    public final void submitSenderDetails(final String name, final String surname, final String pincode) {
        try {
            // Offline, no request is made and the progress dialog is never shown; only the warning
            // dialog below appears.
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Keys as well as values come from the session, so the request's field names
                // depend on what the session holds.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getIpayMobile(), session.getIpayCustomerId());
                params.put(session.getIpayName(), name);
                params.put(session.getSurname(), surname);
                params.put(session.getPincode2(), pincode);
                params.put(session.getFormatParam(), session.getJsonFile());
                // The URL is domain, then web-service path, then endpoint name, joined with no
                // separator; any slashes must already be in the stored parts.
                RemitterApiClient.getInstance(context).sendRequest(responseListener, session.getDomain() + session.getIpayWs() + session.getRemitterResendOtp(), params);
            } else {
                // Its buttons have empty callbacks, so the user stays on the form and can tap
                // again once connected.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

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

    @Override
    public void onClick(View view) {
        try {

            // Both buttons share this listener; other view ids fall through the switch with no
            // effect.
            switch (view.getId()) {
                case R.id.btn_add:
                    try {
                        // The || chain stops at the first failing check. Only that field shows its
                        // error and gets focus, in the order: customer number, first name,
                        // surname, address, OTP.
                        if (!validateCustomerNumber() || !validateFirstName() || !validateSurname() || !validateAddress() || !validateOtp()) {
                            return;
                        } else {
                            // The OTP is trimmed before sending, so surrounding spaces typed by
                            // the user are dropped.
                            verifyOtp(otpField.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_sendotp:
                    try {
                        // The OTP is not checked here because its field is still hidden at this
                        // stage.
                        if (!validateCustomerNumber() || !validateFirstName() || !validateSurname() || !validateAddress()) {
                            return;
                        } else {
                            // Values are trimmed the same way the validators measured them, so
                            // what passed validation is what gets sent.
                            submitSenderDetails(firstNameField.getText().toString().trim(),surnameField.getText().toString().trim(),addressField.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches it to visible after the first failed
        // validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_remitter);

        context = this;
        // Requests are sent with this listener, so every server reply lands in onResult.
        responseListener = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Built from the application context, so it is not tied to this activity's lifetime.
        session = new SessionStore(getApplicationContext());
        toolbar.setTitle(getResources().getString(R.string.add_remitter));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        customerNumberField = (EditText) findViewById(R.id.input_username);
        // Filled from the session whether or not the sender is verified, then set again below for
        // the unverified case.
        customerNumberField.setText(session.getIpayCustomerId());
        customerNumberError = (TextView) findViewById(R.id.errorinputUserName);

        firstNameField = (EditText) findViewById(R.id.input_first);
        firstNameError = (TextView) findViewById(R.id.errorinputFirst);

        surnameField = (EditText) findViewById(R.id.input_surname);
        surnameError = (TextView) findViewById(R.id.errorinputSurname);

        addressField = (EditText) findViewById(R.id.input_address);
        addressError = (TextView) findViewById(R.id.errorinputAddress);

        otpLayout = (LinearLayout) findViewById(R.id.otp);
        otpLayout.setVisibility(View.GONE);
        otpField = (EditText) findViewById(R.id.input_otp);
        otpError = (TextView) findViewById(R.id.errorinputotp);
        // For an unverified sender, the name and pincode are filled from the session; the surname
        // always starts empty.
        if(session.getIpayIsVerified().equals("0")){
            customerNumberField.setText(session.getIpayCustomerId());
            firstNameField.setText(session.getIpayName2());
            surnameField.setText("");
            addressField.setText(session.getIpayPincode());

        }




        // The screen opens in the send-OTP stage: that button is visible and the add button stays
        // hidden until a "TXN" reply.
        findViewById(R.id.btn_sendotp).setOnClickListener(this);
        findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_add).setVisibility(View.GONE);

        // Only the four sender fields get watchers; the OTP field is validated only on the add
        // button.
        customerNumberField.addTextChangedListener(new RequiredFieldWatcher(customerNumberField));
        firstNameField.addTextChangedListener(new RequiredFieldWatcher(firstNameField));
        surnameField.addTextChangedListener(new RequiredFieldWatcher(surnameField));
        addressField.addTextChangedListener(new RequiredFieldWatcher(addressField));


    }

    /**
     * Sends the OTP together with the session's customer id and remitter id to the validate
     * endpoint, with the same offline handling as submitSenderDetails. The reply arrives in
     * onResult, where "TXN0" finishes the flow.
     */
    public final void verifyOtp(final String otp) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getIpayMobile(), session.getIpayCustomerId());
                // The remitter id is read from the session, not from this form, so it must already
                // be stored when this runs.
                params.put(session.getRemitterId(), session.getIpayId());
                params.put(session.getIpayOtp(), otp);
                params.put(session.getFormatParam(), session.getJsonFile());

                // Uses a different client and endpoint from the send-OTP request, but the same
                // listener, so onResult handles both replies.
                IpayApiClient.getInstance(context).sendRequest(responseListener, session.getDomain() + session.getIpayWs() + session.getRemitterValidate(), params);
            }else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveTextColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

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
     * Revalidates one sender field after each edit. The switch on the watched view's id picks
     * which validator runs; an unknown id does nothing.
     */
    public class RequiredFieldWatcher implements TextWatcher {

        public View watchedView;

        public RequiredFieldWatcher(View view) {
            this.watchedView = view;
        }

        /**
         * Runs after every change, so errors appear or clear while typing without needing a button
         * press.
         */
        public void afterTextChanged(Editable s) {
            try {
                switch (watchedView.getId()) {
                    case R.id.input_surname:
                        if (!surnameField.getText().toString().trim().isEmpty()) {
                            validateSurname();
                        } else {
                            surnameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_address:
                        if (!addressField.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            addressError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_first:
                        if (!firstNameField.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            firstNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_username:
                        if (!customerNumberField.getText().toString().trim().isEmpty()) {
                            validateCustomerNumber();
                        } else {
                            customerNumberError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * Only the after-change callback is needed; the other two TextWatcher methods are left
         * empty.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
