/*
 * Runs the screen where the signed-in account credits or debits the balance of a user it names.
 * onCreate binds the views, maps the session role to a user type, requests the user list, and
 * either fetches payment modes from the server or builds them from FieldRegistry. The radio groups
 * and spinner listeners keep transactionType, balanceSource, paymentMode and paymentId current,
 * and the text watchers re-check fields while the user types. onClick runs every validator in turn
 * and then calls submitTransaction. Every request passes this activity as its callback, so all
 * replies arrive in onResult, which branches on the method string.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.data.FieldRegistry;
import app.common.AppConfig;
import app.common.AppHolder;
import app.common.LookupHelper;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.core.network.BalanceTransferRequest;
import app.api.request.LoginManager;
import app.api.request.PaymentModeRequest;
import app.core.network.UserListRequest;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Added Funds/Add Money to User Account
 */

public class CreditAndDebitActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public EditText receivedAmountInput, infoInput;
    public TextView userNameError,amountError,receivedAmountError,infoError;
    public AutoCompleteTextView userNameInput, amountInput;
    /**
     * modeGroup switches between credit and debit, which sets transactionType. dmrGroup switches
     * balanceSource between "main" and "dmr", and gets a listener only when the session has a
     * separate DMR balance.
     */
    public RadioGroup modeGroup,dmrGroup;
    public RadioButton debitRadio;
    public Button submitButton;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;

    /**
     * 0 means credit and 1 means debit. The modeGroup listener sets it, and submitTransaction uses
     * it to choose the endpoint. It starts at 0, so the form credits until the user picks debit.
     */
    public int transactionType = 0;
    public SessionStore userSession;
    /**
     * userType is replaced in onCreate by a constant chosen from the session role. paymentMode and
     * paymentId stay null until the spinner reports a selection, and validatePaymentMode and
     * validatePaymentId check for that before a submit can go ahead.
     */
    public String  userType = "Vendor", paymentMode = null, paymentId = null;

    /**
     * Passed to every request in this class, so each reply is delivered to this activity's
     * onResult.
     */
    public ResponseListener resultCallback;
    public DataListener resultListener;
/**
 * This is the first spinner entry. validatePaymentMode compares the selection against the literal
 * "Payment Mode", so this value and that literal have to stay equal or the placeholder would pass
 * validation.
 */
public String defaultPaymentMode = "Payment Mode";
    /**
     * Built only by the populated branch of populatePaymentModes. The spinner listener looks up
     * paymentId only once this list is non-null, so with the fallback adapter alone paymentId
     * stays null and submit is blocked.
     */
    public ArrayList<String> paymentModes;
    public ArrayList<String> userIds;
    public Spinner paymentModeSpinner;
    public LookupHelper paymentHelper;

    public Context context;
    public LinearLayout dmrView;
    public TextView mainText;
    public TextView balanceText,dmrBalanceText;
    /**
     * prefillUserId comes from the launching intent's extras. balanceSource is sent as the type
     * parameter of a transaction and is either "main" or "dmr".
     */
    public String prefillUserId,balanceSource ="main";

/**
 * These are suggestions for the amount field's autocomplete only. The field still accepts any
 * text, and validateAmount checks only that it is not blank.
 */
public String amountOptions[] = {"10","50","100","200","500","1000","1500","2000","2500","3000","3500","4000","4500","5000","5500","10000","15000","20000","25000"};

    static {
            // Runs once when the class loads, before any instance inflates its layout, so vector
            // drawables referenced from resources can be used by this screen.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens. focusAndShowKeyboard later switches the
        // mode to always visible when a validator fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_debit);

        context = this;
       resultCallback = this;
       // A listener registered elsewhere, possibly null; onResult checks it before use so this
       // screen also works when no listener is set.
       resultListener = AppConfig.balanceListener;
        // The session supplies the role, balances and flags, and also the parameter key names and
        // URL parts that every request here is built from.
        userSession = new SessionStore(getApplicationContext());
        paymentHelper = new LookupHelper(context);
        // The dialog is not cancelable, so while loadBalance or submitTransaction waits, the user
        // cannot dismiss it. Only hideProgress, which onResult calls first, removes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // Exact, case-sensitive role matches: "Vendor", "Dealer", "MDealer" and "SDealer" map to
        // their AppConfig types, and any other role gets DEFAULT_TYPE. onClick submits only when
        // userType is not the literal "user", so whether a role can submit depends on the values
        // of these constants.
        userType = userSession.getRole().equals("Vendor") ? AppConfig.VENDOR_TYPE :
                userSession.getRole().equals("Dealer") ? AppConfig.DEALER_TYPE :
                        userSession.getRole().equals("MDealer") ? AppConfig.MDEALER_TYPE :
                                userSession.getRole().equals("SDealer") ? AppConfig.SDEALER_TYPE :
                                        AppConfig.DEFAULT_TYPE;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.CR_DR));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        userNameInput = (AutoCompleteTextView) findViewById(R.id.input_username);
        userNameError = (TextView) findViewById(R.id.errorinputUserName);
        // In spite of its name, this sends the user-list request. onResult's USER branch is what
        // fills userNameInput's suggestions from FieldRegistry.userList.
        loadDmrBalance();
        amountInput = (AutoCompleteTextView) findViewById(R.id.input_amount);
        ArrayAdapter<String> amountList = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, amountOptions);
        amountInput.setAdapter(amountList);
        amountError = (TextView) findViewById(R.id.errorinputAmount);

        receivedAmountInput = (EditText) findViewById(R.id.input_receamount);
        receivedAmountError = (TextView) findViewById(R.id.errorinputReceAmount);
         
        infoInput = (EditText) findViewById(R.id.input_info);
        infoError = (TextView) findViewById(R.id.errorinputInfo);

        submitButton = (Button) findViewById(R.id.btn_credit_debit);

      mainText = (TextView) findViewById(R.id.main_text);
        balanceText = (TextView) findViewById(R.id.bal_current);
        // The label shows the currency prefix followed by the stored balance parsed as a Double,
        // so a stored "1500" displays as "1500.0". The stored value has to be numeric, because
        // this line is outside any try block.
        balanceText.setText(AppConfig.CURRENCY+Double.valueOf(userSession.getBalance()).toString());

        debitRadio = (RadioButton) findViewById(R.id.debit);
        // Only the exact string "false" hides the debit option and retitles the screen for credit
        // only. transactionType then stays 0. Any other value leaves both options available.
        if (userSession.getReverseFlag().equals("false")){
            debitRadio.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.hint_credit_bal));
        }
        modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Checked ids other than credit and debit fall through the switch, which leaves
        // transactionType and the button text unchanged.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.credit:
                        transactionType = 0;
                        submitButton.setText(getResources().getString(R.string.hint_credit_bal));
                        break;
                    case R.id.debit:
                        transactionType = 1;
                        submitButton.setText(getResources().getString(R.string.hint_debit_bal));
                        break;
                }
            }
        });
        dmrView = (LinearLayout) findViewById(R.id.dmr_view);
        dmrView = (LinearLayout) findViewById(R.id.dmr_view);
        dmrView = (LinearLayout) findViewById(R.id.dmr_view);

        dmrBalanceText = (TextView) findViewById(R.id.dmr_current);
        dmrGroup = (RadioGroup) findViewById(R.id.radiogroupdmr);
        // Only the exact string "true" shows the DMR balance section and attaches the dmrGroup
        // listener. In the else branch no listener is attached, so balanceSource stays "main" for
        // every transaction.
        if (userSession.getSeparateDmrBalance().equals("true")){
            dmrView.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            findViewById(R.id.dmrtext).setVisibility(View.VISIBLE);
            dmrBalanceText.setVisibility(View.VISIBLE);
            dmrBalanceText.setText(AppConfig.CURRENCY+Double.valueOf(userSession.getDmrUserBalance()).toString());
        dmrGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main:
                        balanceSource = "main";
                        break;
                    case R.id.dmr:
                        balanceSource = "dmr";
                        break;
                }
            }
        });}else {
            // Without a separate DMR balance, the main label is renamed to a plain account-balance
            // caption and every DMR view is hidden.
            dmrView.setVisibility(View.GONE);
            mainText.setText(getResources().getString(R.string.acount_balance));
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.dmrtext).setVisibility(View.GONE);
            dmrBalanceText.setVisibility(View.GONE);
        }
        paymentModeSpinner = (Spinner) findViewById(R.id.select_paymentmode);
        // When the flag is set, the modes are fetched from the server, and the MODE branch of
        // onResult clears the flag and builds the spinner. Later openings of the screen then build
        // it straight from the cached FieldRegistry.paymentModeList.
        if (AppConfig.reloadPaymentModes)
        loadBalance();
        else populatePaymentModes();
        // Keeps paymentMode equal to the spinner's text and resolves the matching paymentId
        // through LookupHelper. An exception here is logged and leaves the previous values in
        // place.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    paymentMode = paymentModeSpinner.getSelectedItem().toString();
                    // paymentId is looked up only after populatePaymentModes has built the list.
                    // Selecting the placeholder also runs a lookup, and its result decides whether
                    // validatePaymentId passes for it.
                    if (paymentModes != null)
                        paymentId = LookupHelper.findLookupValue(context, paymentMode);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            // The extra is read under a key equal to the session's stored username. A caller has
            // to put the user id under that same key for the field to be prefilled.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If the extra is not a String, the cast throws, and the catch below logs it and
                // leaves the field empty.
                prefillUserId = (String) bundle.get(userSession.getUsername());
                if (prefillUserId != null) {
                    userNameInput.setText(prefillUserId);
                    // Moves the cursor to the end of the prefilled id so that typing appends to
                    // it.
                    userNameInput.setSelection(userNameInput.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // This is the same view as submitButton. onClick checks its id before validating and
        // submitting.
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);

       // One watcher per field, each remembering its own view, so editing a field re-checks only
       // that field.
       this.userNameInput.addTextChangedListener(new ErrorClearingWatcher(this.userNameInput));
        this.amountInput.addTextChangedListener(new ErrorClearingWatcher(this.amountInput));
        this.receivedAmountInput.addTextChangedListener(new ErrorClearingWatcher(this.receivedAmountInput));
        this.infoInput.addTextChangedListener(new ErrorClearingWatcher(this.infoInput));
    }

    /**
     * On each edit, re-runs the watched field's validator if the text is not blank, and otherwise
     * just hides that field's error. For example, typing "12345" into the user id keeps the length
     * error visible until the tenth character. Clearing a field hides its error instead of showing
     * the "required" message.
     */
    public class ErrorClearingWatcher implements TextWatcher {
        public View inputView;

        public ErrorClearingWatcher(View view) {
            inputView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Dispatches on the id of the view given to the constructor. A view whose id matches no
         * case is ignored.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (inputView.getId()) {

                    case R.id.input_username:
                        if (!userNameInput.getText().toString().trim().isEmpty())
                            validateUserName();
                        else userNameError.setVisibility(View.GONE);
                        break;
                    case R.id.input_amount:
                        if (!amountInput.getText().toString().trim().isEmpty())
                            validateAmount();
                        else amountError.setVisibility(View.GONE);
                        break;
                    case R.id.input_receamount:
                        if (!receivedAmountInput.getText().toString().trim().isEmpty())
                            validateReceivedAmount();
                        else receivedAmountError.setVisibility(View.GONE);
                        break;
                    case R.id.input_info:
                        if (!infoInput.getText().toString().trim().isEmpty())
                            validateInfo();
                        else infoError.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * The validators are chained with &&, so they stop at the first failure. Only that field shows
     * its error or popup and takes focus, in this order: user id, payment mode, payment id,
     * amount, received amount, info.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_credit_debit:
                    try {
                        if (userType != null && !userType.equals("user")) {
                            // All text values are trimmed before sending, the same way the
                            // validators trim them. paymentId is the field the spinner listener
                            // last set.
                            if (validateUserName() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceivedAmount() && validateInfo())
                                submitTransaction(transactionType, userNameInput.getText().toString().trim(), amountInput.getText().toString().trim(),
                                    receivedAmountInput.getText().toString().trim(), infoInput.getText().toString().trim(), paymentId);
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the stack trace and does not report to
                        // Crashlytics as the outer one does.
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fetches the list of payment modes; the reply comes back through onResult with method
     * "MODE". The progress dialog shown here is hidden at the start of onResult.
     */
    public void loadBalance() {
        try {
            // Offline, this shows a warning popup whose buttons do nothing, and no progress dialog
            // has been shown, so there is nothing to hide.
            if ( AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The map keys are names supplied by the session, not literals. Each entry sends
                // the API token and the response format under those names.
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getFormatParam(), userSession.getJsonFile());
                // The URL is the domain, the version segment and the payment-mode path
                // concatenated with no separator added, so any slashes must already be in the
                // stored parts.
                PaymentModeRequest.getInstance(getApplicationContext()).sendRequest(resultCallback, userSession.getDomain() + userSession.getV5() + userSession.getPayMode(), params);
            } else {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Sends the user-list request with the same token and format parameters as loadBalance, but
     * shows no progress dialog, so it runs without blocking the screen. Offline, it shows the same
     * no-internet popup.
     */
    public void loadDmrBalance() {
        try {
            if ( AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getFormatParam(), userSession.getJsonFile());
                UserListRequest.getInstance(getApplicationContext()).sendRequest(resultCallback, userSession.getDomain() + userSession.getV5() + userSession.getUserPerson(), params);
            } else {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Switches the keyboard to always visible only if the view actually took focus. The mode then
     * stays visible for the rest of the screen's life.
     */
    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus())
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The guard stops a second show when a request starts while the dialog is already up.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing, which is why onResult can call it for every reply,
     * including replies to requests that never showed the dialog.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Sends the stored user name, password and device id under session-supplied keys to the login
     * endpoint, and also passes the name and password as arguments. The reply comes back through
     * onResult. No progress dialog is shown, so the CRDR popup stays in front while this runs.
     */
    public final void refreshLogin() {
        try {
            if ( AppHolder.ConnectivityChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(userSession.getUserId(), userSession.getUserName());
                params.put(userSession.getPassword(), userSession.getUserPass());
                params.put(userSession.getIpAddress(), userSession.getDeviceId());
                params.put(userSession.getFormatParam(), userSession.getJsonFile());
                LoginManager.getInstance(context).login( resultCallback,userSession.getUserName(), userSession.getUserPass(), true, userSession.getDomain() + userSession.getV5() + userSession.getUserLogins(), params);
            } else {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Posts one credit or debit. type 0 goes to the add endpoint and type 1 to the subtract
     * endpoint, with any other value hiding the dialog it just showed and showing an error popup.
     * For example, debiting 500 from the DMR balance sends amount "500" and type "dmr" to the
     * subtract URL. The reply arrives in onResult, where CRDR is handled as success.
     */
    public final void submitTransaction(int type, final String userId, final String amount,final String receivedAmount, String description, String paymentId) {
        try {

             if ( AppHolder.ConnectivityChecker.isConnected(context)) {

                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getUserId(), userId);
                params.put(userSession.getAmount2(), amount);
                params.put(userSession.getAmountReceived(), receivedAmount);
                // The bank-details parameter is always sent as an empty string.
                params.put(userSession.getBankDetailsUrl(), "");
                params.put(userSession.getPaymentModeId(), paymentId);
                params.put(userSession.getPaymentInfo(), description);
                // This sends the balance chosen on dmrGroup, or "main" when that group has no
                // listener.
                params.put(userSession.getType(), balanceSource);
                params.put(userSession.getFormatParam(), userSession.getJsonFile());

                // The parameter map is built before the type is checked, so the same map serves
                // both endpoints.
                if (type == 0) {
                    BalanceTransferRequest.getInstance(context).sendRequest(resultCallback, userSession.getDomain() + userSession.getV5() + userSession.getUserAdd(), params);
                } else if (type == 1) {
                    BalanceTransferRequest.getInstance(context).sendRequest(resultCallback, userSession.getDomain() + userSession.getV5() + userSession.getUserSub(), params);
                } else {
                    hideProgress();

                    PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                    popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(getString(R.string.something))
                            .setNegativeButtonText(getResources().getString(R.string.cancel))
                            .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                            .setPositiveButtonText(getResources().getString(R.string.ok))
                            .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                            .setAnimation(DialogAnimation.POP)
                            .setCancelable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                            .setPositiveListener(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            }).setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    }).show();
                }
            } else {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                 popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fails on a blank id with the "required" message, and on a trimmed length of 1 to 9 with the
     * length message. For example, "987654321" (9 characters) fails and "9876543210" (10
     * characters) passes. Each failure focuses the field and opens the keyboard. An exception
     * returns false, which blocks submit.
     */
    public final boolean validateUserName() {
        try {

            if (userNameInput.getText().toString().trim().length() < 1) {
                userNameError.setText(getString(R.string.err_msg_userid));
                userNameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(userNameInput);
                return false;
            }
            if (userNameInput.getText().toString().trim().length() <= 9) {
                userNameError.setText(getString(R.string.err_v_msg_userid));
                userNameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(userNameInput);
                return false;
            } else {
                userNameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Checks only that the trimmed text is not blank. No numeric check is made, and the amount is
     * sent as typed. The catch returns true, so an exception here does not stop onClick's chain.
     */
    public final boolean validateAmount() {
        try {

            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Same rule as validateAmount for the received-amount field: non-blank passes. The catch
     * returns true.
     */
    public final boolean validateReceivedAmount() {
        try {

            if (receivedAmountInput.getText().toString().trim().length() < 1) {
                receivedAmountError.setText(getString(R.string.err_msg_receivedamount));
                receivedAmountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(receivedAmountInput);
                return false;
            } else {
                receivedAmountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * The info text only has to be non-blank after trimming. The catch returns true.
     */
    public final boolean validateInfo() {
        try {

            if (infoInput.getText().toString().trim().length() < 1) {
                infoError.setText(getString(R.string.err_v_msg_info));
                infoError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(infoInput);
                return false;
            } else {
                infoError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Fails when the spinner still shows the placeholder and pops a "select payment" warning.
     * Before any selection paymentMode is null, so equals throws and the catch returns false,
     * which also blocks submit.
     */
    public final boolean validatePaymentMode() {
        try {

            if (paymentMode.equals("Payment Mode")) {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_payment))
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Passes for any non-null id. Only the spinner listener sets paymentId, and only once
     * populatePaymentModes has built its list.
     */
    public final boolean validatePaymentId() {
        try {
            if (paymentId == null) {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                 popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_payment_id))
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Receives the reply to every request made here. The first argument selects the branch, and
     * the second is the text shown in the popups. An exception in any branch is logged and leaves
     * the screen as it is.
     */
    @Override
    public void onResult(String method, String response) {

        try {
            // Runs for every reply so that a branch which throws still leaves the screen usable.
            hideProgress();

            // Reloads both balance labels from the session, which has to hold the new values by
            // the time this reply arrives. The listener, if any, is then told the balance changed.
            if (method.equals("SUCCESS")) {
                balanceText.setText(AppConfig.CURRENCY+ Double.valueOf(userSession.getBalance()).toString());
                dmrBalanceText.setText(AppConfig.CURRENCY+Double.valueOf(userSession.getDmrUserBalance()).toString());
 if (resultListener!=null)
                    resultListener.onBalanceChanged(userSession,null,"1","2");

            } else if (method.equals("CRDR")) {
               // A completed transaction. The login is refreshed before the success popup is
               // shown, and the popup displays the server's message.
               refreshLogin();

                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                 popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(response)
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_SUCCESS))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();

                // Clearing these fields fires their watchers, which see blank text and hide the
                // errors rather than flagging the fields. The received-amount field is not
                // cleared.
                userNameInput.setText("");
                amountInput.setText("");
                infoInput.setText("");
                // Rebuilding the adapter puts the spinner back on its first entry, so the next
                // transaction has to choose a payment mode again.
                populatePaymentModes();
            } else if (method.equals("MODE")) {
                // Clearing the flag makes later openings build the spinner from FieldRegistry
                // instead of fetching again.
                AppConfig.reloadPaymentModes = false;
                populatePaymentModes();
            }
            else if (method.equals("USER")) {
                // Fills the user-id suggestions from the list held in FieldRegistry.
                populateUserIds();
            }  else if (method.equals("NOUSER")) {
            // do nothing
            } else if (method.equals("FAILED")) {

                // FAILED shows the server text in the failure colour and icon. ERROR and any
                // unrecognised method use the warning style.
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                 popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_FAILED))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_FAILED))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
            } else if (method.equals("ERROR")) {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                 popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
            } else {
                PopupDialogBuilder popupDialog = new PopupDialogBuilder(context);
                 popupDialog.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                        .setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_CANCEL))
                        .setPositiveButtonText(getResources().getString(R.string.ok))
                        .setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
/**
 * Copies each entry's user id into the autocomplete suggestions. When FieldRegistry.userList is
 * null or empty, it installs a single empty suggestion, which replaces any earlier list.
 */
public final void populateUserIds(){
    try {
        if (FieldRegistry.userList != null && FieldRegistry.userList.size() > 0) {
            userIds = new ArrayList<String>();
            for (int i = 0; i < FieldRegistry.userList.size(); i++) {
                userIds.add(FieldRegistry.userList.get(i).getUserId());
            }

            ArrayAdapter<String> userIDsList = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, userIds);

userNameInput.setAdapter(userIDsList);
        }
        else {
            String[] ids = {""};
            ArrayAdapter<String> userIDsList = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, ids);
            userNameInput.setAdapter(userIDsList);

        }
    } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}

    /**
     * Builds the spinner items with the placeholder at index 0 and then each mode in list order.
     * For example, modes [Cash, UPI] become ["Payment Mode", "Cash", "UPI"], where index always
     * equals i + 1. When FieldRegistry has no modes, only the placeholder is shown and the
     * paymentModes field keeps its previous value.
     */
    public final void populatePaymentModes(){
        try {
            if (FieldRegistry.paymentModeList != null && FieldRegistry.paymentModeList.size() > 0) {
                paymentModes = new ArrayList<String>();
                paymentModes.add(0, defaultPaymentMode);
                int index = 1;
                for (int i = 0; i < FieldRegistry.paymentModeList.size(); i++) {
                    paymentModes.add(index,FieldRegistry.paymentModeList.get(i).getPaymentMode());
                    index++;
                }

                ArrayAdapter<String> paymentModesList = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, paymentModes);
                paymentModesList.setDropDownViewResource(android.R.layout.simple_list_item_1);
                paymentModeSpinner.setAdapter(paymentModesList);
            }
            else {
                // This local array hides the paymentMode field inside this branch. Its single
                // entry matches the literal that validatePaymentMode rejects.
                String[] paymentMode = {"Payment Mode"};
                ArrayAdapter<String> paymentModesList = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, paymentMode);
                paymentModesList.setDropDownViewResource(android.R.layout.simple_list_item_1);
                paymentModeSpinner.setAdapter(paymentModesList);

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
