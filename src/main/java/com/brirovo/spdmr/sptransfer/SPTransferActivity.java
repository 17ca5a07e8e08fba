/*
 * Screen that sends a bank transfer to one payee, whose ID, account name, account number and IFSC
 * arrive as intent extras and are shown in the labels. While the user types, a text watcher runs
 * validateAmount against the session's remit limit and the min and max from SpaDmrRegistry. The
 * transfer button shows a confirmation dialog, and its OK action calls submitTransfer, which posts
 * the form through RequestManager with this activity as the listener. onResult then dismisses the
 * progress dialog and branches on the result string. SUCCESS, ERROR and unknown results notify the
 * two DataListeners taken from AppConfig, while PENDING and TRANS start checkTransactionStatus and
 * clear the amount.
 */
package com.brirovo.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.request.LoginManager;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.lib.rbl.registry.RblDmrRegistry;
import app.lib.spdmr.registry.SpaDmrRegistry;
import app.lib.spdmr.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the click handler for the transfer button and as the ResponseListener that receives
 * server results, so every request started here reports back to onResult.
 */
public class SPTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = SPTransferActivity.class.getSimpleName();
    public TextView name, accountName, accountNumber, ifsc;
    public EditText amountEt;
    public ProgressDialog progressDialog;
    public SessionStore sessionData;
    public Context context;
    /**
     * transferMode starts as "IMPS", so a transfer sent without touching the radio group goes as
     * IMPS. The payee fields stay null until onCreate reads the extras.
     */
    public String payeeId, accountNametext, accountNumberText, ifscCode,transferMode="IMPS";
    public ResponseListener resultListener;
    /**
     * Copied once from AppConfig's static listeners in onCreate. Either may be null, and each
     * non-null one gets the same fixed arguments on SUCCESS, ERROR and unrecognised results.
     */
    public DataListener primaryCallback,fallbackCallback;
    public Toolbar toolbar;
    public TextInputLayout amountIl;
    public RadioGroup transferGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be visible as soon as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_transfer);
        context = SPTransferActivity.this;
        // Kept as a field so submitTransfer and checkTransactionStatus pass the same listener
        // instance, which routes both kinds of response into onResult.
        resultListener = this;
        primaryCallback = AppConfig.primaryListener;
        fallbackCallback = AppConfig.fallbackListener;
        sessionData = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss it while a request is running. In the code
        // shown, hideProgress in onResult is the only path that closes it.
        progressDialog.setCancelable(false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountIl = (TextInputLayout) findViewById(R.id.input_layout_amount);
        amountEt = (EditText) findViewById(R.id.input_amt);
        name = (TextView) findViewById(R.id.name);
        accountName = (TextView) findViewById(R.id.acname);
        accountNumber = (TextView) findViewById(R.id.acno);
        ifsc = (TextView) findViewById(R.id.ifsc);

        // If the bundle is null, the labels keep their layout text and payeeId stays null, so the
        // transfer button later does nothing. A non-String extra fails its cast, and the fields
        // after it are left null and only the stack trace is printed.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                payeeId = (String) bundle.get(AppConfig.payeeIdExtra);
                accountNametext = (String) bundle.get(AppConfig.accountNameExtra);
                accountNumberText = (String) bundle.get(AppConfig.accountNumberExtra);
                ifscCode = (String) bundle.get(AppConfig.ifscExtra);
                name.setText("Paying to \n" + accountNametext);
                accountName.setText("A/C Name : " + accountNametext);
                accountNumber.setText("A/C Number : " + accountNumberText);
                ifsc.setText("IFSC Code : " + ifscCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        transferGroup=(RadioGroup) findViewById(R.id.radiogroup);
        // Maps the checked radio button to the mode string that submitTransfer sends. Any other id
        // leaves the previous mode in place.
        transferGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId==R.id.neft){
                    transferMode="NEFT";
                }else if (checkedId==R.id.imps){
                    transferMode="IMPS";
                }
            }
        });

        // Adds per-keystroke validation, so an error message appears while typing, not only when
        // the button is pressed.
        amountEt.addTextChangedListener(new AmountTextWatcher(amountEt));

        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /**
     * Validation for amount
     */
    public final boolean validateAmount() {
        // Runs the checks in a fixed order (empty, below minimum, above maximum, above available
        // remit limit), and the first one that fails sets the field error and returns false. For
        // example, with min 100, max 25000 and a limit of 5000, an entry of 7000 passes the first
        // three checks and fails the last, so the error shows the available limit.
        int amt, remitLimitAvaiable, minAmount,maxAmount;
        try {
            String amount;
            // Empty input is parsed as "0" so the parsing below cannot fail on it. The length
            // check further down still rejects it with the err_amt message.
            if (amountEt.getText().toString().trim().length()>0) {
                amount = amountEt.getText().toString().trim();
            } else {
                amount = "0";
            }
            amt = Integer.parseInt(amount);
            // The session limit and the registry limits are parsed on every call, so they must be
            // plain integer strings. A decimal, a blank or a value beyond int range throws here.
            remitLimitAvaiable = Integer.parseInt(sessionData.getRemitLimitAvailable());
            minAmount = Integer.parseInt(SpaDmrRegistry.limits.getMinAmount());
            maxAmount = Integer.parseInt(SpaDmrRegistry.limits.getMaxAmount());
            if (amountEt.getText().toString().trim().length() < 1) {
                amountIl.setError(getString(R.string.err_amt));
                focusAndShowKeyboard(amountEt);
                return false;
            } else if (amt < minAmount) {
                amountIl.setError(getString(R.string.space) + SpaDmrRegistry.limits.getMinAmount());
                focusAndShowKeyboard(amountEt);
                return false;
            } else if (amt > maxAmount) {
                amountIl.setError(getString(R.string.space) + SpaDmrRegistry.limits.getMaxAmount());
                focusAndShowKeyboard(amountEt);
                return false;
            } else if (amt > remitLimitAvaiable) {
                amountIl.setError(getString(R.string.space) + context.getResources().getString(R.string.AVAILLIMIT) + sessionData.getRemitLimitAvailable());
                focusAndShowKeyboard(amountEt);
                return false;
            }
            // Clears any error left by an earlier failed check, so a corrected amount removes the
            // message.
            amountIl.setErrorEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Called with the outcome of both the remit request and the status check. The progress dialog
     * is hidden before the switch, so it closes even if a branch throws.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            hideProgress();
            // A null result throws inside the switch. The exception is only logged to Crashlytics,
            // and no dialog or listener call follows.
            switch (result) {
                // Shows no dialog and leaves the amount in the field. It only notifies the
                // registered listeners.
                case "SUCCESS":
                    if (primaryCallback != null) {
                        primaryCallback.onDataResult(sessionData, null, "1", "2");
                    }
                    if (fallbackCallback != null) {
                        fallbackCallback.onDataResult(sessionData, null, "1", "2");
                    }
                    break;
                // checkTransactionStatus is started before the dialog. When offline, its own
                // no-internet dialog is shown first and then this success-styled one. Both dialog
                // buttons do nothing.
                case "PENDING": {
                    checkTransactionStatus();
                    DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                    dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.successColor))
                            .setTitle(getString(R.string.success))
                            .setMessage(message)
                            .setNegativeText(getResources().getString(R.string.cancel))
                            .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                            .setPositiveText(getResources().getString(R.string.ok))
                            .setPositiveColor(Color.parseColor(AppConfig.successColor))
                            .setAnimation(DialogAnimation.POP)
                            .setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                            .setPositiveCallback(new DialogCallback() {
                                @Override
                                public void onAction() {

                                }
                            }).setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    }).show();
                    // Clearing the field fires the watcher, and the watcher skips empty text, so
                    // no validation error appears after the reset.
                    amountEt.setText("");
                    break;
                }
                // Shows the server message in an error dialog and keeps the typed amount so the
                // user can retry. It then notifies the listeners in the same way as SUCCESS.
                case "ERROR": {
                    DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                    dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeText(getResources().getString(R.string.cancel))
                            .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                            .setPositiveText(getResources().getString(R.string.ok))
                            .setPositiveColor(Color.parseColor(AppConfig.errorColor))
                            .setAnimation(DialogAnimation.POP)
                            .setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                            .setPositiveCallback(new DialogCallback() {
                                @Override
                                public void onAction() {

                                }
                            }).setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    }).show();
                    if (primaryCallback != null) {
                        primaryCallback.onDataResult(sessionData, null, "1", "2");
                    }
                    if (fallbackCallback != null) {
                        fallbackCallback.onDataResult(sessionData, null, "1", "2");
                    }
                    break;
                }

                // Handled exactly like PENDING: a status check, a success-styled dialog and the
                // amount cleared.
                case "TRANS": {
                    checkTransactionStatus();
                    DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                    dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.successColor))
                            .setTitle(getString(R.string.success))
                            .setMessage(message)
                            .setNegativeText(getResources().getString(R.string.cancel))
                            .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                            .setPositiveText(getResources().getString(R.string.ok))
                            .setPositiveColor(Color.parseColor(AppConfig.successColor))
                            .setAnimation(DialogAnimation.POP)
                            .setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                            .setPositiveCallback(new DialogCallback() {
                                @Override
                                public void onAction() {

                                }
                            }).setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    }).show();
                    amountEt.setText("");
                    break;
                }
                // Any other result string is treated like ERROR, including the listener
                // notifications.
                default:
                    DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                    dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeText(getResources().getString(R.string.cancel))
                            .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                            .setPositiveText(getResources().getString(R.string.ok))
                            .setPositiveColor(Color.parseColor(AppConfig.errorColor))
                            .setAnimation(DialogAnimation.POP)
                            .setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                            .setPositiveCallback(new DialogCallback() {
                                @Override
                                public void onAction() {

                                }
                            }).setNegativeCallback(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    }).show();
                    if (primaryCallback != null) {
                        primaryCallback.onDataResult(sessionData, null, "1", "2");
                    }
                    if (fallbackCallback != null) {
                        fallbackCallback.onDataResult(sessionData, null, "1", "2");
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_transfer) {
                try {
                    // A transfer needs a valid amount and a payee ID from the extras. When payeeId
                    // is null, the click is ignored with no message, even if the amount is valid.
                    if (validateAmount() && payeeId != null) {
                        // Ask for confirmation before sending the transfer
                        DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                        // The confirmation uses the account number as its title. The message is
                        // name, number in brackets, AppConfig.separator, then the trimmed amount.
                        dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.successColor))
                                .setTitle(accountNumberText)
                                .setMessage(accountNametext + "( " + accountNumberText + " )" + AppConfig.separator + " Amount " + amountEt.getText().toString().trim())
                                .setNegativeText(getResources().getString(R.string.cancel))
                                .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                                .setPositiveText(getResources().getString(R.string.ok))
                                .setPositiveColor(Color.parseColor(AppConfig.successColor))
                                .setAnimation(DialogAnimation.POP)
                                .setCancelable(false)
                                .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                                .setPositiveCallback(new DialogCallback() {
                                    @Override
                                    public void onAction() {
                                        // The amount is read again when OK is tapped, not taken
                                        // from the earlier validation. The customer ID goes into
                                        // the parameter named mobile and the payee ID into
                                        // account.
                                        submitTransfer(sessionData.getCustomerId(), payeeId, amountEt.getText().toString().trim(), ifscCode);
                                    }
                                }).setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                // Cancelling the confirmation discards the typed amount.
                                amountEt.setText("");
                            }
                        }).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for focus and, only if focus is granted, sets the window's soft input mode. It does not
     * call the input method directly.
     */
    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isShowing guard keeps a second call from re-showing a dialog that is already visible.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing, which lets onResult call it for every response,
     * including status-check results.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Sends the transfer request to the server.
     */
    public final void submitTransfer(String mobile, String account, String amount, String ifsccode) {
        try {
            if (ConnectivityChecker.instance.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                Map<String, String> parms = new HashMap<String, String>();
                parms.put(sessionData.getApi(), sessionData.getUserApiToken());
                // Each request gets a fresh value made of "d" plus the current millisecond count,
                // for example "d12345". Two submits in the same millisecond would carry the same
                // value.
                parms.put(sessionData.getSession(), "d" + System.currentTimeMillis());
                parms.put(sessionData.getNumber(), mobile);
                parms.put(sessionData.getBeneCode(), account);
                parms.put(sessionData.getAmounts(), amount);
                parms.put(sessionData.getBeneIfsc(), ifsccode);
                // Sends whichever mode the radio group last selected, read at send time.
                parms.put(sessionData.getImpsType(), transferMode);
                parms.put(sessionData.getFormatParam(), sessionData.getJsonFile());

                // The endpoint is the plain concatenation of the session's domain and two path
                // parts. The response returns through resultListener to onResult, which hides the
                // progress dialog.
                RequestManager.getInstance(context).sendRequest(resultListener, sessionData.getDomain() + sessionData.getSpaisaWs() + sessionData.getSpaisaRemit(), parms);
            } else {
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.errorColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {

                            }
                        }).setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                }).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a login request with the stored user name, password and device ID. Its endpoint is
     * built by the same concatenation pattern, from the domain and two path parts. It passes this
     * activity as the listener, so any result it reports also arrives in onResult, where a PENDING
     * or TRANS result starts another check.
     */
    public final void checkTransactionStatus() {
        try {
            if (ConnectivityChecker.instance.isConnected(context)) {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put(sessionData.getUserId(), sessionData.getUserName());
                parms.put(sessionData.getPassword(), sessionData.getUserPass());
                parms.put(sessionData.getIpAddress(), sessionData.getDeviceId());
                parms.put(sessionData.getFormatParam(), sessionData.getJsonFile());
                LoginManager.getInstance(context).login(resultListener, sessionData.getUserName(), sessionData.getUserPass(), true, sessionData.getDomain() + sessionData.getV5() + sessionData.getUserLogins(), parms);
            } else {
                // Offline, it shows the same no-internet dialog as submitTransfer and makes no
                // request.
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.cancelColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.errorColor))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {

                            }
                        }).setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                }).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can read the activity's amountEt and call validateAmount. The stored view
     * is used only to check which field it is attached to.
     */
    public class AmountTextWatcher implements TextWatcher {
        public View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reacts only when attached to the amount field. Other views are ignored.
            if (view.getId() == R.id.input_amt) {
                try {
                    // Empty text is skipped so that clearing the field never shows an error.
                    if (!amountEt.getText().toString().trim().isEmpty()) {
                        // A lone "0" is wiped, which fires this watcher again with empty text that
                        // is then skipped. Something like "05" is not wiped and parses as 5 in
                        // validateAmount.
                        if (amountEt.getText().toString().trim().equals("0")) {
                            amountEt.setText("");
                        } else {
                            validateAmount();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
