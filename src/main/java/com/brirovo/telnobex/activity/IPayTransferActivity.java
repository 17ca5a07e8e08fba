/*
 * Lets the user send an amount to one beneficiary whose bank, account and IFSC details arrive as
 * Intent extras, showing the sender's consumed and remaining limit from SessionStore.
 * AmountTextWatcher validates the amount on each edit, and the transfer button validates it again;
 * the session's KYC status decides which validator runs. A confirmation dialog leads to
 * submitTransfer, which posts the amount with the chosen IMPS or NEFT type. The transfer,
 * remitter-status and re-login requests all receive this activity as listener, and onResult
 * branches on the returned code. The transfer button is hidden while a transfer is pending and
 * shown again on a reply, on cancel or when offline.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.api.request.LoginManager;
import app.prefs.SessionStore;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.base.remit.requests.ApiRequest;
import app.ipay.requests.StatusApiRequest;
import com.app.ipay.registry.BankRegistry;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity to Remit amount
 */
public class IPayTransferActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseListener {

    // String to get Class Name
    public static final String TAG = IPayTransferActivity.class.getSimpleName();
    /**
     * Supplies both the request parameter names and their values, plus the limits and KYC status
     * used by validation and the labels.
     */
    public SessionStore session;
    public Context context;
    /**
     * Created non-cancellable in onCreate, so the user cannot close it while a transfer is in
     * flight; showProgress opens it in submitTransfer and dismissProgress closes it at the start
     * of onResult.
     */
    public ProgressDialog progressDialog;
    /**
     * Display-only views filled in onCreate; senderNameView and limitView are refreshed again in
     * onResult when the reply code is TXN.
     */
    public TextView backView, senderNameView, limitView, bankNameView, accountNameView, accountNumberView;
    public EditText amountInput;
    public TextView amountErrorView;
    /**
     * Copied once from AppConfig.secondaryListener in onCreate, so a later change to that static
     * field is not seen by this instance; it may be null, which onResult checks before each call.
     */
    public DataListener s3Callback;
    public String beneficiaryId, accountHolderName, accountNumber, bankName;
    public RadioGroup remittanceGroup;
    /**
     * Sent unchanged as the transfer type; it stays "IMPS" until the radio group reports the NEFT
     * button, and only the two known button ids change it.
     */
    public String transactionType = "IMPS";
    public TextView ifscView;
    public String ifscCode;
    /**
     * Set from beneficiaryId inside the confirmation callback just before submitTransfer, so it
     * holds the id of the last confirmed transfer.
     */
    public String payId = "";
    /**
     * Holds this activity; submitTransfer, requestStatus and fetchBalance all pass it to their
     * request classes, which is how replies reach onResult.
     */
    public ResponseListener listener;
    /**
     * Copied from AppConfig.primaryListener in onCreate; like s3Callback it is notified with the
     * same arguments on SUCCESS and TXN replies.
     */
    public DataListener s2Callback;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources can be used by compat widgets on this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Wires the screen in a fixed order: listener and callbacks first, then session and progress
     * dialog, then views, so every field used by later handlers is set before any click can reach
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the keyboard to be visible as soon as the window opens, since the amount field
        // is the only input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_ipaytransfer);
        //get the context
        context = IPayTransferActivity.this;
        listener = this;

        // Both callbacks are read from static AppConfig fields rather than passed in the Intent.
        s2Callback = AppConfig.primaryListener;
        s3Callback = AppConfig.secondaryListener;
        //get the session values
        session = new SessionStore(getApplicationContext());
        //progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        //view initialization
        CoordinatorLayout coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        // The back view and onBackPressed behave the same: open IPayTabsActivity and finish this
        // one instead of returning to whatever was below it.
        backView = (TextView) findViewById(R.id.back);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IPayTabsActivity.class));
                ((Activity) context).finish();
            }
        });
        senderNameView = (TextView) findViewById(R.id.sendername);
        limitView = (TextView) findViewById(R.id.limit);
        amountInput = (EditText) findViewById(R.id.input_amt);
        amountErrorView =(TextView) findViewById(R.id.errorinputAmt);
        bankNameView = (TextView) findViewById(R.id.bankname);
        accountNameView = (TextView) findViewById(R.id.acname);
        accountNumberView = (TextView) findViewById(R.id.acno);
        ifscView = (TextView) findViewById(R.id.ifsc);
        // Everything in this block shares one catch, so a failure, such as an extra that is not a
        // String or a remaining limit that is not numeric, skips the rest of the block but
        // onCreate still goes on to set up the radio group and button.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Without extras beneficiaryId stays null, and onClick then never opens the
                // confirmation dialog because of its null and empty check.
                beneficiaryId = (String) extras.get(AppConfig.beneficiaryIdKey);
                bankName = (String) extras.get(AppConfig.bankNameKey);
                accountHolderName = (String) extras.get(AppConfig.accountNameKey);
                accountNumber = (String) extras.get(AppConfig.accountNumberKey);
                ifscCode = (String) extras.get(AppConfig.ifscKey);
                bankNameView.setText(bankName);
                accountNameView.setText(accountHolderName);
                accountNumberView.setText(accountNumber);
                ifscView.setText(ifscCode);

            }
            // Example: name "A", currency symbol "$" and consumed limit "1500" give the label "A (
            // $1500 )".
            senderNameView.setText(session.getIpayName2() + " ( " + AppConfig.currencySymbol + session.getIpayConsumedLimit() + " )");
            // Parsing through Double normalises the stored string, so a remaining limit of "25000"
            // is shown as "25000.0"; a non-numeric value throws and is caught below.
            limitView.setText(context.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getIpayRemainingLimit()).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The group reports the checked button id; any id other than imps or neft leaves
        // transactionType unchanged.
        remittanceGroup = (RadioGroup) findViewById(R.id.radiogroup);
        remittanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.imps:
                        transactionType = "IMPS";

                        break;
                    case R.id.neft:

                        transactionType = "NEFT";
                        break;
                }
            }
        });
        // Setting text watcher on edit controls
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        //add click listener to component
        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /**
     * Does not call super, so the default back handling is replaced by reopening the tabs screen
     * and finishing this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, IPayTabsActivity.class));
        ((Activity) context).finish();
    }

    /**
     * Only the transfer button is routed here; any other view id falls through to the default
     * break.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_transfer:
                    try {
                        // KYC status "1" selects validateImpsAmount, with its fixed upper bound,
                        // and any other status selects validateAmount; apart from the validator
                        // both branches build the same dialog. A null status throws here and is
                        // caught by the inner catch, so nothing is shown.
                        if (session.getIpayKycStatus().equals("1")) {
                            if (validateImpsAmount()) {
                                // Validation can pass while no beneficiary is set; in that case
                                // the click ends silently and the button stays visible.
                                if (beneficiaryId != null && beneficiaryId.length() > 0) {
                                    // Hiding the button before showing the dialog stops a second
                                    // tap from opening another confirmation or request.
                                    findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                    DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(this);
                                    builder.setHeaderColor(Color.parseColor(AppConfig.confirmColor));
                                    // Example title: holder "A", account "123" and amount "500"
                                    // give "A ( 123 )" then, on a new line, the amount label, a
                                    // space, the currency symbol and "500".
                                    builder.setTitle(accountHolderName + " ( " + accountNumber + " )\n" + context.getResources().getString(R.string.amount) + " " + AppConfig.currencySymbol + amountInput.getText().toString().trim());
                                    builder.setMessage(getResources().getString(R.string.imps_confirm));
                                    builder.setNegativeText(getResources().getString(R.string.cancel));
                                    builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                                    builder.setPositiveText(getResources().getString(R.string.Continue));
                                    builder.setPositiveColor(Color.parseColor(AppConfig.continueColor));
                                    builder.setAnimation(DialogAnimation.POP);
                                    builder.setCancelable(false);
                                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_money_four), IconVisibility.Visible);
                                    builder.setPositiveCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                            // The amount is read again from the field when the
                                            // user confirms, so the value sent is whatever the
                                            // field holds at that moment.
                                            payId = beneficiaryId;
                                            submitTransfer(amountInput.getText().toString().trim(), payId, transactionType);
                                            // The keyboard is hidden after the request starts so
                                            // the progress dialog and the later result dialog are
                                            // not covered.
                                            View view = amountInput;
                                            if (view != null) {
                                                InputMethodManager inputMethodManager = (InputMethodManager) IPayTransferActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                            }
                                        }
                                    });
                                    builder.setNegativeCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            // Clearing the text fires AmountTextWatcher with an
                                            // empty value, which hides the error label, and the
                                            // button becomes visible again for a new attempt.
                                            amountInput.setText("");
                                            findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);

                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else {
                            // Non-KYC path: the same confirm-then-submit flow as above, but the
                            // amount is checked against the maximum from BankRegistry.limits.
                            if (validateAmount()) {
                                if (beneficiaryId != null && beneficiaryId.length() > 0) {
                                    findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                    DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(this);
                                    builder.setHeaderColor(Color.parseColor(AppConfig.confirmColor));
                                    builder.setTitle(accountHolderName + " ( " + accountNumber + " )\n" + context.getResources().getString(R.string.amount) + " " + AppConfig.currencySymbol + amountInput.getText().toString().trim());
                                    builder.setMessage(getResources().getString(R.string.imps_confirm));
                                    builder.setNegativeText(getResources().getString(R.string.cancel));
                                    builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                                    builder.setPositiveText(getResources().getString(R.string.Continue));
                                    builder.setPositiveColor(Color.parseColor(AppConfig.continueColor));
                                    builder.setAnimation(DialogAnimation.POP);
                                    builder.setCancelable(false);
                                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_money_four), IconVisibility.Visible);
                                    builder.setPositiveCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                            payId = beneficiaryId;
                                            // Same submission step as the KYC branch: payId takes
                                            // the beneficiary id and the trimmed amount and
                                            // current transactionType are sent.
                                            submitTransfer(amountInput.getText().toString().trim(), payId, transactionType);
                                            View view = amountInput;
                                            if (view != null) {
                                                InputMethodManager inputMethodManager = (InputMethodManager) IPayTransferActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                            }
                                        }
                                    });
                                    builder.setNegativeCallback(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                            amountInput.setText("");
                                            findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);

                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the trace; the outer catch below also
                        // reports to Crashlytics but sees only exceptions thrown outside this
                        // block, such as from view.getId().
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Method to initiate transaction
     *
     * @param amount         Amount to transact
     * @param beneficiaryId  Unique beneficiary id
     * @param transactionType IMPS or NEFT
     */
    public final void submitTransfer(final String amount, final String beneficiaryId, final String transactionType) {
        // With a connection it shows progress and posts the transfer; without one it shows an
        // offline dialog and makes no request, so onResult is not reached.
        try {
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                //progress message
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                //Initialize a new HashMap
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put(session.getApi(), session.getUserApiToken());
                // Each entry uses a session getter for the parameter name as well as one for its
                // value, so the request field names can change without changing this code. The
                // map, with the service code from AppConfig and the JSON format entry, is posted
                // to domain + V5 + rechargeIpay.
                params.put(session.getMobileNumber2(), session.getIpayCustomerId());
                params.put(session.getParamCode(), AppConfig.serviceCode);
                params.put(session.getAmount2(), amount);
                params.put(session.getField1(), beneficiaryId);
                params.put(session.getField2(), transactionType);
                params.put(session.getFormatParam(), session.getJsonFile());
                //api initialization to transfer
                ApiRequest.getInstance(context).request(listener, session.getDomain() + session.getV5() + session.getRechargeIpay(), params);
            } else {
                // The button was hidden before the dialog confirmed, and no reply will arrive to
                // show it, so it is shown again here.
                findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Both dialog callbacks take no action of their own; the dialog only informs the
                // user.
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Method to check validation of amount
     *
     * @return true if valid
     */
    public final boolean validateAmount() {
        // The checks run in order and the first failure wins: empty, below the minimum, above the
        // maximum, above the remaining session limit. Example with minimum "100", maximum "25000"
        // and remaining "5000": input "6000" passes the first three and fails the last one.
        try {
            // Each failing branch sets the error text, makes the label visible and moves focus
            // back to the amount field before returning false.
            if (amountInput.getText().toString().trim().length() < 1) {
                amountErrorView.setText(getString(R.string.err_msg_amount));
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if ((Double.parseDouble(amountInput.getText().toString().trim())) < Double.parseDouble(BankRegistry.limits.getMinAmount())) {
                // Messages for the minimum and maximum come from BankRegistry.limits as well as
                // the bounds themselves.
                amountErrorView.setText(BankRegistry.limits.getMinMessage());
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if ((Double.parseDouble(amountInput.getText().toString().trim())) > Double.parseDouble(BankRegistry.limits.getMaxAmount())) {
                amountErrorView.setText(BankRegistry.limits.getMaxMessage());
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if ((Double.parseDouble(amountInput.getText().toString().trim())) > Double.parseDouble(session.getIpayRemainingLimit())) {
                // The limit is shown as the raw session string here, unlike limitView, which shows
                // the Double-normalised form.
                amountErrorView.setText(context.getResources().getString(R.string.AVAILLIMIT) + session.getIpayRemainingLimit());
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                // The error label is hidden only once every check passes.
                amountErrorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception makes the amount invalid, for example text such as "." that
            // Double.parseDouble rejects, or a limits object that is not set; the label keeps
            // whatever state it had before.
            return false;
        }
        return true;
    }

    /**
     * Method to check validation of amount for imps
     *
     * @return true if valid
     */
    public final boolean validateImpsAmount() {
        // Same order and behaviour as validateAmount, except for the empty-input message and the
        // upper bound, which is the fixed value 49999 rather than the maximum from
        // BankRegistry.limits.
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                // The message used when the field is empty differs from the one in validateAmount.
                amountErrorView.setText(getString(R.string.err_msg_rbl_amt));
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if ((Double.parseDouble(amountInput.getText().toString().trim())) < Double.parseDouble(BankRegistry.limits.getMinAmount())) {
                amountErrorView.setText(BankRegistry.limits.getMinMessage());
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if ((Double.parseDouble(amountInput.getText().toString().trim())) > Double.parseDouble("49999")) {
                // Reached when the amount is above 49999, so "49999" passes and "50000" fails; the
                // text shown is still the maximum message from BankRegistry.limits.
                amountErrorView.setText(BankRegistry.limits.getMaxMessage());
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if ((Double.parseDouble(amountInput.getText().toString().trim())) > Double.parseDouble(session.getIpayRemainingLimit())) {
                // As in validateAmount, the remaining session limit is still enforced after the
                // fixed bound: with remaining "3000", input "4000" fails here.
                amountErrorView.setText(context.getResources().getString(R.string.AVAILLIMIT) + session.getIpayRemainingLimit());
                amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountErrorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * handle response
     *
     * @param response      response result
     * @param output response message
     */
    @Override
    public void onResult(String response, String output) {
        // Handles the reply codes "SUCCESS", "TXN", "SIPAY" and "PIPAY"; any other code is treated
        // as an error and its text is used as the dialog title.
        try {
            // Progress is closed and the button is shown again before branching, so every reply
            // code leaves the screen ready for another transfer.
            dismissProgress();
            findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
            // A null response throws here; the catch logs it, but the progress is already closed
            // and the button is already visible.
            if (response.equals("SUCCESS")) {
                if (s3Callback != null) {
                    // SUCCESS only notifies the two callbacks, each with the session, a null value
                    // and the strings "1" and "2"; no dialog is shown and the amount is kept.
                    s3Callback.onResult(session, null, "1", "2");
                }
                if (s2Callback != null) {
                    s2Callback.onResult(session, null, "1", "2");
                }

            } else if (response.equals("TXN")) {
                // TXN redraws both labels from whatever the session holds at this moment, then
                // notifies the callbacks the same way as SUCCESS.
                senderNameView.setText(session.getIpayName2() + " ( " + AppConfig.currencySymbol + session.getIpayConsumedLimit() + " )");
                limitView.setText(getString(R.string.AVAILLIMIT) + Double.valueOf(session.getIpayRemainingLimit()).toString());
                if (s3Callback != null) {
                    s3Callback.onResult(session, null, "1", "2");
                }
                if (s2Callback != null) {
                    s2Callback.onResult(session, null, "1", "2");
                }

            } else if (response.equals("SIPAY")) {
                // SIPAY, PIPAY and any other code all request a fresh remitter status and a
                // re-login to refresh the balance, and set the shared transaction flag, before
                // showing their dialog. Their replies come back through this same onResult().
                requestStatus();
                // The re-login request goes through LoginManager and is given this activity as
                // listener.
                fetchBalance();
                // Static flag shared through AppConfig; it is set here and in the two branches
                // below and is never reset in this class.
                AppConfig.transactionFlag = 1;
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.successColor));
                builder.setTitle(getResources().getString(R.string.success));
                // The server's message text is shown unchanged as the dialog body.
                builder.setMessage(output);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.successColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.show();
                // The field is cleared only after the dialog is shown; clearing it also hides any
                // error through AppAmountTextWatcher's empty-text path.
                amountInput.setText("");
            } else if (response.equals("PIPAY")) {
                // Differs from SIPAY only in the dialog title, which uses the Accepted string.
                requestStatus();
                fetchBalance();
                AppConfig.transactionFlag = 1;
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.successColor));
                builder.setTitle(getResources().getString(R.string.Accepted));
                builder.setMessage(output);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.successColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.show();
                amountInput.setText("");
                amountInput.setText("");

            } else {
                // Unlike the two branches above, this one leaves the amount in the field so the
                // user can retry, and the dialog uses the error colour and warning icon.
                requestStatus();
                fetchBalance();
                AppConfig.transactionFlag = 1;
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                // The raw code becomes the title, so a reply code of "FAILED" shows "FAILED" as
                // the heading.
                builder.setTitle(response);
                builder.setMessage(output);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Method to fetch balance
     */
    public final void fetchBalance() {
        // Logs in again with the stored user name, password, device id and registration values,
        // passing true as the fourth login argument; the reply comes back through listener.
        try {
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                // As in submitTransfer, the parameter names come from session getters, and the URL
                // is domain + V5 + userLogins.
                params.put(session.getUserId(), session.getUserName());
                params.put(session.getPassword(), session.getUserPass());
                params.put(session.getIpAddress(), session.getDeviceId());
                params.put(session.getReg(), session.getReg2());
                params.put(session.getFormatParam(), session.getJsonFile());
                LoginManager.getInstance(context).login(listener, session.getUserName(), session.getUserPass(), true, session.getDomain() + session.getV5() + session.getUserLogins(), params);
            } else {
                // Unlike submitTransfer, this offline dialog leaves the button alone, since
                // onResult has already made it visible.
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Method to fetch status of transaction
     */
    public final void requestStatus() {
        try {
            // Requests the remitter details with the API token, the customer id and the format
            // entry, posting to domain + IpayWs + remitterDetails; the path segment differs from
            // the transfer and login calls.
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                // The token uses the same parameter name as in submitTransfer, but the customer id
                // is sent under getIpayMobile rather than getMobileNumber2.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getIpayMobile(), session.getIpayCustomerId());
                params.put(session.getFormatParam(), session.getJsonFile());
                StatusApiRequest.getInstance(context).request(listener, session.getDomain() + session.getIpayWs() + session.getRemitterDetails(), params);
            } else {
                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.negativeColor));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void dismissProgress() {
        // The isShowing checks mean dismissProgress can run for replies that did not open the
        // dialog, and showProgress cannot open it twice.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Method to focus invalid view
     *
     * @param view which is to be focused
     */
    public final void focusView(View view) {
        // requestFocus returns true only if the view took focus, and only then is the keyboard
        // asked to stay visible.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Inner class, so it reads amountInput, session and the validators of the enclosing activity;
     * validation runs in onTextChanged and the other two callbacks are empty.
     */
    public class AmountTextWatcher implements TextWatcher {

        /**
         * The view this watcher was created for; onTextChanged acts only when its id is the amount
         * field.
         */
        public View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Guards against the watcher being attached to any other view.
            if (view.getId() == R.id.input_amt) {
                try {
                    // Empty text hides the error instead of validating, so clearing the field
                    // never shows the empty-amount message.
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        // Only the exact text "0" is cleared; this setText fires the watcher again
                        // with empty text, which hides the error. "00" or "0.5" are not cleared
                        // and go to the validators.
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                        // Same KYC choice as in onClick; the boolean result is ignored and only
                        // the error label changes, so typing never hides or shows the button.
                        if (session.getIpayKycStatus().equals("1")) {
                            validateImpsAmount();
                        } else {
                            validateAmount();
                        }
                    } } else {
                        // Also reached on the nested call caused by clearing a lone "0".
                        amountErrorView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        }

        /**
         * Empty callbacks are required by the TextWatcher interface; all the work happens in
         * onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable editable) {
        }

    }
}
