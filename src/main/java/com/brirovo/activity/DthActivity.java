/*
 * Runs a DTH recharge screen: it reads an operator code, name and icon URL from the launching
 * intent, looks that code up in a JSON operator list held by SessionStore to decide which lookup
 * buttons to show, and collects a customer ID, an amount and a repeated amount. Text watchers
 * check the fields as the user types, and the recharge button runs the same checks in a fixed
 * order before a confirmation popup sends the recharge through WalletApi. The customer-info and
 * account lookups build their URLs from SessionStore templates and go through their own request
 * classes, with this activity passed as the listener. Its callback methods hide the shared
 * progress dialog and then fill the customer card or show popups, while onPlanSelected copies a
 * chosen amount into both amount fields.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.api.request.WalletApi;
import app.billing.ContactRecord;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.image.ImageLoader;
import app.listener.RechargeListener;
import app.core.listener.ResponseListener;
import app.plan.listener.PlanSelectListener;
import app.plan.model.DthOperator;
import app.plan.request.CustomerInfoRequest;
import app.plan.request.DthHeavyRequest;
import app.prefs.SessionStore;

import com.brirovo.R;
import com.brirovo.plan.activity.PlanActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click handler and as the listener for three kinds of callback: recharge replies
 * in onRechargeResult, lookup replies in onResult and plan choices in onPlanSelected. Every
 * network call in this class shows the same progress dialog first and relies on one of these
 * callbacks to hide it.
 */
public class DthActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, ResponseListener, PlanSelectListener {
    private static final String TAG = DthActivity.class.getSimpleName();
    /**
     * Created in onCreate as non-cancelable, so the user cannot back out of it; showProgress and
     * hideProgress check isShowing first, so repeated calls neither stack dialogs nor dismiss one
     * twice.
     */
    private ProgressDialog progressDialog;
    private EditText numberInput, amountInput, confirmInput;
    private TextView numberError, amountError, confirmError, operatorText, customerNameText, planStatusText,
            nextRechargeText, balanceText, marqueeText, planNameText, planBalanceText, monthlyRechargeText;
    private Button rechargeButton;
    private Toolbar toolbar;
    private Context context;
    /**
     * responseListener, fetchListener and dthListener are all set to this activity in onCreate;
     * responseListener is what sendRecharge hands to WalletApi, and fetchListener is what the two
     * lookup methods hand to their request classes.
     */
    private RechargeListener responseListener;
    private ResponseListener fetchListener;
    private PlanSelectListener dthListener;
    private SessionStore dataStore;
    private ImageView operatorIcon, confirmIcon;

    /**
     * Holds the custinfo code of the stored operator entry whose code matches operatorCode, or ""
     * when none matches or the entry's custinfo is empty. It replaces CODE_PLACEHOLDER in the
     * customer-info URL, and being non-empty is what makes the two lookup buttons visible.
     */
    private String customerInfo = "";
    /**
     * Given the same value as customerInfo in loadCustomerInfo, but this copy is the one
     * substituted into the account-lookup URL.
     */
    private String customerInfoCopy = "";

    /**
     * Filled from the intent extras; they stay "" when the intent has no extras, but become null
     * when extras exist without the key, so validateOperator checks for both null and "".
     */
    private String operatorName = "", operatorCode = "", operatorIconUrl = "";
    /**
     * Set by loadPlanInfo from the stored operator entry matching operatorCode, so planCode equals
     * operatorCode when a match exists and planDetails is that entry's operator name. Both are
     * sent to PlanActivity, and the plan button is shown only when both are non-empty.
     */
    private String planCode = "", planDetails = "";

    /**
     * Rebuilt from scratch by both loadPlanInfo and loadCustomerInfo, so after onCreate it holds
     * the list parsed by loadCustomerInfo.
     */
    private List<DthOperator> accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hidden keyboard is requested before the window content exists; the same mode is set
        // again at the end of onCreate, after focusView has switched it to visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        context = this;
        responseListener = this;
        fetchListener = this;
        dthListener = this;

        // Stores this activity in a static AppConfig field, and onPlanSelected is the
        // PlanSelectListener method it provides.
        AppConfig.PLAN_LISTENER = this;
        dataStore = new SessionStore(context);
        // Built with the activity itself rather than the application context, since a dialog needs
        // an activity window.
        progressDialog = new ProgressDialog(DthActivity.this);
        progressDialog.setCancelable(false);

        try {

            // The (String) casts throw ClassCastException if an extra has another type; the catch
            // below logs it to Crashlytics, and onCreate goes on with whatever operator fields
            // were set before the failure.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                String sub_category = (String) bundle.get(AppConfig.EXTRA_SUB_CATEGORY);
                operatorCode = (String) bundle.get(AppConfig.EXTRA_OPERATOR_CODE);
                operatorIconUrl = (String) bundle.get(AppConfig.EXTRA_OPERATOR_ICON);
                operatorName = (String) bundle.get(AppConfig.EXTRA_OPERATOR_NAME);

            }
            // Called after setContentView and after dataStore is created because both methods read
            // the stored operator list and switch the lookup buttons' visibility through
            // findViewById. loadCustomerInfo runs second, so the accounts list it rebuilds is the
            // one left in the field.
            loadPlanInfo(operatorCode);
            loadCustomerInfo(operatorCode);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DthActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorprepaid);

        /**
         * TOP TOOLBAR
         */
        toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar is non-null on the next lines only because setSupportActionBar has
        // just installed this toolbar.
        toolbar.setTitle(context.getResources().getString(R.string.TITLE_DTH_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // marqueetext
        marqueeText = (TextView) findViewById(R.id.marqueetext);
        // The notice string is parsed as HTML, so tags in it are rendered as formatting.
        // setSelected(true) lets a single-line TextView that ellipsizes as a marquee scroll
        // without holding focus.
        marqueeText.setSingleLine(true);
        marqueeText.setText(Html.fromHtml(dataStore.buildAppNotice()));
        marqueeText.setSelected(true);

        balanceText = (TextView) findViewById(R.id.balance);
        // The stored balance goes through Double, so a stored 250 shows as the currency prefix
        // followed by "250.0"; the same formatting is repeated in onRechargeResult after a
        // recharge.
        balanceText.setText(AppConfig.CURRENCY + Double.valueOf(dataStore.getBalance()).toString());

        operatorIcon = (ImageView) findViewById(R.id.icon);
        ImageLoader.load(operatorIcon, operatorIconUrl, null);

        operatorText = (TextView) findViewById(R.id.input_op);
        operatorText.setText(operatorName);

        numberInput = (EditText) findViewById(R.id.input_number);
        // Focusing the number field also switches the keyboard mode to visible when focus is
        // granted; the last line of onCreate sets it back to hidden, so the screen opens with the
        // cursor in this field but no keyboard.
        focusView(numberInput);
        numberError = (TextView) findViewById(R.id.errorNumber);

        amountInput = (EditText) findViewById(R.id.input_amount);
        amountError = (TextView) findViewById(R.id.errorinputAmount);

        confirmError = (TextView) findViewById(R.id.errorinputConf);
        confirmInput = (EditText) findViewById(R.id.input_conf);
        confirmIcon = (ImageView) findViewById(R.id.icon_check);

        rechargeButton = (Button) findViewById(R.id.recharge);

        // The recharge button is looked up a second time here only to register the click; the
        // rechargeButton field is kept so the confirm watcher can rewrite its label.
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.mdi_customerinfo).setOnClickListener(this);
        findViewById(R.id.mdi_dthplan).setOnClickListener(this);
        findViewById(R.id.mdi_dthheavy).setOnClickListener(this);

        // Each watcher stores its own view so onTextChanged can branch on the view id; one inner
        // class serves all three inputs.
        numberInput.addTextChangedListener(new FieldWatcher(numberInput));
        amountInput.addTextChangedListener(new FieldWatcher(amountInput));
        confirmInput.addTextChangedListener(new FieldWatcher(confirmInput));

        // set customer Details fields
        customerNameText = (TextView) findViewById(R.id.CustomerName);
        planStatusText = (TextView) findViewById(R.id.planstatus);
        planNameText = (TextView) findViewById(R.id.planname);
        planBalanceText = (TextView) findViewById(R.id.planbal);
        monthlyRechargeText = (TextView) findViewById(R.id.planmonthlyrecharge);
        nextRechargeText = (TextView) findViewById(R.id.nextrechargedate);
        // Overrides the ALWAYS_VISIBLE mode that focusView set on the number field above, so this
        // line has to stay after that call.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onClick(View v) {
        try {

            // Every branch is wrapped again by the outer try, so an exception from any button is
            // logged to Crashlytics and the activity keeps running.
            switch (v.getId()) {
                case R.id.recharge:
                    rechClick();
                    break;

                case R.id.mdi_customerinfo:
                    try {
                        // The URL is the domain followed by the info template with its token,
                        // number and code placeholders replaced, and then every space turned into
                        // %20. For example, a number typed as "12 34" ends up as "12%2034" in the
                        // URL. replaceAll reads each placeholder as a regular expression and
                        // treats $ and \ in the inserted value as special.
                        if (validateCustomerId())
                            fetchCustomerInfo(dataStore.getDomain() + dataStore.getUrlDthInfo()
                                    .replaceAll(AppConfig.TOKEN_PLACEHOLDER, dataStore.getUserApiToken())
                                    .replaceAll(AppConfig.NUMBER_PLACEHOLDER, numberInput.getText().toString().trim())
                                    .replaceAll(AppConfig.CODE_PLACEHOLDER, customerInfo)
                                    .replaceAll(" ", "%20"));
                        // The keyboard is hidden even when validation fails. validateCustomerId's
                        // focusView call may have set the keyboard mode to visible, and these
                        // lines put it back to hidden.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.mdi_dthplan:
                    try {

                        // PlanActivity is given planCode and planDetails from the stored operator
                        // list, not operatorCode and operatorName from the intent, along with the
                        // trimmed customer ID and the DTH plan type.
                        if (validateCustomerId()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConfig.EXTRA_SUB_CATEGORY, AppConfig.DTH_PLAN_TYPE);
                            intent.putExtra(AppConfig.EXTRA_OPERATOR_CODE, planCode);
                            intent.putExtra(AppConfig.EXTRA_OPERATOR_NAME, planDetails);
                            intent.putExtra(AppConfig.EXTRA_NUMBER, numberInput.getText().toString().trim());
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.mdi_dthheavy:
                    try {
                        // Built the same way as the customer-info URL, but from the heavy-lookup
                        // template and with customerInfoCopy as the code.
                        if (validateCustomerId())
                            fetchDthAccount(dataStore.getDomain() + dataStore.getUrlDthHeavy()
                                    .replaceAll(AppConfig.TOKEN_PLACEHOLDER, dataStore.getUserApiToken())
                                    .replaceAll(AppConfig.NUMBER_PLACEHOLDER, numberInput.getText().toString().trim())
                                    .replaceAll(AppConfig.CODE_PLACEHOLDER, customerInfoCopy)
                                    .replaceAll(" ", "%20"));
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The checks run nested, so the first failing one stops the chain and only its error is shown:
     * operator, then customer ID, then amount, then the matching confirm amount. Only when all
     * four pass does a confirmation popup open, and the recharge is sent only from that popup's
     * positive button.
     */
    private void rechClick() {
        try {
            if (validateOperator()) {
                if (validateCustomerId()) {
                    if (validateAmountField()) {
                        if (validateConfirmField()) {

                            PopupDialogBuilder builder = new PopupDialogBuilder(this);
                            builder.setBackgroundColor(Color.parseColor(AppConfig.CONFIRM_COLOR));
                            // Title example: operator "X", ID "123" and amount "500" give "X 123"
                            // on one line and the currency followed by "500" on the next.
                            builder.setTitle(operatorName + " " + numberInput.getText().toString().trim() + "\n" + AppConfig.CURRENCY + amountInput.getText().toString().trim());
                            builder.setMessage(getResources().getString(R.string.dth_confirm));
                            builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                            builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                            builder.setPositiveBtnText(getResources().getString(R.string.Continue));
                            builder.setPositiveBtnBackground(Color.parseColor(AppConfig.POSITIVE_BUTTON_COLOR));
                            builder.setAnimation(DialogAnimation.POP);
                            builder.setCancelable(false);
                            builder.setIcon(operatorIcon.getDrawable(), IconVisibility.Visible);
                            builder.setPositiveListener(new DialogCallback() {
                                @Override
                                public void onClick() {
                                    // Values are read again when Continue is pressed, not when the
                                    // popup was built; the two trailing arguments are sent as
                                    // empty strings.
                                    sendRecharge(numberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
                                }
                            });
                            builder.setNegativeListener(new DialogCallback() {
                                @Override
                                public void onClick() {
                                    // Clearing the confirm field fires its watcher, which hides
                                    // the confirm error and resets the recharge button label to
                                    // plain text.
                                    numberInput.setText("");
                                    amountInput.setText("");
                                    confirmInput.setText("");
                                    confirmIcon.setVisibility(View.GONE);
                                }
                            });
                            builder.show();

                        }
                    }
                }
            }

            // Runs whether or not the popup opened, so a failed check that focused a field still
            // ends with the keyboard hidden.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only when operatorCode is non-null and non-empty; otherwise it shows a warning
     * popup whose buttons do nothing and returns false. An exception while building the popup is
     * logged and also gives false.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                PopupDialogBuilder builder = new PopupDialogBuilder(this.context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setTitle(context.getString(R.string.oops));
                builder.setMessage(context.getResources().getString(R.string.select_op_again));
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Passes any ID with at least one character after trimming; "  " fails, while " 7 " passes. On
     * failure it shows the error text and moves focus back to the ID field. If an exception is
     * thrown it is logged and the method returns true, so a failure here does not block the
     * recharge.
     */
    private boolean validateCustomerId() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberError.setText(getString(R.string.err_msg_customerid));
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Same rule as the customer ID check, applied to the amount: only emptiness after trimming is
     * tested, and an exception counts as a pass.
     */
    private boolean validateAmountField() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
        return true;
    }

    /**
     * Compares the trimmed texts exactly, so "500" and "500.0" do not match. A match shows the
     * check icon and hides the error; a mismatch hides the icon, shows the error and focuses the
     * confirm field. Unlike the other two checks, an exception here counts as a failure.
     */
    private boolean validateConfirmField() {
        try {
            if (!amountInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())) {
                confirmIcon.setVisibility(View.GONE);
                confirmError.setText(getString(R.string.err_msg_confamount));
                confirmError.setVisibility(View.VISIBLE);
                focusView(confirmInput);
                return false;
            } else {
                confirmIcon.setVisibility(View.VISIBLE);
                confirmError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;

    }

    /**
     * The keyboard mode is switched to visible only when the view actually takes focus, for
     * example when it is enabled and focusable.
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Receives lookup replies. The type string selects the branch: SUCCESS carries the
     * customer-info JSON, DTHH carries the account-lookup JSON, and ERROR, FAILED and any other
     * value carry text for a popup. Any exception, such as unparseable JSON, lands in the catch,
     * which hides the customer card.
     */
    @Override
    public void onResult(final String type, final String message) {

        try {
            // Hidden before any parsing, so the dialog is dismissed even when the code below
            // throws.
            hideProgress();
            switch (type) {
                case "SUCCESS":

                    // The card is made visible before the JSON is read; an empty status or a parse
                    // error hides it again in the else branch or in the catch.
                    findViewById(R.id.card_view).setVisibility(View.VISIBLE);

                    JSONObject jsonObject = new JSONObject(message);
                    // A reply with no status key defaults to "0" and takes the failure path, which
                    // shows desc ("" if that is missing too) in a toast.
                    String status = jsonObject.has("status") ? jsonObject.getString("status") : "0";
                    String desc = jsonObject.has("desc") ? jsonObject.getString("desc") : "";

                    if (status.equals("1")) {
                        if (jsonObject.has("tel")) {
                            jsonObject.getString("tel");
                        }
                        if (jsonObject.has("operator")) {
                            jsonObject.getString("operator");
                        }
                        if (jsonObject.has("records")) {

                            // records is read back with getString and parsed again, which works
                            // when it holds a JSON array; a string that is not array text throws
                            // and the catch hides the card.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));

                            // Every record writes into the same six TextViews, so with two records
                            // the second one's values are what stay on screen. An empty array
                            // leaves the card visible with whatever text the fields already held.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String MonthlyRecharge = jsonObject1.has("MonthlyRecharge") ? jsonObject1.getString("MonthlyRecharge") : "";
                                String Balance = jsonObject1.has("Balance") ? jsonObject1.getString("Balance") : "";
                                String customerName = jsonObject1.has("customerName") ? jsonObject1.getString("customerName") : "";
                                String PlanStatus = jsonObject1.has("status") ? jsonObject1.getString("status") : "";
                                // The next recharge date falls back to "N/A" when missing, while
                                // the other five values fall back to "", leaving only the label
                                // showing.
                                String NextRechargeDate = jsonObject1.has("NextRechargeDate") ? jsonObject1.getString("NextRechargeDate") : "N/A";
                                String planName = jsonObject1.has("planname") ? jsonObject1.getString("planname") : "";

                                customerNameText.setText(getResources().getString(R.string.Info_Name) + customerName);
                                planStatusText.setText(getResources().getString(R.string.Info_Status) + PlanStatus);
                                planNameText.setText(getResources().getString(R.string.Info_Plan_Name) + planName);
                                planBalanceText.setText(getResources().getString(R.string.Info_Balance) + Balance);
                                monthlyRechargeText.setText(getResources().getString(R.string.Info_MonthlyRecharge) + MonthlyRecharge);
                                nextRechargeText.setText(getResources().getString(R.string.Info_NextRechargeDate) + NextRechargeDate);
                            }
                        }

                    } else {
                        // Prefixing with "" turns desc into the toast text even when it is empty.
                        Toast.makeText(context, "" + desc, Toast.LENGTH_LONG).show();
                        findViewById(R.id.card_view).setVisibility(View.GONE);
                    }

                    break;

                // Warning popup showing the message as given, with no-op buttons, and the customer
                // card is hidden.
                case "ERROR":
                    PopupDialogBuilder builder = new PopupDialogBuilder(this);
                    builder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    builder.setTitle(getString(R.string.oops));
                    builder.setMessage(message);
                    builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    builder.setPositiveBtnText(getResources().getString(R.string.ok));
                    builder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                    builder.setAnimation(DialogAnimation.POP);
                    builder.setCancelable(false);
                    builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    builder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    builder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    builder.show();

                    findViewById(R.id.card_view).setVisibility(View.GONE);
                    break;

                // Shows the message in a popup styled with the success colour, title and icon,
                // then hides the customer card.
                case "FAILED":
                    PopupDialogBuilder popupDialogBuilder3 = new PopupDialogBuilder(context);
                    popupDialogBuilder3.setBackgroundColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder3.setTitle(getString(R.string.success));
                    popupDialogBuilder3.setMessage(message);
                    popupDialogBuilder3.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder3.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder3.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder3.setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder3.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder3.setCancelable(false);
                    popupDialogBuilder3.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                    popupDialogBuilder3.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder3.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder3.show();

                    findViewById(R.id.card_view).setVisibility(View.GONE);
                    break;
                // A reply whose status is not "1", or that has no status key, shows nothing here
                // and leaves the customer card as it was.
                case "DTHH":

                    JSONObject object = new JSONObject(message);
                    String stat = object.has("status") ? object.getString("status") : "0";
                    if (stat.equals("1")) {
                        if (object.has("tel")) {
                            object.getString("tel");
                        }
                        if (object.has("operator")) {
                            object.getString("operator");
                        }
                        if (object.has("records")) {
                            // Takes this path when records is a JSON array; otherwise records is
                            // re-parsed as a single object, and a plain string there throws and is
                            // caught.
                            if (object.get("records") instanceof JSONArray) {
                                JSONArray jsonArray = new JSONArray(object.getString("records"));

                                String recordDesc = "";
                                // Each pass overwrites recordDesc, so the popup shows the last
                                // record's desc, or "" when the array is empty or that record has
                                // no desc.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    recordDesc = jsonObject1.has("desc") ? jsonObject1.getString("desc") : "";
                                }

                                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(context);
                                popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                                popupDialogBuilder.setTitle(getString(R.string.success));
                                popupDialogBuilder.setMessage(recordDesc);
                                popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                                popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                                popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                                popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS_COLOR));
                                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                                popupDialogBuilder.setCancelable(false);
                                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                                popupDialogBuilder.setPositiveListener(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                                popupDialogBuilder.setNegativeListener(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                                popupDialogBuilder.show();

                            } else {
                                // When records is a single object, its desc is not used for
                                // display; the popup shows the whole raw reply text.
                                JSONObject object4 = new JSONObject(object.getString("records"));

                                if (object4.has("desc")) {
                                    object4.getString("desc");
                                }

                                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(context);
                                popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                                popupDialogBuilder.setTitle(getString(R.string.success));
                                popupDialogBuilder.setMessage(message);
                                popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                                popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                                popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                                popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS_COLOR));
                                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                                popupDialogBuilder.setCancelable(false);
                                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                                popupDialogBuilder.setPositiveListener(new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                                popupDialogBuilder.setNegativeListener(new DialogCallback() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                                popupDialogBuilder.show();
                            }

                        } else {
                            // Without a records key, the raw reply text is shown in a
                            // success-styled popup.
                            PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(context);
                            popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                            popupDialogBuilder.setTitle(getString(R.string.success));
                            popupDialogBuilder.setMessage(message);
                            popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                            popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                            popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                            popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS_COLOR));
                            popupDialogBuilder.setAnimation(DialogAnimation.POP);
                            popupDialogBuilder.setCancelable(false);
                            popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                            popupDialogBuilder.setPositiveListener(new DialogCallback() {
                                @Override
                                public void onClick() {
                                }
                            });
                            popupDialogBuilder.setNegativeListener(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            });
                            popupDialogBuilder.show();
                        }
                    }
                    break;
                // Any type not matched above gets the same warning popup as ERROR and hides the
                // customer card.
                default:

                    PopupDialogBuilder lPopupDialogBuilder = new PopupDialogBuilder(this);
                    lPopupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    lPopupDialogBuilder.setTitle(getString(R.string.oops));
                    lPopupDialogBuilder.setMessage(message);
                    lPopupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    lPopupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    lPopupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    lPopupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                    lPopupDialogBuilder.setAnimation(DialogAnimation.POP);
                    lPopupDialogBuilder.setCancelable(false);
                    lPopupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    lPopupDialogBuilder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    lPopupDialogBuilder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    lPopupDialogBuilder.show();

                    findViewById(R.id.card_view).setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            findViewById(R.id.card_view).setVisibility(View.GONE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Receives the recharge reply. The result popup and the clearing of the inputs happen only
     * when type is "RECHARGE" and a record is present; any other case only shows a warning popup
     * with the message and keeps the inputs. A null type or a null status field throws inside the
     * try, and the progress dialog has already been dismissed by then.
     */
    @Override
    public void onRechargeResult(String type, String message, ContactRecord record) {
        try {
            hideProgress();

            if (type.equals("RECHARGE") && record != null) {
                PopupDialogBuilder popupDialogBuilder;

                // Reads the reply through ContactRecord as follows: getFirstName holds the status
                // word compared here and used as the popup title, getLastName holds the popup
                // message, and getPhone holds the balance passed to setUserBalance.
                if (record.getFirstName().equals("SUCCESS")) {
                    // For SUCCESS, PENDING and FAILED the stored balance is replaced with the
                    // value from the reply and the balance text is redrawn with the same Double
                    // formatting as onCreate.
                    dataStore.setUserBalance(record.getPhone());
                    balanceText.setText(AppConfig.CURRENCY + Double.valueOf(dataStore.getBalance()).toString());
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setTitle(record.getFirstName());
                    popupDialogBuilder.setMessage(record.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.POSITIVE_BUTTON_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    popupDialogBuilder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                } else if (record.getFirstName().equals("PENDING")) {
                    dataStore.setUserBalance(record.getPhone());
                    balanceText.setText(AppConfig.CURRENCY + Double.valueOf(dataStore.getBalance()).toString());
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setTitle(record.getFirstName());
                    popupDialogBuilder.setMessage(record.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.POSITIVE_BUTTON_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    popupDialogBuilder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                } else if (record.getFirstName().equals("FAILED")) {
                    dataStore.setUserBalance(record.getPhone());
                    balanceText.setText(AppConfig.CURRENCY + Double.valueOf(dataStore.getBalance()).toString());
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.FAILED_COLOR));
                    popupDialogBuilder.setTitle(record.getFirstName());
                    popupDialogBuilder.setMessage(record.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    popupDialogBuilder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });

                } else {
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder.setTitle(record.getFirstName());
                    popupDialogBuilder.setMessage(record.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    popupDialogBuilder.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });

                }

                // The popup assigned in whichever branch ran is shown here once. The three inputs
                // are then cleared for every recharge status, and clearing the confirm field
                // resets the button label through its watcher.
                popupDialogBuilder.show();
                numberInput.setText("");
                amountInput.setText("");
                confirmInput.setText("");
                confirmIcon.setVisibility(View.GONE);

            } else {
                // ERROR and any other type build identical warning popups from message; neither
                // clears the inputs, so the user can retry without typing again.
                if (type.equals("ERROR")) {
                    PopupDialogBuilder popupDialogBuilder4 = new PopupDialogBuilder(this);
                    popupDialogBuilder4.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder4.setTitle(getString(R.string.oops));
                    popupDialogBuilder4.setMessage(message);
                    popupDialogBuilder4.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder4.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder4.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder4.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder4.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder4.setCancelable(false);
                    popupDialogBuilder4.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    popupDialogBuilder4.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder4.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });

                    popupDialogBuilder4.show();
                } else {
                    PopupDialogBuilder popupDialogBuilder5 = new PopupDialogBuilder(this);
                    popupDialogBuilder5.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder5.setTitle(getString(R.string.oops));
                    popupDialogBuilder5.setMessage(message);
                    popupDialogBuilder5.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder5.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                    popupDialogBuilder5.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder5.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder5.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder5.setCancelable(false);
                    popupDialogBuilder5.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    popupDialogBuilder5.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder5.setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    });

                    popupDialogBuilder5.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onPlanSelected(String amount, String details, String date) {

        try {

            if (amount != null && amount.length() > 0) {
                amountInput.setText(amount);
                confirmInput.setText(amount);
                // Puts the cursor after the copied amount so further typing appends to it.
                confirmInput.setSelection(confirmInput.length());
                focusView(confirmInput);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Posts the recharge only when a connection is reported; otherwise it shows a no-internet
     * popup and sends nothing, so no progress dialog is left waiting for a reply. Both optional
     * fields are sent even when empty.
     */
    private void sendRecharge(String mobileNumber, String amount, String opCode, String paramDetail, String billNumber) {

        try {
            if (ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();

                // The parameter names come from SessionStore, not from constants here, so the keys
                // follow the stored configuration. The last entry pairs the configured format key
                // with the stored format value.
                final HashMap<String, String> params = new HashMap<>();
                params.put(dataStore.getApi(), dataStore.getUserApiToken());
                params.put(dataStore.getMobileNumber2(), mobileNumber);
                params.put(dataStore.getParamCode(), opCode);
                params.put(dataStore.getAmount2(), amount);
                params.put(dataStore.getField1(), paramDetail);
                params.put(dataStore.getField2(), billNumber);
                params.put(dataStore.getFormatParam(), dataStore.getJsonFile());

                WalletApi walletApi = WalletApi.getInstance(this.context);
                // The endpoint is domain, then the V5 path part, then the user-call part, joined
                // in that order with no separator added.
                walletApi.sendRequest(responseListener, (dataStore.getDomain() + (dataStore.getV5() + dataStore.getUserCall())), params);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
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
     * Sends a GET-style lookup with no body parameters; everything is carried in the URL. The
     * response comes back to onResult.
     */
    private void fetchDthAccount(String url) {
        try {

            if (ConnectivityChecker.isConnected(this.context)) {
                // Uses AppConfig.LOADING_MESSAGE, whereas the recharge and customer-info calls use
                // the please_wait string resource.
                progressDialog.setMessage(AppConfig.LOADING_MESSAGE);
                showProgress();
                final HashMap<String, String> params;
                params = new HashMap<>();
                // The parameter map is empty; the token, ID and code already sit in the URL built
                // in onClick.
                DthHeavyRequest fetch = DthHeavyRequest.getInstance(this.context);
                fetch.sendRequest(fetchListener, url, params);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                builder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Parses the stored DTH operator list and, for the entry whose code equals operatorCode, keeps
     * its code and operator name for the plan screen. If several entries match, the last one wins.
     * An entry missing any of operator, code, custinfo or plan makes getString throw, which stops
     * the parse, is logged, and leaves planCode and planDetails as they were.
     */
    private void loadPlanInfo(String operatorCode) {
        try {
            accounts = new ArrayList<>();

            // A stored value of length 0 or 1 is skipped without parsing; "[]" has length 2,
            // parses to an empty list and takes the else branch below.
            if (dataStore.getMplanDthOp().length() > 1) {
                JSONArray jsonArray = null;
                jsonArray = new JSONArray(dataStore.getMplanDthOp());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    DthOperator account = new DthOperator();

                    account.setOperator(object.getString("operator"));
                    account.setCode(object.getString("code"));
                    account.setCustInfo(object.getString("custinfo"));
                    account.setPlan(object.getString("plan"));
                    accounts.add(account);
                }
            }
            // The plan button's visibility is set only when the list has entries; with an empty
            // list the two fields are reset to "" and the button keeps whatever visibility the
            // layout gives it.
            if (accounts.size() > 0 && accounts != null) {
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getCode().equals(operatorCode)) {
                        planDetails = accounts.get(i).getOperator();
                        planCode = accounts.get(i).getCode();
                    }
                }
                // INVISIBLE rather than GONE keeps the button's space in the layout when no plan
                // entry matched.
                if (planCode.length() > 0 && planDetails.length() > 0)
                    findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.mdi_dthplan).setVisibility(View.INVISIBLE);
            } else {
                planDetails = "";
                planCode = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Parses the same stored list again, replacing accounts, and copies the matching entry's
     * custinfo into both customerInfo and customerInfoCopy. An empty custinfo never overwrites a
     * value already set, so when several entries match, the last one with a non-empty custinfo
     * wins.
     */
    private String loadCustomerInfo(String operatorCode) {
        try {

            accounts = new ArrayList<>();

            if (dataStore.getMplanDthOp().length() > 1) {
                JSONArray jsonArray = null;
                jsonArray = new JSONArray(dataStore.getMplanDthOp());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    DthOperator account = new DthOperator();

                    account.setOperator(object.getString("operator"));
                    account.setCode(object.getString("code"));
                    account.setCustInfo(object.getString("custinfo"));
                    account.setPlan(object.getString("plan"));

                    accounts.add(account);
                }
            }
            if (accounts.size() > 0 && accounts != null) {
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getCode().equals(operatorCode)) {
                        if (accounts.get(i).getCustInfo().length() > 0) {
                            customerInfo = accounts.get(i).getCustInfo();
                            customerInfoCopy = accounts.get(i).getCustInfo();
                        }
                    }
                }
                // Both lookup buttons depend on the same code. The customer-info button becomes
                // INVISIBLE and keeps its space, while the account button becomes GONE and frees
                // its space.
                if (customerInfo.length() > 0) {
                    findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.mdi_dthheavy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mdi_customerinfo).setVisibility(View.INVISIBLE);
                    findViewById(R.id.mdi_dthheavy).setVisibility(View.GONE);
                }
            } else
                customerInfo = "";

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        // Returns the resolved code, or "" when an exception was caught.
        return customerInfo;
    }

    /**
     * Same connectivity check and progress handling as fetchDthAccount, but sent through
     * CustomerInfoRequest. The parameter map is empty because the token, ID and code are already
     * in the URL.
     */
    private void fetchCustomerInfo(String url) {
        try {

            if (ConnectivityChecker.isConnected(this.context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                final HashMap<String, String> params;
                params = new HashMap<>();
                CustomerInfoRequest fetch = CustomerInfoRequest.getInstance(this.context);
                fetch.sendRequest(fetchListener, url, params);
            } else {
                PopupDialogBuilder builder = new PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_BUTTON_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                builder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing checks make both helpers safe to call twice; for example, onResult calls
     * hideProgress even when no request showed the dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * A single watcher class used for all three inputs; only onTextChanged does any work, and it
     * branches on the id of the view it was built with.
     */
    private class FieldWatcher implements TextWatcher {
        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {


            switch (view.getId()) {

                // An empty ID hides the error instead of showing it, so clearing the field does
                // not flash a message. Any non-empty ID passes validateCustomerId, which hides a
                // leftover error.
                case R.id.input_number:
                    try {
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateCustomerId();
                            // Once the trimmed ID is exactly 12 characters, focus moves to the
                            // amount field; any other length keeps focus on the ID field and its
                            // keyboard request.
                            if (numberInput.getText().toString().trim().length() == 12)
                                focusView(amountInput);
                            else
                                focusView(numberInput);

                        } else {
                            numberError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                // The amount field accepts any non-empty text, but an amount that is exactly "0"
                // after trimming is erased. That setText fires this watcher again with empty text,
                // which hides the error, so "0" becomes "" while "00" stays.
                case R.id.input_amount:
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmountField();
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        }
                    } else {
                        amountError.setVisibility(View.GONE);
                    }
                    break;
                // Each edit re-checks the match, turning the check icon on or the error on. A
                // confirm value of exactly "0" is erased, which re-enters this case with empty
                // text.
                case R.id.input_conf:
                    if (!confirmInput.getText().toString().trim().isEmpty()) {
                        validateConfirmField();

                        if (!confirmInput.getText().toString().trim().equals("0")) {
                            // The label shows the amount field, not the confirm field; with amount
                            // "500" and confirm "5" the error is shown and the button still reads
                            // the recharge text, two spaces, the currency and "500".
                            rechargeButton.setText(getString(R.string.recharges) + "  " + AppConfig.CURRENCY + amountInput.getText().toString().trim());
                        } else {
                            confirmInput.setText("");
                        }
                    } else {
                        confirmError.setVisibility(View.GONE);
                        // An empty confirm field hides the error and sets the button back to the
                        // plain recharge text; clearing the inputs after a recharge or a cancelled
                        // popup relies on this.
                        rechargeButton.setText(getString(R.string.recharges));
                    }
                    break;
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }
}
