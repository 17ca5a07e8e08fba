/*
 * Shows a pay screen for a payee described by a JSON payload passed in the launching intent, and
 * sends a payment request for that payee. onCreate parses the payload into the name, outlet, user
 * id and avatar views, then wires the pay button and an amount watcher. A pay tap runs three
 * validations in order and opens a confirmation dialog. Its Continue action calls submitPayment,
 * which shows a blocking progress dialog and sends the request with this activity as listener.
 * onResult closes that dialog and picks a result dialog by reply type; a "W2W" reply also starts
 * loginUser, whose reply returns to the same onResult.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.api.request.LoginManager;
import app.core.request.PaymentManager;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.image.ImageLoader;
import app.prefs.SessionStore;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pay screen for a scanned QR code. It shows the payee read from the QR payload, collects an
 * amount and a note, and asks for confirmation before sending the payment. Server replies come
 * back through onResult, which this activity implements as its own ResponseListener.
 */
public class QRScannerActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    protected Context context;
    /**
     * userIdText holds the payee id taken from the QR payload. validateUserId checks it, and
     * submitPayment sends it as the recipient.
     */
    TextView balanceText, amountError, nameText, outletText, userIdText, infoError;
    ImageView imageView;
    /**
     * Set to this activity in onCreate and handed to both the payment and login requests, so every
     * reply arrives in onResult.
     */
    private ResponseListener responseListener;
    private ProgressDialog progressDialog;
    private EditText amountInput, infoInput;
    private Button payButton;
    Toolbar toolbar;
    /**
     * Copied from AppConfig.defaultDataListener and may be null, which is why onResult checks it
     * before use.
     */
    DataListener dataListener;
    /**
     * Its getters supply the JSON keys for reading the QR payload, the request parameter names and
     * URL pieces, and stored values such as balance, credentials and device id.
     */
    private SessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);
        context = this;
        responseListener = this;
        dataListener = AppConfig.defaultDataListener;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed while a request is in flight. Only hideProgress in
        // onResult closes it.
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.pay));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        balanceText = findViewById(R.id.balance);
        // Double.toString formatting applies, so a whole balance of 10 is shown as the currency
        // symbol followed by 10.0.
        balanceText.setText(AppConfig.currencySymbol+Double.valueOf(session.getBalance()).toString());
        imageView = findViewById(R.id.image);
        outletText = findViewById(R.id.outlet);
        nameText = findViewById(R.id.name);
        userIdText = findViewById(R.id.userid);
        payButton =  findViewById(R.id.btn_pay);
        amountInput = findViewById(R.id.input_amount);
        amountError = findViewById(R.id.errorinputAmount);
        infoInput = findViewById(R.id.input_info);
        infoError = findViewById(R.id.errorinputInfo);

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The extra is cast to String, so an extra of another type throws
                // ClassCastException. The catch below records it and the payee views keep their
                // layout defaults.
                qrData = (String) bundle.get(AppConfig.extraQrPayload);
                String source = (String) bundle.get(AppConfig.extraSourceKey);

                if (qrData != null) {

                    // A malformed payload makes the JSONObject constructor throw JSONException.
                    // Control jumps to the catch, and none of the payee views are filled.
                    JSONObject jsonObjFind = new JSONObject(qrData);

                    String firstName = "";
                    // Each field is looked up under a key name from the session and defaults to ""
                    // when absent. A payload missing one field still fills the others.
                    if (jsonObjFind.has(session.getFirstName())) {
                        firstName = jsonObjFind.getString(session.getFirstName());
                    }

                    String lastName = "";
                    if (jsonObjFind.has(session.getLastName2())) {
                        lastName = jsonObjFind.getString(session.getLastName2());
                    }
                    String username = "";
                    if (jsonObjFind.has(session.getUsername())) {
                        username = jsonObjFind.getString(session.getUsername());
                    }

                    String outletname = "";
                    if (jsonObjFind.has(session.getOutletName())) {
                        outletname = jsonObjFind.getString(session.getOutletName());
                    }

                    // With both names absent this is a single space. The confirmation title trims
                    // it, so that title line ends up empty.
                    String name = firstName+" "+lastName;

                    // Built by plain concatenation. An empty username leaves the prefix directly
                    // followed by the suffix.
                    String imagePath = session.getDomain() + AppConfig.imageUrlPrefix + username + AppConfig.imageUrlSuffix;
                    ImageLoader.load(imageView, imagePath, null);
                    outletText.setText(outletname);
                    nameText.setText(name);
                    userIdText.setText(username);
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        // Sits outside the try, so the pay button and amount watcher are wired even when payload
        // parsing failed.
        findViewById(R.id.btn_pay).setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
    }

    /**
     * Holds the raw payload text read in onCreate. Declaring it after the method that uses it is
     * legal for Java fields.
     */
    private String qrData;

    /**
     * Checks only that the trimmed amount is non-empty. On failure it shows the inline error,
     * moves focus to the field and asks for the keyboard. If an exception is thrown, it is logged
     * and the method still reports the amount as valid.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusAndShowInput(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return true;
    }

    /**
     * Same shape as validateAmount, applied to the note field. An exception here also falls
     * through to reporting valid.
     */
    private boolean validateInfo() {
        try {
            if (infoInput.getText().toString().trim().length() < 1) {
                infoError.setText(getString(R.string.err_v_msg_info));
                infoError.setVisibility(View.VISIBLE);
                focusAndShowInput(infoInput);
                return false;
            } else {
                infoError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return true;
    }



    /**
     * Requires more than nine characters after trimming. A nine-character id such as 123456789 is
     * rejected, and a ten-character id passes. Failure shows a toast rather than an inline label,
     * and an exception makes the method return false, which blocks the payment.
     */
    private boolean validateUserId() {
        try {
            if (userIdText.getText().toString().trim().length() <= 9) {
                Toast.makeText(context, getString(R.string.err_v_msg_userid), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_pay:
                    try {
                        // The && chain stops at the first failing check. If the user id fails, the
                        // amount and note are not examined and their error labels keep their
                        // previous state.
                        if (validateUserId() && validateAmount() && validateInfo()) {
                            // The title stacks name, user id and symbol-prefixed amount on three
                            // lines. The dialog cannot be cancelled, so one of its two buttons
                            // must be chosen.
                            new DialogBuilder.PopupDialogBuilder(this)
                                    .setTitleColor(Color.parseColor(AppConfig.colorPay))
                                    .setTitle(nameText.getText().toString().trim()+"\n"+userIdText.getText().toString().trim()+"\n"+AppConfig.currencySymbol+amountInput.getText().toString().trim())
                                    .setMessage(getResources().getString(R.string.pay_confirm))
                                    .setNegativeText(getResources().getString(R.string.cancel))
                                    .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                                    .setPositiveText(getResources().getString(R.string.Continue))
                                    .setPositiveColor(Color.parseColor(AppConfig.colorAccent))
                                    .setAnimation(DialogAnimation.POP)
                                    .setCancelable(false)
                                    .setIcon(ContextCompat.getDrawable(context, R.drawable.invoice), IconVisibility.Visible)
                                    .setPositiveCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            // The three values are read again when Continue is
                                            // tapped, not captured at validation time. They are
                                            // trimmed the same way the validators trim them.
                                            submitPayment(userIdText.getText().toString().trim(), amountInput.getText().toString().trim(),infoInput.getText().toString().trim());
                                        }
                                    })
                                    .setNegativeCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            // Clearing the amount fires AmountTextWatcher with
                                            // empty text, which hides the amount error and resets
                                            // the button label to plain pay.
                                            amountInput.setText("");
                                            infoInput.setText("");
                                        }
                                    })
                                    .show();
                        }
                        // Runs after every pay tap, whether or not validation passed. Setting the
                        // window mode to always hidden also replaces the always-visible mode that
                        // focusAndShowInput may have just set.
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    /**
     * The isShowing guard makes repeated calls harmless, so a second request cannot show the
     * dialog twice.
     */
    private void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded the same way, so replies that arrive with no dialog showing, such as the login
     * reply, do nothing here.
     */
    private void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void submitPayment(String userId, String amount, String info) {
        try {
            // When offline, only a warning dialog is shown. No progress dialog appears, nothing is
            // sent and onResult is not called.
            if (AppHolder.ConnectivityChecker.isOnline(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                // Parameter names come from session getters, not literals. The stored user API
                // token travels with the payee id, amount, note and the session's format value.
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getUserId(), userId);
                params.put(session.getAmount2(), amount);
                params.put(session.getPaymentInfo(), info);
                params.put(session.getFormatParam(), session.getJsonFile());
                // The request names its own listener, so the reply reaches onResult on this
                // activity. The full URL is domain + version path + endpoint, all taken from the
                // session.
                PaymentManager.getInstance(context).sendPayment(responseListener,session.getDomain() + session.getV5() + session.getAddBalQrCode(), params);
            } else {
                new DialogBuilder.PopupDialogBuilder(context)
                        .setTitleColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onResult(String serviceType, String responseBody) {
        try {
            hideProgress();
            // hideProgress has already run, so the blocking dialog closes for every reply type,
            // including unrecognised ones. A null serviceType throws here and is caught below.
            if (serviceType.equals("SUCCESS")) {
                // Redisplays whatever balance the session holds when the reply arrives. Nothing in
                // this class writes the balance.
                balanceText.setText(AppConfig.currencySymbol + Double.valueOf(session.getBalance()).toString());
                if (dataListener != null) {
                    // Runs only when a default listener was configured. The null and the literal
                    // "1" and "2" are passed exactly as written.
                    dataListener.process(session, null, "1", "2");
                }
            } else if (serviceType.equals("W2W")) {
               // A "W2W" reply starts a fresh login with the same listener. The login reply also
               // arrives in onResult, possibly after the success dialog below is already
               // showing.
               loginUser();
                new DialogBuilder.PopupDialogBuilder(context)
                        .setTitleColor(Color.parseColor(AppConfig.colorSuccess))
                        .setTitle(getString(R.string.success))
                        .setMessage(responseBody)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorSuccess))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .show();
                // Only this branch clears the inputs. Clearing the amount triggers the watcher,
                // which resets the pay button label.
                this.amountInput.setText("");
                this.infoInput.setText("");

            } else if (serviceType.equals("FAILED")) {
                // A "FAILED" reply shows the server's response body with the error color and
                // failed icon. The inputs are left unchanged so the user can retry.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setTitleColor(Color.parseColor(AppConfig.colorError))
                        .setTitle(getString(R.string.oops))
                        .setMessage(responseBody)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorError))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .show();
            } else if (serviceType.equals("ERROR")) {
                // "ERROR" and any unrecognised type, in the final branch, use identical warning
                // styling and show the response body as the message.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setTitleColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(responseBody)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .show();
            } else {
                new DialogBuilder.PopupDialogBuilder(context)
                        .setTitleColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(responseBody)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
    /**
     * Shows no progress dialog, unlike submitPayment. The stored username goes under the user-id
     * key and the device id under the IP-address key. Username and password are also passed as
     * separate arguments to login.
     */
    private void loginUser() {
        try {
            if (AppHolder.ConnectivityChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.getUserId(), session.getUserName());
                params.put(session.getPassword(), session.getUserPass());
                params.put(session.getIpAddress(), session.getDeviceId());
                params.put(session.getFormatParam(), session.getJsonFile());
                // Uses the stored credentials and device id. The reply goes to the same onResult
                // as payment replies.
                LoginManager.getInstance(context).login(responseListener,session.getUserName(), session.getUserPass(), true, session.getDomain() + session.getV5() + session.getUserLogins(), params);
            } else {
                // The offline case shows the same warning used by submitPayment. It can appear on
                // top of the success dialog opened right after loginUser returns.
                new DialogBuilder.PopupDialogBuilder(context)
                        .setTitleColor(Color.parseColor(AppConfig.colorWarning))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.colorWhite))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.colorWarning))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        })
                        .show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Changes the keyboard mode only if the view actually took focus. A later pay-tap handler sets
     * the mode back to hidden.
     */
    private void focusAndShowInput(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Bound to one view and switches on its id. Only the amount field is handled, so a watcher on
     * any other view does nothing. The two empty callbacks exist only to satisfy TextWatcher.
     */
    private class AmountTextWatcher implements TextWatcher {
        private View view;
        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        public void afterTextChanged(Editable editable) {

            try {
                switch (view.getId()) {
                    case R.id.input_amount:
                        // Example: typing "0" matches below and clears the field. That re-enters
                        // afterTextChanged with empty text, hides the error and resets the label.
                        // Typing "05" does not match exactly and labels the button pay, two
                        // spaces, the symbol, then 05.
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            // For non-empty text validateAmount always passes, so here it only
                            // hides a previously shown error label.
                            validateAmount();
                            if (amountInput.getText().toString().trim().equals("0")) {
                                amountInput.setText("");
                            } else {
                                String buttonText = getString(R.string.pay)+"  "+AppConfig.currencySymbol+amountInput.getText().toString().trim();
                                payButton.setText(buttonText);
                            }
                        } else {
                            // An emptied field hides the error instead of showing it. A missing
                            // amount is reported only when pay is tapped.
                            amountError.setVisibility(View.GONE);
                            payButton.setText(getString(R.string.pay));
                        }
                        break;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

}
