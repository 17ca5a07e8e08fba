/*
 * Runs a screen where the signed-in account credits or debits another user's balance, sending an
 * amount, a received amount and details that depend on the payment mode. onCreate binds the views,
 * requests username suggestions and, when AppConfig.PAYMENT_MODES_PENDING is set, the payment-mode
 * list. Every request passes this activity as its ResponseListener, so all replies return through
 * onResult and are told apart by result code. The mode picked in the spinner decides which
 * optional sections are visible. The same looked-up mode value later picks the validators onClick
 * runs before submitTransaction posts the form to the add or subtract endpoint. In notes mode,
 * FieldWatcher multiplies each note count into a total label, updateTotal sums those labels into
 * the received field, and buildDenominationJson sends the raw counts.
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

import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.common.LookupHelper;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.LoginManager;
import app.api.request.PaymentModeRequest;
import app.common.request.TransactionRequest;
import app.common.request.UsernameRequest;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditAndDebitNewActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {
    /**
     * The class's simple name; updateTotal writes it to the Crashlytics log just before recording
     * an exception, and no other method in this class reads it.
     */
    public static final String TAG = CreditAndDebitNewActivity.class.getSimpleName();
    /**
     * Built once in onCreate and read almost everywhere: it supplies the API token, the request
     * parameter names, the URL pieces, the role, both balances and the reverse and separate-DMR
     * flags.
     */
    private SessionStore session;
    private LookupHelper dataHelper;
    /**
     * Despite its name, this holds the toolbar bound in onCreate; its title becomes the
     * credit-only string when the session's reverse flag is "false".
     */
    private Toolbar getChequeInput;
    private ProgressDialog progressDialog;
    public Context context;
    private TextView mainText;
    private EditText chequeInput,referenceInput,utrInput,infoInput;
    private TextView getChequeError,chequeError,getReferenceError,getUtrError,getSubmitButton;
    private TextView usernameError,amountError,receivedError;
    private Button submitButton;
    /**
     * Set to this activity in onCreate and handed to every request this screen sends, which is why
     * onResult has to recognise the replies of the transaction, payment-mode, username and login
     * requests.
     */
    private ResponseListener getReceivedError;
    private RadioButton debitButton;
    private TextView balanceText,fiveHundredTotal,fiftyTotal,twoHundredTotal,getOneInput;
    private TextView getTwoInput,getFiveTotal,getTransactionCode,setTransactionCode,getReceivedInput,fiveTotal;
    private TextView dmrBalanceText;
    private EditText getTwoHundredTotal,getOneHundredTotal,getFiftyInput,getTwentyInput,getTenTotal,getOneHundredInput;
    private EditText fiveHundredInput,fiftyInput,getTwentyTotal,fiveInput,getFiveInput,receivedInput;
    private AutoCompleteTextView getUsernameInput,amountInput;
    private RadioGroup getUsernameError,dmrGroup;
    /**
     * paymentMode holds the spinner text of the current selection and is null until the first
     * selection event. getPaymentMode holds the value looked up from that text, which onClick
     * compares against the AppConfig mode constants and submitTransaction sends.
     * defaultPaymentMode is the placeholder that populatePaymentModes puts at index 0 and that
     * validatePaymentMode rejects.
     */
    private String getOneThousandInput,paymentMode = null,getPaymentMode = "",defaultPaymentMode = "Payment Mode";
    private Spinner getInfoInput;
    /**
     * Username suggestions copied out of FieldRegistry.usernames by populateUsernames.
     */
    private ArrayList<String> setPaymentMode;
    /**
     * Drop-down suggestions for the amount field only; any typed text is still accepted, because
     * validateAmount checks only that the field is non-empty.
     */
    private String[] amountOptions = {"10","50","100","200","500","1000","1500","2000","2500","3000","3500","4000","4500","5000","5500","10000","15000","20000","25000"};
    /**
     * Spinner entries built by populatePaymentModes; the selection listener looks up a mode value
     * only while this list is non-null.
     */
    private ArrayList<String> getTwoThousandInput;
    private LinearLayout dmrLayout;
    /**
     * Sent under session.getType() with each transaction; it stays "main" unless the DMR radio
     * group is shown and the user picks the DMR button.
     */
    private String balanceMode = "main";
    /**
     * The initial "Vendor" is overwritten in onCreate by the value mapped from the session role.
     */
    private String userType = "Vendor";
    /**
     * Chooses the endpoint in submitTransaction: 0 posts to the user-add path and 1 to the
     * user-sub path. It starts at 0, so a form submitted without touching the radio group is sent
     * as a credit.
     */
    private int getReferenceInput = 0;
    /**
     * Notified after a SUCCESS reply in onResult; it is assigned AppConfig.DEFAULT_LISTENER in
     * onCreate, and the call is skipped while that is null.
     */
    private DataListener callback;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; placing it in a
        // static initializer applies it before any instance of this activity inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry. focusView switches the window to always-visible once
        // a validator moves focus to a field, and nothing later in this class switches it back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_debit_new);
        context = this;
        getReceivedError = this;
        callback=AppConfig.DEFAULT_LISTENER;
        session = new SessionStore(getApplicationContext());
        dataHelper = new LookupHelper(context);
        progressDialog = new ProgressDialog(context);
        // Non-cancelable, so the wait dialog cannot be dismissed by the user; it closes only
        // through dismissProgress, which onResult calls first for every reply.
        progressDialog.setCancelable(false);
        // Maps the roles Vendor, Dealer, MDealer and SDealer to their AppConfig type constants and
        // any other role to AppConfig.DEFAULT_USER_TYPE. onClick submits only when the mapped
        // value is non-null and is not the literal "user".
        userType = session.getRole().equals("Vendor")? AppConfig.VENDOR_TYPE : session.getRole().equals("Dealer")? AppConfig.DEALER_TYPE :session.getRole().equals("MDealer")? AppConfig.MDEALER_TYPE :session.getRole().equals("SDealer")? AppConfig.SDEALER_TYPE: AppConfig.DEFAULT_USER_TYPE;
        getChequeInput = findViewById(R.id.toolbar);
        getChequeInput.setTitle(getResources().getString(R.string.credit_debit));
        setSupportActionBar(getChequeInput);
        getChequeInput.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow behaves exactly like the system back button.
        getChequeInput.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator);
        getUsernameInput = findViewById(R.id.input_username);
        usernameError = findViewById(R.id.errorinputUserName);
        // Called only after getUsernameInput is bound, because onResult handles the USER reply by
        // giving that view a new adapter through populateUsernames.
        fetchUsernames();
        // The fixed amountOptions list backs the amount field's suggestion drop-down.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, amountOptions);
        amountInput = findViewById(R.id.input_amount);
        amountInput.setAdapter(adapter);
        amountError = findViewById(R.id.errorinputAmount);
        receivedInput = findViewById(R.id.input_receamount);
        receivedError = findViewById(R.id.errorinputReceAmount);
        // Note-count inputs and their total labels are paired by layout id, not by field name.
        // input_two_thousand is held in getTwoHundredTotal and its product goes to getFiveTotal,
        // input_one_thousand is in getOneHundredInput with its product in getTwoInput, and so on
        // down to input_one in getFiveInput with its product in getChequeError. FieldWatcher and
        // buildDenominationJson rely on this same pairing.
        getTwoHundredTotal = findViewById(R.id.input_two_thousand);
        getOneHundredInput = findViewById(R.id.input_one_thousand);
        fiveHundredInput  = findViewById(R.id.input_five_hundred);
        getOneHundredTotal = findViewById(R.id.input_two_hundred);
        getFiftyInput = findViewById(R.id.input_one_hundred);
        fiftyInput = findViewById(R.id.input_fifty);
        getTwentyInput = findViewById(R.id.input_twenty);
        getTwentyTotal = findViewById(R.id.input_ten);
        fiveInput = findViewById(R.id.input_five);
        getTenTotal = findViewById(R.id.input_two);
        getFiveInput = findViewById(R.id.input_one);
        // These labels receive count times note value from FieldWatcher; updateTotal reads all
        // eleven of them back and sums them.
        getFiveTotal = findViewById(R.id.input_two_thousand_total);
        getTwoInput = findViewById(R.id.input_one_thousand_total);
        fiveHundredTotal = findViewById(R.id.input_five_hundred_total);
        twoHundredTotal = findViewById(R.id.input_two_hundred_total);
        getOneInput = findViewById(R.id.input_one_hundred_total);
        fiftyTotal = findViewById(R.id.input_fifty_total);
        getTransactionCode = findViewById(R.id.input_twenty_total);
        setTransactionCode = findViewById(R.id.input_ten_total);
        fiveTotal = findViewById(R.id.input_five_total);
        getReceivedInput = findViewById(R.id.input_two_total);
        getChequeError = findViewById(R.id.input_one_total);
        receivedInput = findViewById(R.id.input_receamount);
        receivedError = findViewById(R.id.errorinputReceAmount);
        chequeInput = findViewById(R.id.input_cheque_no);
        chequeError = findViewById(R.id.errorinputCheque);
        referenceInput = findViewById(R.id.input_reference_no);
        getReferenceError = findViewById(R.id.errorinputReference);
        utrInput = findViewById(R.id.input_utr_no);
        getUtrError = findViewById(R.id.errorinputUTR);
        infoInput = findViewById(R.id.input_info);
        getSubmitButton = findViewById(R.id.errorinputInfo);
        submitButton = findViewById(R.id.btn_credit_debit);
        mainText = findViewById(R.id.main_text);
        balanceText = findViewById(R.id.bal_current);
        // Example: a session balance of 1500 is shown as the currency symbol followed by "1500.0",
        // since Double.toString always prints at least one decimal place.
        balanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getBalance()).toString());
        debitButton = findViewById(R.id.debit);
        // Only the exact string "false" hides the debit button and retitles the screen; any other
        // value leaves debit available.
        if (session.getReverseFlag().equals("false"))
        {
            debitButton.setVisibility(View.GONE);
            getChequeInput.setTitle(getResources().getString(R.string.credit));
        }
        getUsernameError = findViewById(R.id.radiogroup);

        // A change to credit or debit updates getReferenceInput and the submit button's label
        // together; any other checked id leaves both unchanged.
        getUsernameError.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.credit: // credit
                        getReferenceInput = 0;
                        submitButton.setText(getResources().getString(R.string.hint_credit_bal));
                        break;
                    case R.id.debit: // debit
                        getReferenceInput = 1;
                        submitButton.setText(getResources().getString(R.string.hint_debit_bal));
                        break;
                    default:
                        break;
                }
            }
        });
        dmrLayout = findViewById(R.id.dmr_view);
        dmrLayout = findViewById(R.id.dmr_view);
        dmrLayout = findViewById(R.id.dmr_view);
        dmrBalanceText = findViewById(R.id.dmr_current);
        dmrGroup = findViewById(R.id.radiogroupdmr);
        // Only the exact string "true" shows the DMR section and its balance. In every other case
        // the DMR radio group gets no listener, so balanceMode stays "main" for all submissions.
        if (session.getSeparateDmrBalance().equals("true")){
            dmrLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            findViewById(R.id.dmrtext).setVisibility(View.VISIBLE);
            dmrBalanceText.setVisibility(View.VISIBLE);
            dmrBalanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getDmrUserBalance()).toString());
            dmrGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.main: // main
                            balanceMode = "main";
                            break;
                        case R.id.dmr: // dmr
                            balanceMode = "dmr";
                            break;
                        default:
                            break;
                    }
                }
            });
        }else
        {
            dmrLayout.setVisibility(View.GONE);
            // With a single balance, the main label is retitled as the account balance.
            mainText.setText(getResources().getString(R.string.acount_balance));
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.dmrtext).setVisibility(View.GONE);
            dmrBalanceText.setVisibility(View.GONE);
        }
        getInfoInput = (Spinner)findViewById(R.id.select_paymentmode);
        // While the pending flag is set, fetchPaymentModes requests the list and onResult's MODE
        // branch builds the spinner. Otherwise the list already held in
        // FieldRegistry.paymentModeList builds it at once, with no request.
        if (AppConfig.PAYMENT_MODES_PENDING)
            fetchPaymentModes();
        else
            populatePaymentModes();
        getInfoInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // getSelectedItem is null when the adapter is empty, so toString would throw;
                    // the catch below records that and leaves the visible sections unchanged.
                    paymentMode = getInfoInput.getSelectedItem().toString();
                    // The lookup runs only once populatePaymentModes has built the full list. With
                    // the single-entry fallback adapter, getPaymentMode keeps whatever value it
                    // held before.
                    if (getTwoThousandInput != null)
                        getPaymentMode = dataHelper.findLookupValue(context, paymentMode);
                    // Each selection first hides every optional section and its error label and
                    // makes the received field editable again, and only then reveals the section
                    // for the chosen mode. Without this reset, a section or a locked received
                    // field left by an earlier choice would stay. The reset is skipped entirely
                    // when no mode list exists.
                    if (FieldRegistry.paymentModeList != null && FieldRegistry.paymentModeList.size() > 0){
                        findViewById(R.id.notes).setVisibility(View.GONE);
                        findViewById(R.id.info).setVisibility(View.GONE);
                        findViewById(R.id.received).setVisibility(View.VISIBLE);
                        receivedInput.setClickable(true);
                        receivedInput.setCursorVisible(true);
                        receivedInput.setEnabled(true);
                        receivedInput.setFocusableInTouchMode(true);
                        findViewById(R.id.cheque).setVisibility(View.GONE);
                        findViewById(R.id.reference).setVisibility(View.GONE);
                        findViewById(R.id.utr).setVisibility(View.GONE);
                        getChequeError.setVisibility(View.GONE);
                        chequeError.setVisibility(View.GONE);
                        getReferenceError.setVisibility(View.GONE);
                        getUtrError.setVisibility(View.GONE);
                        // Notes mode shows the note grid and the info field together and locks the
                        // received field, since updateTotal writes it. onClick then validates info
                        // as well as received.
                        if (getPaymentMode.equals(AppConfig.MODE_NOTES)) {
                            // the received amount is computed from the note counts
                            findViewById(R.id.notes).setVisibility(View.VISIBLE);
                            findViewById(R.id.info).setVisibility(View.VISIBLE);
                            receivedInput.setClickable(false);
                            receivedInput.setCursorVisible(false);
                            receivedInput.setEnabled(false);
                            receivedInput.setFocusableInTouchMode(false);
                        } else if (getPaymentMode.equals(AppConfig.MODE_CHEQUE)) {
                            findViewById(R.id.cheque).setVisibility(View.VISIBLE);
                        } else if (getPaymentMode.equals(AppConfig.MODE_INFO)) {
                            // Info mode hides the received field altogether; for this mode onClick
                            // skips validateReceived and sends "0" as the received amount.
                            findViewById(R.id.info).setVisibility(View.VISIBLE);
                            findViewById(R.id.received).setVisibility(View.GONE);
                        }  else if (getPaymentMode.equals(AppConfig.MODE_REFERENCE_A)) {
                            // All four reference modes reveal the same reference section, and
                            // onClick runs the same validator chain for each of them.
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (getPaymentMode.equals(AppConfig.MODE_REFERENCE_B)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (getPaymentMode.equals(AppConfig.MODE_REFERENCE_C)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (getPaymentMode.equals(AppConfig.MODE_REFERENCE_D)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (getPaymentMode.equals(AppConfig.MODE_UTR_A)) {
                            // Both UTR modes share the UTR section and, in onClick, the
                            // validateUtr chain.
                            findViewById(R.id.utr).setVisibility(View.VISIBLE);
                        } else if (getPaymentMode.equals(AppConfig.MODE_UTR_B)) {
                            findViewById(R.id.utr).setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        try {
            // Prefill: reads the extra whose key is the string returned by session.getUsername().
            // When that extra is present, it becomes the target username and the cursor moves to
            // the end of it.
            Bundle getOneInput = getIntent().getExtras();
            if (getOneInput != null) {
                getOneThousandInput = (String) getOneInput.get(session.getUsername());
                if (getOneThousandInput != null) {
                    getUsernameInput.setText(getOneThousandInput);
                    getUsernameInput.setSelection(getUsernameInput.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // This listener is attached through a fresh lookup of the same view that submitButton
        // holds; onClick dispatches on R.id.btn_credit_debit.
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);
        // Each watcher keeps its own view so that afterTextChanged can dispatch on its id. Because
        // the watchers are added after the prefill above, a prefilled username is not validated
        // until the user edits it or submits.
        getUsernameInput.addTextChangedListener(new FieldWatcher(getUsernameInput));
        amountInput.addTextChangedListener(new FieldWatcher(amountInput));
        getTwoHundredTotal.addTextChangedListener(new FieldWatcher(getTwoHundredTotal));
        getOneHundredInput.addTextChangedListener(new FieldWatcher(getOneHundredInput));
        fiveHundredInput.addTextChangedListener(new FieldWatcher(fiveHundredInput));
        getOneHundredTotal.addTextChangedListener(new FieldWatcher(getOneHundredTotal));
        getFiftyInput.addTextChangedListener(new FieldWatcher(getFiftyInput));
        fiftyInput.addTextChangedListener(new FieldWatcher(fiftyInput));
        getTwentyInput.addTextChangedListener(new FieldWatcher(getTwentyInput));
        getTwentyTotal.addTextChangedListener(new FieldWatcher(getTwentyTotal));
        fiveInput.addTextChangedListener(new FieldWatcher(fiveInput));
        getTenTotal.addTextChangedListener(new FieldWatcher(getTenTotal));
        getFiveInput.addTextChangedListener(new FieldWatcher(getFiveInput));
        // This watcher also fires when updateTotal writes the computed total, so the received
        // field is checked on that path as well as when typed.
        receivedInput.addTextChangedListener(new FieldWatcher(receivedInput));
        chequeInput.addTextChangedListener(new FieldWatcher(chequeInput));
        referenceInput.addTextChangedListener(new FieldWatcher(referenceInput));
        utrInput.addTextChangedListener(new FieldWatcher(utrInput));
        infoInput.addTextChangedListener(new FieldWatcher(infoInput));

    }

    /**
     * Handles only the submit button. The branch for the current getPaymentMode runs a chain of
     * validators joined by &&, so the first one that fails shows its own error and focuses its
     * field, and the rest never run. Example: with both username and amount empty, only the
     * username error appears. When getPaymentMode matches none of the constants, no branch runs
     * and nothing is sent.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_credit_debit:
                    try {
                        if(getPaymentMode.equals(AppConfig.MODE_NOTES)){
                            // The JSON is built before the chain so it can be tested inside it; an
                            // empty string, which buildDenominationJson returns when building
                            // fails, stops submission in notes mode.
                            String mAmountJson = buildDenominationJson();
                            if (userType != null && !userType.equals("user")) {
                                // The notes chain has the most checks: besides the common ones it
                                // needs a non-empty received total, produced by updateTotal from
                                // the note counts, and non-empty info text, which is sent as the
                                // info value.
                                if (validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && !mAmountJson.equals("") && mAmountJson != null && validateReceived() && validateInfo())
                                    submitTransaction(getReferenceInput, getUsernameInput.getText().toString().trim(), amountInput.getText().toString().trim(), receivedInput.getText().toString().trim(), mAmountJson,infoInput.getText().toString().trim(), getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_CHEQUE)){
                            if (userType != null && !userType.equals("user")) {
                                // Cheque mode sends the cheque number in the info slot and leaves
                                // the denomination slot empty.
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateCheque())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",chequeInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_INFO)){
                            if (userType != null && !userType.equals("user")) {
                                // Info mode has no received field, so it validates only the common
                                // fields plus the info text and sends the literal "0" as the
                                // received amount.
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateInfo())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),"0","",infoInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_REFERENCE_A)){
                            if (userType != null && !userType.equals("user")) {
                                // Each reference mode sends the reference number in the info slot;
                                // the four branches differ only in the mode value they test.
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateReference())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",referenceInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_REFERENCE_B)){
                            if (userType != null && !userType.equals("user")) {
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateReference())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",referenceInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_REFERENCE_C)){
                            if (userType != null && !userType.equals("user")) {
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateReference())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",referenceInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_REFERENCE_D)){
                            if (userType != null && !userType.equals("user")) {
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateReference())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",referenceInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_UTR_A)){
                            if (userType != null && !userType.equals("user")) {
                                // Both UTR modes send the UTR number in the info slot together
                                // with the typed received amount.
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateUtr())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",utrInput.getText().toString().trim(),getPaymentMode);
                            }
                        }else if(getPaymentMode.equals(AppConfig.MODE_UTR_B)){
                            if (userType != null && !userType.equals("user")) {
                                if(validateUsername() && validatePaymentMode() && validatePaymentId() && validateAmount() && validateReceived() && validateUtr())
                                    submitTransaction(getReferenceInput,getUsernameInput.getText().toString().trim(),amountInput.getText().toString().trim(),receivedInput.getText().toString().trim(),"",utrInput.getText().toString().trim(),getPaymentMode);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the branch logic stop here, where the trace is only
                        // printed; the outer catch, which also records to Crashlytics, does not
                        // see them.
                        e.printStackTrace();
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
     * Rejects empty text with err_msg_userid and any trimmed text of 1 to 9 characters with
     * err_v_msg_userid, so at least 10 characters are required. Example: "abcdefghi" (9) fails and
     * "abcdefghij" (10) passes and hides the error. Each failure also focuses the field and brings
     * up the keyboard through focusView.
     */
    private boolean validateUsername() {
        try {
            if (getUsernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_userid));
                usernameError.setVisibility(View.VISIBLE);
                focusView(getUsernameInput);
                return false;
            } else if (getUsernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_userid));
                usernameError.setVisibility(View.VISIBLE);
                focusView(getUsernameInput);
                return false;
            }
            usernameError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Checks only that the trimmed amount is non-empty; its format is not checked here. A lone "0"
     * never reaches this check while typing, because FieldWatcher erases it first.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
            amountError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Same non-empty rule for the received amount. In notes mode the field is filled by
     * updateTotal, so a note grid whose counts sum to zero leaves it empty and this check fails on
     * submit.
     */
    private boolean validateReceived() {
        try {
            if (receivedInput.getText().toString().trim().length() < 1) {
                receivedError.setText(getString(R.string.err_msg_receivedamount));
                receivedError.setVisibility(View.VISIBLE);
                focusView(receivedInput);
                return false;
            }
            receivedError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Non-empty check for the cheque number, run only in cheque mode or while the field is being
     * edited.
     */
    private boolean validateCheque() {
        try {
            if (chequeInput.getText().toString().trim().length() < 1) {
                chequeError.setText(getString(R.string.err_msg_cheque));
                chequeError.setVisibility(View.VISIBLE);
                focusView(chequeInput);
                return false;
            }
            chequeError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Non-empty check for the reference number, shared by the four reference modes.
     */
    private boolean validateReference() {
        try {
            if (referenceInput.getText().toString().trim().length() < 1) {
                getReferenceError.setText(getString(R.string.err_msg_reference));
                getReferenceError.setVisibility(View.VISIBLE);
                focusView(referenceInput);
                return false;
            }
            getReferenceError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Non-empty check for the info text; its error label is the view held in getSubmitButton,
     * bound to errorinputInfo.
     */
    private boolean validateInfo() {
        try {
            if (infoInput.getText().toString().trim().length() < 1) {
                getSubmitButton.setText(getString(R.string.err_v_msg_info));
                getSubmitButton.setVisibility(View.VISIBLE);
                focusView(infoInput);
                return false;
            }
            getSubmitButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Non-empty check for the UTR number, shared by both UTR modes.
     */
    private boolean validateUtr() {
        try {
            if (utrInput.getText().toString().trim().length() < 1) {
                getUtrError.setText(getString(R.string.err_msg_utr));
                getUtrError.setVisibility(View.VISIBLE);
                focusView(utrInput);
                return false;
            }
            getUtrError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Rejects a submission while the spinner shows the placeholder entry; the fallback
     * single-entry adapter uses the same "Payment Mode" text, so it is rejected too. Both dialog
     * buttons do nothing beyond closing it. If no selection event has happened yet, paymentMode is
     * null, the equals call throws, the catch records it and false is returned.
     */
    private boolean validatePaymentMode(){
        try{
            if (paymentMode.equals(defaultPaymentMode)) {
                final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.select_payment));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
                return false;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Uses the same warning dialog as validatePaymentMode, with the select_payment_id message,
     * returning false when its condition holds and true otherwise; a thrown exception is recorded
     * and also yields false.
     */
    private boolean validatePaymentId(){
        try{
            if (getPaymentMode == null && getPaymentMode.equals("")) {
                final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.select_payment_id));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
                return false;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Posts the form when the device is online. Each argument becomes one entry in params, keyed
     * by a name that session supplies. The fifth argument, mChequeNo, carries the denomination
     * JSON in notes mode and an empty string otherwise, while the sixth carries the cheque,
     * reference, UTR or info text, and every call site in onClick depends on that order. The URL
     * is the session domain, then the V5 segment, then the add or subtract path.
     */
    private void submitTransaction(int mode, String mUsername, String mAmount, String mReceived, String mChequeNo,String mInfo, String mPaymentMode) {
        try {
            final PopupDialogBuilder builder;
            if (ConnectivityChecker.instance.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // The wait dialog stays up until the reply reaches onResult, which closes it
                // before handling any code.
                showProgress();
                Map<String, String> params = new HashMap<>();
                // The API token, keyed by session.getApi(), and the format pair added below go
                // into every request this screen sends.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getUserId(), mUsername);
                params.put(session.getAmount2(), mAmount);
                params.put(session.getAmountReceived(), mReceived);
                params.put(session.getBankDetailsUrl(), mChequeNo);
                params.put(session.getPaymentModeId(), mPaymentMode);
                params.put(session.getPaymentInfo(), mInfo);
                // Tells the server which balance the transaction applies to, "main" or "dmr".
                params.put(session.getType(), balanceMode);
                params.put(session.getFormatParam(), session.getJsonFile());
                if (mode == 0) {
                    // The return is required, not a shortcut: builder is assigned only in the two
                    // dialog branches, so Java's definite-assignment rule accepts the shared
                    // builder.show() at the end only because these paths leave the method first.
                    TransactionRequest.getInstance(context).sendRequest(getReceivedError, session.getDomain() + session.getV5() + session.getUserAdd(), params);
                    return;
                } else if (mode == 1) {
                    TransactionRequest.getInstance(context).sendRequest(getReceivedError, session.getDomain() + session.getV5() + session.getUserSub(), params);
                    return;
                } else {
                    // Any mode other than 0 or 1 sends nothing, so no reply will arrive to close
                    // the wait dialog; it is closed here before the generic "something" warning is
                    // shown.
                    dismissProgress();
                     builder = new PopupDialogBuilder(context);
                    builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setTitle(getString(R.string.oops));
                    builder.setMessage(getString(R.string.something));
                    builder.setNegativeText(getResources().getString(R.string.cancel));
                    builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                    builder.setPositiveText(getResources().getString(R.string.ok));
                    builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setAnimation(DialogAnimation.POP);
                    builder.setCancelable(false);
                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    builder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                }
            } else {
                builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
            }
            // The single show call serves both the unsupported-mode dialog and the offline dialog.
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the wait dialog with a literal message and requests the payment-mode list; the reply
     * comes back to onResult as MODE. Offline, only the no-internet dialog appears, and because
     * onCreate skips populatePaymentModes on this path the spinner is left without an adapter.
     */
    public void fetchPaymentModes() {
        try {
            if (ConnectivityChecker.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getJsonFile());
                PaymentModeRequest.getInstance(getApplicationContext()).sendRequest(getReceivedError, session.getDomain() + session.getV5() + session.getPayMode(), params);
            } else {
                final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests username suggestions without a wait dialog. A USER reply fills the suggestions,
     * while a NOUSER reply is ignored, which leaves the field without suggestions.
     */
    public void fetchUsernames() {
        try {
            if (ConnectivityChecker.instance.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getJsonFile());
                UsernameRequest.getInstance(getApplicationContext()).sendRequest(getReceivedError, session.getDomain() + session.getV5() + session.getUserPerson(), params);
            } else {
                final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The single entry point for every reply. It closes the wait dialog first for every code,
     * including replies whose requests never opened it. SUCCESS redraws both balance labels, CRDR
     * reports a completed credit or debit and resets the form, MODE builds the mode spinner, USER
     * builds the username suggestions, NOUSER is ignored, and any other code shows a warning with
     * the server message.
     */
    @Override
    public void onResult(String resultCode, String message) {
        try {
            dismissProgress();
            if (resultCode.equals("SUCCESS")) {
                // Both labels are read from the session again, so they show whatever balances the
                // session holds at the moment this reply arrives.
                balanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getBalance()).toString());
                dmrBalanceText.setText(AppConfig.CURRENCY_SYMBOL+Double.valueOf(session.getDmrUserBalance()).toString());
                if (callback != null) {
                    // The listener receives the session together with fixed arguments; nothing is
                    // notified when AppConfig.DEFAULT_LISTENER is null.
                    callback.onDataReceived(session, null, "1", "2");
                }
            }
            else if (resultCode.equals("CRDR")) {
                // The balance refresh is started before the success dialog appears; its reply
                // comes back into this method later, under its own result code.
                refreshBalance();
                final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                builder.setTitle(getString(R.string.success));
                builder.setMessage(message);
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
                // Clearing the note counts fires their watchers, and each one empties its total
                // label and calls updateTotal, which also empties the received field.
                getUsernameInput.setText("");
                amountInput.setText("");
                receivedInput.setText("");
                infoInput.setText("");
                chequeInput.setText("");
                referenceInput.setText("");
                utrInput.setText("");
                getTwoHundredTotal.setText("");
                getOneHundredInput.setText("");
                fiveHundredInput.setText("");
                getOneHundredTotal.setText("");
                getFiftyInput.setText("");
                fiftyInput.setText("");
                getTwentyInput.setText("");
                getTwentyTotal.setText("");
                fiveInput.setText("");
                getTenTotal.setText("");
                getFiveInput.setText("");
                // Gives the spinner a fresh adapter whose first entry is the placeholder, ready
                // for the next entry.
                populatePaymentModes();
            } else if (resultCode.equals("MODE")) {
                // Clearing the pending flag lets later openings of this screen build the list from
                // FieldRegistry.paymentModeList without requesting it again.
                AppConfig.PAYMENT_MODES_PENDING = false;
                populatePaymentModes();
            } else if (resultCode.equals("USER")) {
                // Builds the username suggestion list from FieldRegistry.usernames.
                populateUsernames();
            } else if(resultCode.equals("NOUSER"))
            {

            }
            else {
                // FAILED, ERROR and any other unknown code all show an identical warning dialog
                // carrying the server message; only the branch taken differs.
                if (resultCode.equals("FAILED")) {
                    final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                    builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setTitle(getString(R.string.oops));
                    builder.setMessage(message);
                    builder.setNegativeText(getResources().getString(R.string.cancel));
                    builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                    builder.setPositiveText(getResources().getString(R.string.ok));
                    builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setAnimation(DialogAnimation.POP);
                    builder.setCancelable(false);
                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    builder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.show();
                } else if (resultCode.equals("ERROR")) {
                    final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                    builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setTitle(getString(R.string.oops));
                    builder.setMessage(message);
                    builder.setNegativeText(getResources().getString(R.string.cancel));
                    builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                    builder.setPositiveText(getResources().getString(R.string.ok));
                    builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setAnimation(DialogAnimation.POP);
                    builder.setCancelable(false);
                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    builder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.show();
                } else {
                    final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                    builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setTitle(getString(R.string.oops));
                    builder.setMessage(message);
                    builder.setNegativeText(getResources().getString(R.string.cancel));
                    builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                    builder.setPositiveText(getResources().getString(R.string.ok));
                    builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    builder.setAnimation(DialogAnimation.POP);
                    builder.setCancelable(false);
                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    builder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Repeats the login with the stored username, password and device id, passing true and this
     * activity as the listener, so its reply is handled by onResult. Offline, it shows the
     * no-internet dialog and the balance labels keep their previous values.
     */
    private void refreshBalance(){
        try {
            if (ConnectivityChecker.instance.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.getUserId(),session.getUserName());
                params.put(session.getPassword(),session.getUserPass());
                params.put(session.getIpAddress(), session.getDeviceId());
                params.put(session.getFormatParam(), session.getJsonFile());
                LoginManager.getInstance(context).login(getReceivedError,session.getUserName(),session.getUserPass(),true,session.getDomain()+session.getV5()+session.getUserLogins(),params);
            } else {
                final PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeText(getResources().getString(R.string.cancel));
                builder.setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE));
                builder.setPositiveText(getResources().getString(R.string.ok));
                builder.setPositiveColor(Color.parseColor(AppConfig.COLOR_WARNING));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                builder.show();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the spinner with the placeholder at index 0 and each mode's name after it, in list
     * order. Example: modes named A and B give ["Payment Mode", "A", "B"]. The counter i is always
     * one ahead of j, so the insert index matches the end of the list. A null or empty registry
     * list gives a single placeholder entry and leaves getTwoThousandInput as it was.
     */
    private void populatePaymentModes() {
        try{
            if (FieldRegistry.paymentModeList != null && FieldRegistry.paymentModeList.size()>0) {
                getTwoThousandInput = new ArrayList<String>();
                int i = 1;
                // the placeholder entry comes first, the modes follow it
                getTwoThousandInput.add(0, defaultPaymentMode);
                for (int j = 0; j < FieldRegistry.paymentModeList.size(); j++) {
                    getTwoThousandInput.add(i, FieldRegistry.paymentModeList.get(j).getModeName());
                    i = i + 1;
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getTwoThousandInput);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                getInfoInput.setAdapter(dataAdapter);
            } else {
                final String[] payModes = new String[] {"Payment Mode"};
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, payModes);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                getInfoInput.setAdapter(dataAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Copies each entry's username into the suggestion list in registry order. With no usernames,
     * the field gets an adapter holding one empty string, which replaces any earlier suggestions.
     */
    private void populateUsernames() {
        try{
            if (FieldRegistry.usernames != null && FieldRegistry.usernames.size()>0) {
                setPaymentMode = new ArrayList<String>();
                for (int  i=0; i< FieldRegistry.usernames.size(); i++) {
                    setPaymentMode.add(FieldRegistry.usernames.get(i).getUsername());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, setPaymentMode);
                getUsernameInput.setAdapter(dataAdapter);
            } else {
                final String[] usernames = new String[] {""};
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, usernames);
                getUsernameInput.setAdapter(dataAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Brings up the keyboard only when requestFocus reports that focus actually moved to the
     * field.
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One instance watches each input and afterTextChanged dispatches on the watched view's id.
     * Text fields are validated live while they hold text, and their error label is hidden as soon
     * as they are emptied, so an emptied field shows no error until submit runs its validator
     * again. Note-count fields are turned into totals and summed instead.
     */
    private class FieldWatcher implements TextWatcher {
        public View view;

        public FieldWatcher(View view) {
            this.view = view;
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
                switch (view.getId()) {
                    case R.id.input_username:
                        // A non-empty username is checked against the 10-character minimum on
                        // every keystroke.
                        if (!getUsernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else
                            usernameError.setVisibility(View.GONE);
                        break;
                    case R.id.input_amount:
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            // A lone "0" is erased instead of validated; the erase fires this
                            // watcher again with empty text, which hides the amount error. Only
                            // the exact text "0" is caught here, so "00" reaches validateAmount.
                            if (amountInput.getText().toString().trim().equals("0"))
                                amountInput.setText("");
                            else
                                validateAmount();
                        } else
                            amountError.setVisibility(View.GONE);
                        break;
                    case R.id.input_receamount:
                        if (!receivedInput.getText().toString().trim().isEmpty()) {
                            // The received field follows the same zero rule as the amount; this
                            // watcher runs both for typing and for the total written by
                            // updateTotal.
                            if (receivedInput.getText().toString().trim().equals("0"))
                                receivedInput.setText("");
                            else
                                validateReceived();
                        } else
                            receivedError.setVisibility(View.GONE);
                        break;
                    case R.id.input_cheque_no:
                        if (!chequeInput.getText().toString().trim().isEmpty())
                            validateCheque();
                        else
                            chequeError.setVisibility(View.GONE);
                        break;
                    case R.id.input_info:
                        if (!infoInput.getText().toString().trim().isEmpty())
                            validateInfo();
                        else
                            getSubmitButton.setVisibility(View.GONE);
                        break;
                    case R.id.input_reference_no:
                        if (!referenceInput.getText().toString().trim().isEmpty())
                            validateReference();
                        else
                            getReferenceError.setVisibility(View.GONE);
                        break;
                    case R.id.input_utr_no:
                        if (!utrInput.getText().toString().trim().isEmpty())
                            validateUtr();
                        else
                            getUtrError.setVisibility(View.GONE);
                        break;
                    // Every denomination case follows this pattern. A lone "0" is erased, and the
                    // erase re-enters the watcher with empty text, which blanks the total label
                    // and sums again. Any other count is multiplied by the note value into its
                    // total label before updateTotal runs. Text that parseInt cannot read throws
                    // into the catch, so that label keeps its previous total.
                    case R.id.input_two_thousand:
                        if (!getTwoHundredTotal.getText().toString().trim().isEmpty()) {
                            if (getTwoHundredTotal.getText().toString().trim().equals("0"))
                                getTwoHundredTotal.setText("");
                            else {
                                // Example: a count of "3" here gives 2000 × 3 = 6000, which is
                                // written to getFiveTotal as "6000".
                                int totalTwoThusand = 2000 * Integer.parseInt(getTwoHundredTotal.getText().toString().trim());
                                getFiveTotal.setText("" + totalTwoThusand);
                                updateTotal();
                            }
                        } else {
                            getFiveTotal.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_one_thousand:
                        if (!getOneHundredInput.getText().toString().trim().isEmpty()) {
                            if (getOneHundredInput.getText().toString().trim().equals("0"))
                                getOneHundredInput.setText("");
                            else {
                                int totalOneThousand = 1000 * Integer.parseInt(getOneHundredInput.getText().toString().trim());
                                getTwoInput.setText("" + totalOneThousand);
                                updateTotal();
                            }
                        } else {
                            getTwoInput.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_five_hundred:
                        if (!fiveHundredInput.getText().toString().trim().isEmpty()) {
                            if (fiveHundredInput.getText().toString().trim().equals("0"))
                                fiveHundredInput.setText("");
                            else {
                                // Example: a count of "3" gives 500 × 3 = 1500 in
                                // fiveHundredTotal.
                                int totalFiveHundred = 500 * Integer.parseInt(fiveHundredInput.getText().toString().trim());
                                fiveHundredTotal.setText("" + totalFiveHundred);
                                updateTotal();
                            }
                        } else {
                            fiveHundredTotal.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_two_hundred:
                        if (!getOneHundredTotal.getText().toString().trim().isEmpty()) {
                            if (getOneHundredTotal.getText().toString().trim().equals("0"))
                                getOneHundredTotal.setText("");
                            else {
                                int totalTwoHundred = 200 * Integer.parseInt(getOneHundredTotal.getText().toString().trim());
                                twoHundredTotal.setText("" + totalTwoHundred);
                                updateTotal();
                            }
                        } else {
                            twoHundredTotal.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_one_hundred:
                        if (!getFiftyInput.getText().toString().trim().isEmpty()) {
                            if (getFiftyInput.getText().toString().trim().equals("0"))
                                getFiftyInput.setText("");
                            else {
                                // Example: a count of "2" gives 100 × 2 = 200 in getOneInput.
                                int totalOneHundred = 100 * Integer.parseInt(getFiftyInput.getText().toString().trim());
                                getOneInput.setText("" + totalOneHundred);
                                updateTotal();
                            }
                        } else {
                            getOneInput.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_fifty:
                        if (!fiftyInput.getText().toString().trim().isEmpty()) {
                            if (fiftyInput.getText().toString().trim().equals("0"))
                                fiftyInput.setText("");
                            else {
                                int totalFifty = 50 * Integer.parseInt(fiftyInput.getText().toString().trim());
                                fiftyTotal.setText("" + totalFifty);
                                updateTotal();
                            }
                        } else {
                            fiftyTotal.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_twenty:
                        if (!getTwentyInput.getText().toString().trim().isEmpty()) {
                            if (getTwentyInput.getText().toString().trim().equals("0"))
                                getTwentyInput.setText("");
                            else {
                                int totalTwenty = 20 * Integer.parseInt(getTwentyInput.getText().toString().trim());
                                getTransactionCode.setText("" + totalTwenty);
                                updateTotal();
                            }
                        } else {
                            getTransactionCode.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_ten:
                        if (!getTwentyTotal.getText().toString().trim().isEmpty()) {
                            if (getTwentyTotal.getText().toString().trim().equals("0"))
                                getTwentyTotal.setText("");
                            else {
                                int totalTen = 10 * Integer.parseInt(getTwentyTotal.getText().toString().trim());
                                setTransactionCode.setText("" + totalTen);
                                updateTotal();
                            }
                        } else {
                            setTransactionCode.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_five:
                        if (!fiveInput.getText().toString().trim().isEmpty()) {
                            if (fiveInput.getText().toString().trim().equals("0"))
                                fiveInput.setText("");
                            else {
                                int totalFive = 5 * Integer.parseInt(fiveInput.getText().toString().trim());
                                fiveTotal.setText("" + totalFive);
                                updateTotal();
                            }
                        } else {
                            fiveTotal.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_two:
                        if (!getTenTotal.getText().toString().trim().isEmpty()) {
                            if (getTenTotal.getText().toString().trim().equals("0"))
                                getTenTotal.setText("");
                            else {
                                int totalTwo = 2 * Integer.parseInt(getTenTotal.getText().toString().trim());
                                // The 2-unit total goes to the label held in getReceivedInput,
                                // which is bound to input_two_total.
                                getReceivedInput.setText("" + totalTwo);
                                updateTotal();
                            }
                        } else {
                            getReceivedInput.setText("");
                            updateTotal();
                        }
                        break;
                    case R.id.input_one:
                        if (!getFiveInput.getText().toString().trim().isEmpty()) {
                            if (getFiveInput.getText().toString().trim().equals("0"))
                                getFiveInput.setText("");
                            else {
                                // The 1-unit total goes to the label held in getChequeError, which
                                // is bound to input_one_total.
                                int totalOne = 1 * Integer.parseInt(getFiveInput.getText().toString().trim());
                                getChequeError.setText("" + totalOne);
                                updateTotal();
                            }
                        } else {
                            getChequeError.setText("");
                            updateTotal();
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

    // sums the per-note totals into the received amount field
    private void updateTotal() {
        try {
            String twoThousand,oneThousand,fiveHundred,doublehundred,oneHundred,fifty,twenty,ten,five,two,one;

            // A blank total label counts as "0", so parseInt never receives empty text from the
            // blank labels of untouched note fields.
            if(getFiveTotal.getText().toString().trim().length()>0)
                twoThousand = getFiveTotal.getText().toString().trim();
            else
                twoThousand = "0";

            if(getTwoInput.getText().toString().trim().length()>0)
                oneThousand = getTwoInput.getText().toString().trim();
            else
                oneThousand = "0";
            if(fiveHundredTotal.getText().toString().trim().length()>0)
                fiveHundred = fiveHundredTotal.getText().toString().trim();
            else
                fiveHundred = "0";

            if(twoHundredTotal.getText().toString().trim().length()>0)
                doublehundred = twoHundredTotal.getText().toString().trim();
            else
                doublehundred = "0";

            if(getOneInput.getText().toString().trim().length()>0)
                oneHundred = getOneInput.getText().toString().trim();
            else
                oneHundred = "0";

            if(fiftyTotal.getText().toString().trim().length()>0)
                fifty = fiftyTotal.getText().toString().trim();
            else
                fifty = "0";

            if(getTransactionCode.getText().toString().trim().length()>0)
                twenty = getTransactionCode.getText().toString().trim();
            else
                twenty = "0";

            if(setTransactionCode.getText().toString().trim().length()>0)
                ten = setTransactionCode.getText().toString().trim();
            else
                ten = "0";

            if(fiveTotal.getText().toString().trim().length()>0)
                five = fiveTotal.getText().toString().trim();
            else
                five = "0";

            if(getReceivedInput.getText().toString().trim().length()>0)
                two = getReceivedInput.getText().toString().trim();
            else
                two = "0";

            if(getChequeError.getText().toString().trim().length()>0)
                one = getChequeError.getText().toString().trim();
            else
                one = "0";

            // Example: three 500 notes ("1500") and two 100 notes ("200"), with every other label
            // blank, give 1500 + 200 = 1700, and the received field becomes "1700".
            int total = Integer.parseInt(twoThousand) + Integer.parseInt(oneThousand) + Integer.parseInt(fiveHundred) + Integer.parseInt(doublehundred)+ Integer.parseInt(oneHundred) + Integer.parseInt(fifty) + Integer.parseInt(twenty) + Integer.parseInt(ten) + Integer.parseInt(five) + Integer.parseInt(two) +Integer.parseInt(one);
            // A zero total empties the received field rather than writing "0", so validateReceived
            // rejects an all-zero grid on submit.
            if (total == 0)
                receivedInput.setText("");
            else
                receivedInput.setText("" + total);
            // Writing the received field has already fired its watcher, which validates as well;
            // this block runs the same zero-or-validate check once more on the text just written.
            if (!receivedInput.getText().toString().trim().isEmpty()) {
                if (receivedInput.getText().toString().trim().equals("0"))
                    receivedInput.setText("");
                else
                    validateReceived();
            } else
                receivedError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            // Adds TAG to the Crashlytics log so the recorded exception is tagged with this
            // screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds a JSON array of eleven objects, one per note value from 2000 down to 1. Each object
     * holds the note value as a string and the raw trimmed count text under the AppConfig key
     * constants. Example: three 500 notes make the 500 object's count "3", and untouched fields
     * send an empty count. Any failure returns "", which onClick treats as a reason not to submit.
     */
    private String buildDenominationJson() {
        try {
            JSONObject j1 = new JSONObject();
            try {
                j1.put(AppConfig.DENOMINATION_VALUE_KEY, "2000");
                j1.put(AppConfig.DENOMINATION_COUNT_KEY,getTwoHundredTotal.getText().toString().trim());
                JSONObject j2 = new JSONObject();
                j2.put(AppConfig.DENOMINATION_VALUE_KEY, "1000");
                j2.put(AppConfig.DENOMINATION_COUNT_KEY,getOneHundredInput.getText().toString().trim());
                JSONObject j3 = new JSONObject();
                j3.put(AppConfig.DENOMINATION_VALUE_KEY, "500");
                j3.put(AppConfig.DENOMINATION_COUNT_KEY,fiveHundredInput.getText().toString().trim());
                JSONObject j4 = new JSONObject();
                j4.put(AppConfig.DENOMINATION_VALUE_KEY, "200");
                j4.put(AppConfig.DENOMINATION_COUNT_KEY,getOneHundredTotal.getText().toString().trim());
                JSONObject j5 = new JSONObject();
                j5.put(AppConfig.DENOMINATION_VALUE_KEY, "100");
                j5.put(AppConfig.DENOMINATION_COUNT_KEY,getFiftyInput.getText().toString().trim());
                JSONObject j6 = new JSONObject();
                j6.put(AppConfig.DENOMINATION_VALUE_KEY, "50");
                j6.put(AppConfig.DENOMINATION_COUNT_KEY,fiftyInput.getText().toString().trim());
                JSONObject j7 = new JSONObject();
                j7.put(AppConfig.DENOMINATION_VALUE_KEY, "20");
                j7.put(AppConfig.DENOMINATION_COUNT_KEY,getTwentyInput.getText().toString().trim());
                JSONObject j8 = new JSONObject();
                j8.put(AppConfig.DENOMINATION_VALUE_KEY, "10");
                j8.put(AppConfig.DENOMINATION_COUNT_KEY,getTwentyTotal.getText().toString().trim());
                JSONObject j9 = new JSONObject();
                j9.put(AppConfig.DENOMINATION_VALUE_KEY, "5");
                j9.put(AppConfig.DENOMINATION_COUNT_KEY,fiveInput.getText().toString().trim());
                JSONObject j10 = new JSONObject();
                j10.put(AppConfig.DENOMINATION_VALUE_KEY, "2");
                j10.put(AppConfig.DENOMINATION_COUNT_KEY,getTenTotal.getText().toString().trim());
                JSONObject j11 = new JSONObject();
                j11.put(AppConfig.DENOMINATION_VALUE_KEY, "1");
                j11.put(AppConfig.DENOMINATION_COUNT_KEY,getFiveInput.getText().toString().trim());

                // Array order is fixed, from the largest note to the smallest, matching the object
                // names j1 to j11.
                JSONArray jsonElements = new JSONArray();
                jsonElements.put(j1);
                jsonElements.put(j2);
                jsonElements.put(j3);
                jsonElements.put(j4);
                jsonElements.put(j5);
                jsonElements.put(j6);
                jsonElements.put(j7);
                jsonElements.put(j8);
                jsonElements.put(j9);
                jsonElements.put(j10);
                jsonElements.put(j11);

                return jsonElements.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException returns the empty string at once, without the Crashlytics record
                // the outer catch makes.
                return "";
            }
        }catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * The isShowing guard stops a second show call from stacking on a dialog that is already
     * visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The guard lets onResult call this for every reply, including the USER and NOUSER replies
     * whose requests never opened the dialog.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
