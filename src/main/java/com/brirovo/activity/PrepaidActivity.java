/*
 * Screen for a prepaid mobile recharge: it collects a number and an amount, checks them, asks for
 * confirmation, sends the request through WalletApi, then shows the outcome and the new balance.
 * onCreate reads the operator from the launching intent and matches it against the plan-operator
 * JSON in SessionStore through loadPlans, which decides whether the browse-plan and offer buttons
 * show. onCreate also wires one click handler and one InputWatcher per field. The watchers
 * validate as the user types and keep the amount and confirm fields coupled. A recharge click runs
 * the validators in order, and sendRecharge shows a progress dialog that onResponse dismisses
 * before it branches on the reply's tag and status. The contact picker and plan screens feed back
 * through onActivityResult and onPlanSelected, which fill the same fields.
 */
package com.brirovo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.brirovo.plan.activity.PlanActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.image.ImageLoader;
import app.core.listener.RequestListener;
import app.billing.ContactRecord;
import app.billing.NotificationRecord;
import app.api.request.WalletApi;
import app.common.plan.listener.PlanSelectionListener;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, request and plan-selection listener, so every callback lands on this
 * instance and works on its shared view and plan fields.
 */
public class PrepaidActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, PlanSelectionListener {

    /**
     * Class simple name. It is logged to Crashlytics before each recorded exception to mark where
     * the exception came from.
     */
    public static final String TAG = PrepaidActivity.class.getSimpleName();
    public Button rechargeButton;
    public EditText inputNumber, inputAmount, inputConfirm;
    public TextView errorNumber, errorAmount, errorConfirm, marqueeText, balanceText, operatorText;
    public Toolbar toolbar;
    /**
     * Always this activity. It is set in onCreate and used wherever a Context is needed, and also
     * cast to Activity when the plan screens are started.
     */
    public Context context;
    /**
     * Set to this in onCreate and passed to WalletApi as the RequestListener for the recharge
     * call.
     */
    public RequestListener paymentListener;
    public PlanSelectionListener callbackListener;
    /**
     * Supplies the balance, the notice text, the request parameter names, the endpoint parts, the
     * user token and the plan-operator JSON.
     */
    public SessionStore userSession;
    /**
     * Made non-cancelable in onCreate, so the user can't dismiss it while a recharge is pending.
     * sendRecharge shows it and onResponse dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * The first three are overwritten from the intent extras and become null if an extra is
     * absent. The last four are filled by loadPlans from the matching plan entry and stay "" when
     * nothing matches.
     */
    public String operatorName = "", operatorCode = "", iconUrl = "", planCode = "", planOperator = "", simplePlan = "", rofferPlan = "";
    public ImageView iconView, checkIcon;
    /**
     * Entries parsed from the session's plan-operator JSON. loadPlans rebuilds the list on each
     * call.
     */
    public List<NotificationRecord> planList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is hidden before the window shows. The same mode is set again at the end of
        // onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        context = this;
        paymentListener = this;
        callbackListener = this;
        // Publishes this activity in a static AppConfig slot. That slot holds whichever activity
        // assigned it last.
        AppConfig.planListener = this;
        userSession = new SessionStore(this.context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String serviceId = (String) bundle.get(AppConfig.EXTRA_SERVICE);
                operatorCode = (String) bundle.get(AppConfig.EXTRA_OPERATOR_CODE);
                iconUrl = (String) bundle.get(AppConfig.EXTRA_ICON);
                operatorName = (String) bundle.get(AppConfig.EXTRA_OPERATOR_NAME);
            }
            // Runs after setContentView and after userSession is created, because it toggles plan
            // buttons in the layout and reads the session. It also runs when the bundle is null;
            // operatorCode is then "".
            loadPlans(operatorCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.context.getResources().getString(R.string.TITLE_MOBILE_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        marqueeText = findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        // The notice is HTML from the session, rendered through Html.fromHtml. Single-line mode
        // and selection are what let a marquee TextView scroll.
        marqueeText.setText(Html.fromHtml(userSession.buildAppNotice()));
        marqueeText.setSelected(true);
        balanceText = findViewById(R.id.balance);
        // Double.valueOf normalises the stored balance, so a balance of 50 is shown as the
        // currency symbol followed by "50.0".
        balanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(userSession.getBalance()).toString());
        iconView = (ImageView) findViewById(R.id.icon);
        ImageLoader.load(iconView, iconUrl, null);
        operatorText = (TextView) findViewById(R.id.input_op);
        operatorText.setText(operatorName);
        inputNumber = (EditText) findViewById(R.id.input_prepaidnumber);
        requestFocusKeepKeyboard(inputNumber);
        errorNumber = (TextView) findViewById(R.id.errorprepaidNumber);
        inputAmount = (EditText) findViewById(R.id.input_amount);
        errorAmount = (TextView) findViewById(R.id.errorinputAmount);
        errorConfirm = (TextView) findViewById(R.id.errorinputConf);
        inputConfirm = (EditText) findViewById(R.id.input_conf);
        checkIcon = (ImageView) findViewById(R.id.icon_check);


        rechargeButton = (Button) findViewById(R.id.recharge);
        // The recharge, contact, browse-plan and offer buttons all share onClick, which tells them
        // apart by view id.
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.mdi_clipboard_account).setOnClickListener(this);
        findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        findViewById(R.id.mdi_roffer).setOnClickListener(this);
        // Each field gets its own watcher instance. The watcher's stored view picks which branch
        // of onTextChanged runs.
        inputNumber.addTextChangedListener(new InputWatcher(inputNumber));
        inputAmount.addTextChangedListener(new InputWatcher(inputAmount));
        inputConfirm.addTextChangedListener(new InputWatcher(inputConfirm));
        // The last soft-input mode set before the window appears wins. Resetting to hidden here
        // undoes the visible mode set by requestFocusKeepKeyboard, so the screen opens without the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Gate for the contact picker. It returns true below API 23, where permissions are granted at
     * install time. On newer versions it returns true only when READ_CONTACTS is granted. When the
     * permission is missing it shows the contact toast and returns false, so the picker is not
     * launched. An exception is logged and leaves the result false.
     */
    public final boolean checkContactsPermission() {
        boolean flag = false;
        try {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this.context, this.context.getString(R.string.contact), Toast.LENGTH_LONG).show();
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  logincheckPer()");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return flag;
    }

    /**
     * The isShowing check makes a second call do nothing instead of dismissing twice.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Builds and posts the recharge request. When offline, it shows a warning popup and neither
     * shows the progress dialog nor sends anything. The reply is handed to paymentListener, and
     * onResponse handles the tags RECHARGE and ERROR.
     */
    public final void sendRecharge(String userMobile, String amount, String operatorCode, String empty1, String empty2) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> dataRequest = new HashMap<>();
                // Every key is a parameter name read from SessionStore, not a literal. The values
                // are the user token, the target number, the operator code, the amount, the two
                // extra fields and the session's format value.
                dataRequest.put(userSession.getApi(), userSession.getUserApiToken());
                dataRequest.put(userSession.getMobileNumber2(), userMobile);
                dataRequest.put(userSession.getParamCode(), operatorCode);
                dataRequest.put(userSession.getAmount2(), amount);
                dataRequest.put(userSession.getField1(), empty1);
                dataRequest.put(userSession.getField2(), empty2);
                dataRequest.put(userSession.getFormatParam(), userSession.getJsonFile());


                // The URL is domain + v5 + userCall joined with nothing in between, so any
                // separators must already be part of those session values.
                WalletApi.getInstance(PrepaidActivity.this.context).sendRequest(paymentListener, userSession.getDomain() + userSession.getV5() + userSession.getUserCall(), dataRequest);

            } else {
                // Both button callbacks are empty, so this dialog only informs the user. The user
                // has to tap Recharge again once a connection is back.
                new PopupDialogBuilder(this.context).setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_WARNING)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        //DO nothing
                    }
                }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The window is switched to an always-visible keyboard only if the view actually takes focus.
     * Otherwise the current mode is left alone.
     */
    public final void requestFocusKeepKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Looks up codeOP in the session's plan-operator list, fills planCode, planOperator,
     * simplePlan and rofferPlan from the match, and shows or hides the browse-plan and offer
     * buttons to suit. A JSON entry missing a key throws, which is logged, and the button
     * visibility is then left unchanged.
     */
    public final void loadPlans(String codeOP) {
        try {
            planList = new ArrayList<>();
            // A stored value of "" or a single character skips parsing. "[]" has length 2, so it
            // parses to an empty list.
            if (userSession.getMplanOp().length() > 1) {
                JSONArray contactArray = new JSONArray(userSession.getMplanOp());
                for (int i = 0; i < contactArray.length(); i++) {
                    JSONObject obj = contactArray.getJSONObject(i);
                    NotificationRecord n = new NotificationRecord();
                    // Entry fields are mapped onto NotificationRecord: operator to reference, code
                    // to status, simple to channel, and roffer to note. Later lookups read them
                    // back through those getters.
                    n.setReference(obj.getString("operator"));
                    n.setStatus(obj.getString("code"));
                    n.setChannel(obj.getString("simple"));
                    n.setNote(obj.getString("roffer"));
                    planList.add(n);
                }
            }
            if (planList.size() > 0 && planList != null) {
                for (int j = 0; j < planList.size(); j++) {
                    // The loop has no break, so with duplicate codes the last matching entry wins.
                    // Example: an entry with code "12", operator "X", simple "s" and roffer ""
                    // matched by codeOP "12" yields planCode "12" and planOperator "X". It shows
                    // browse-plan and hides the offer button.
                    if (planList.get(j).getStatus().equals(codeOP)) {

                        planOperator = planList.get(j).getReference();
                        planCode = planList.get(j).getStatus();
                        simplePlan = planList.get(j).getChannel();
                        rofferPlan = planList.get(j).getNote();
                    }
                }
                // Both the code and the operator name must be non-empty before either button is
                // shown. If nothing matched, both stay "" and both buttons are hidden.
                if (planCode.length() > 0 && planOperator.length() > 0) {
                    if (simplePlan.length() > 0) {
                        findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    }
                    if (rofferPlan.length() > 0) {
                        findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }

            } else {
                // With an empty list only planCode and planOperator are reset. The two buttons
                // keep the visibility they already had.
                planCode = "";
                planOperator = "";
            }
        } catch (Exception e) {

            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Guarded like dismissProgress, so repeated calls show the dialog only once.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only checks that the trimmed amount is non-empty. A lone "0" is removed by the amount
     * watcher rather than rejected here. An exception is logged and the method still returns true.
     */
    public final boolean validateAmount() {
        try {
            if (inputAmount.getText().toString().trim().length() < 1) {
                errorAmount.setText(getString(R.string.err_msg_amount));
                errorAmount.setVisibility(View.VISIBLE);
                requestFocusKeepKeyboard(inputAmount);
                return false;
            } else {
                errorAmount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }

    /**
     * Compares the trimmed texts exactly, so "100" and "100.0" do not match. A match shows the
     * check icon. Unlike validateAmount and validateNumber, an exception here yields false.
     */
    public final boolean validateConfirm() {
        try {
            if (!inputAmount.getText().toString().trim().equals(inputConfirm.getText().toString().trim())) {
                checkIcon.setVisibility(View.GONE);
                errorConfirm.setText(getString(R.string.err_msg_confamount));
                errorConfirm.setVisibility(View.VISIBLE);
                requestFocusKeepKeyboard(inputConfirm);
                return false;
            } else {
                checkIcon.setVisibility(View.VISIBLE);
                errorConfirm.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Takes the trimmed number through three ranges. Length 0 gives the empty-number error.
     * Lengths 1 to 9 give the invalid-number error; for example "98765" fails. Length 10 or more
     * passes and hides the error. Failing cases move focus back to the field.
     */
    public final boolean validateNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 1) {
                errorNumber.setText(getString(R.string.err_msg_number));
                errorNumber.setVisibility(View.VISIBLE);
                requestFocusKeepKeyboard(inputNumber);
                return false;
            } else if (inputNumber.getText().toString().trim().length() <= 9) {
                errorNumber.setText(getString(R.string.err_v_msg_number));
                errorNumber.setVisibility(View.VISIBLE);
                requestFocusKeepKeyboard(inputNumber);
                return false;
            } else {
                errorNumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Fails when the intent supplied no operator code or an empty one. The popup asks the user to
     * pick the operator again, and both its callbacks are empty.
     */
    public final boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                new PopupDialogBuilder(this.context).setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.select_op_again))
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_WARNING)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        //DO nothing
                    }
                }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).show();

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Fills both amount fields from a chosen plan and ignores a null or empty amount. onCreate
     * also exposes this method through AppConfig.planListener.
     */
    @Override
    public void onPlanSelected(String amount, String infoText2, String infoText3) {
        try {
            if (amount != null && amount.length() > 0) {
                // Amount must be set before confirm. Setting the amount fires its watcher, which
                // clears the confirm field, so the reverse order would leave confirm empty.
                inputAmount.setText(amount);
                // Fires the confirm watcher, which sees a matching amount, shows the check icon
                // and puts the amount on the recharge button.
                inputConfirm.setText(amount);
                // Moves the cursor to the end of the filled text before focusing the field.
                inputConfirm.setSelection(inputConfirm.length());
                requestFocusKeepKeyboard(inputConfirm);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the reply to a request sent with this listener. The first argument is a tag; it
     * shadows the class TAG inside this method. username carries the message for non-recharge
     * tags. For RECHARGE, the record's first-name field holds the status, its last-name field the
     * message and its phone field the new balance.
     */
    @Override
    public void onResponse(String TAG, String username, ContactRecord contactRecord) {
        try {
            // The progress dialog is dismissed first, so it closes on every branch, including the
            // error branches.
            dismissProgress();
            // A RECHARGE reply with a null record fails this test and ends in the final else,
            // shown with username as the message.
            if (TAG.equals("RECHARGE") && contactRecord != null) {
                if (contactRecord.getFirstName().equals("SUCCESS")) {

                    // The balance returned by the server is stored in the session and then read
                    // back for display, so the header matches what is saved.
                    userSession.setUserBalance(contactRecord.getPhone());
                    balanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(userSession.getBalance()).toString());
                    new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_SUCCESS)).setTitle(contactRecord.getFirstName()).setMessage(contactRecord.getLastName())
                            .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_POSITIVE)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_success), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                            //DO nothing
                        }
                    }).setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    }).show();


                } else if (contactRecord.getFirstName().equals("PENDING")) {

                    // PENDING updates the balance and uses the success colours and icon just like
                    // SUCCESS. Only the title and message taken from the record differ.
                    userSession.setUserBalance(contactRecord.getPhone());
                    balanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(userSession.getBalance()).toString());
                    new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_SUCCESS)).setTitle(contactRecord.getFirstName()).setMessage(contactRecord.getLastName())
                            .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_POSITIVE)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_success), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                            //DO nothing
                        }
                    }).setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    }).show();
                } else if (contactRecord.getFirstName().equals("FAILED")) {

                    // A FAILED recharge still takes its balance from the record, so any amount the
                    // server restored shows at once. It uses the failed colours and icon.
                    userSession.setUserBalance(contactRecord.getPhone());
                    balanceText.setText(AppConfig.CURRENCY_SYMBOL + Double.valueOf(userSession.getBalance()).toString());
                    new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_FAILED)).setTitle(contactRecord.getFirstName()).setMessage(contactRecord.getLastName())
                            .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_FAILED)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_failed), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                            //DO nothing
                        }
                    }).setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    }).show();
                } else {

                    // Any other status shows a warning with the record's text and leaves the
                    // stored balance untouched.
                    new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING)).setTitle(contactRecord.getFirstName()).setMessage(contactRecord.getLastName())
                            .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_WARNING)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                            //DO nothing
                        }
                    }).setNegativeListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                        }
                    }).show();
                }
                // Fields are cleared after every RECHARGE reply. Clearing the amount and the
                // confirm field triggers their watchers, which hide the errors and reset the
                // recharge button label.
                inputNumber.setText("");
                inputAmount.setText("");
                inputConfirm.setText("");
                checkIcon.setVisibility(View.GONE);


            } else if (TAG.equals("ERROR")) {
                // Reports a failed request with the message passed in username. The form is not
                // cleared, so the user can retry.
                new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING)).setTitle(getString(R.string.oops)).setMessage(username)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_WARNING)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        //DO nothing
                    }
                }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).show();

            } else {
                // Any unrecognised tag, or a RECHARGE reply without a record, gets the same
                // warning popup as ERROR.
                new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING)).setTitle(getString(R.string.oops)).setMessage(username)
                        .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_WARNING)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                        //DO nothing
                    }
                }).setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Qualified with the class name because the method's own TAG parameter hides the
            // static field.
            FirebaseCrashlytics.getInstance().log(PrepaidActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Receives the contact picked after the contacts button was tapped, normalises the number and
     * puts it into the number field.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);
            switch (reqCode) {
                // 1 is the request code used when the picker is started in onClick.
                case (1):
                    if (resultCode == Activity.RESULT_OK) {
                        Uri contactData = data.getData();
                        Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
                        // The text "null" marks that no row was read. The number is only used if
                        // it changed from this value.
                        String number = "null";
                        if (c.moveToFirst()) {
                            // "data1" is the column that holds the number for Phone rows, which
                            // the picker was asked to return.
                            number = c.getString(c.getColumnIndex("data1"));
                        }
                        c.close();
                        if (!number.equals("null") && number != null) {
                            // Spaces and dashes are removed first, so "+91 98765-43210" becomes
                            // "+919876543210".
                            number = number.replace(" ", "").replace("-", "");
                            // Numbers of 9 or more characters are processed. This length also
                            // makes the 3- and 4-character prefix substrings safe. Shorter numbers
                            // only produce a toast.
                            if (number.length() > 8) {
                                // strip a leading trunk zero or the +91 / +910 country prefix
                                char firstChar = number.charAt(0);
                                String ISD = number.substring(0, 3);
                                String codePlus = number.substring(0, 4);
                                // Checks run in this order: leading 0, then +910, then +91. +910
                                // must come before +91 because it also starts with +91, and
                                // stripping only 3 characters would leave a leading 0. Examples:
                                // "09876543210", "+9109876543210" and "+919876543210" all become
                                // "9876543210".
                                if (String.valueOf(firstChar).equals("0")) {
                                    number = number.substring(1);
                                    inputNumber.setText(number);
                                } else if (codePlus.equals("+910")) {
                                    number = number.substring(4);
                                    inputNumber.setText(number);
                                } else if (ISD.equals("+91")) {
                                    number = number.substring(3);
                                    inputNumber.setText(number);
                                } else {
                                    // Numbers with none of these prefixes are used unchanged, for
                                    // example a plain ten-digit number.
                                    inputNumber.setText(number);
                                }
                            } else {
                                // The rejected number is appended to the message so the user sees
                                // what the contact held.
                                Toast.makeText(context, this.getString(R.string.err_msg_number_contact) + number, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oAR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dispatches the four buttons by view id. Each case has its own try block so that a failure is
     * logged under a label, and an outer catch covers the rest.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // The && chain stops at the first failing check. Only that check's error
                        // is shown and its field focused, and the later checks don't run.
                        if (validateOperator() && validateNumber() && validateAmount() && validateConfirm()) {
                            // The confirmation title joins the operator name, the number and the
                            // currency-prefixed amount. The dialog icon reuses the operator icon
                            // already loaded into iconView.
                            new PopupDialogBuilder(this).setBackgroundColor(Color.parseColor(AppConfig.COLOR_CONFIRM)).setTitle(AppConfig.CONFIRM_PREFIX + operatorName + " " + inputNumber.getText().toString().trim() + AppConfig.CONFIRM_SEPARATOR + AppConfig.CURRENCY_SYMBOL + inputAmount.getText().toString().trim())
                                    .setMessage(getResources().getString(R.string.recharge_confirm))
                                    .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_NEGATIVE)).setPositiveBtnText(getResources().getString(R.string.Continue))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_POSITIVE)).setAnimation(DialogAnimation.POP).setCancelable(false).setIcon(iconView.getDrawable(), IconVisibility.Visible).setPositiveListener(new DialogCallback() {
                                @Override
                                public void onClick() {
                                    // Texts are read again when Continue is pressed, so they are
                                    // the values on screen at that moment. The two extra request
                                    // fields are sent as the text "null".
                                    sendRecharge(inputNumber.getText().toString().trim(), inputAmount.getText().toString().trim(), operatorCode, "null", "null");
                                }
                            }).setNegativeListener(new DialogCallback() {
                                @Override
                                public void onClick() {
                                    // Cancelling clears the whole form and the check icon. The
                                    // watchers then reset the error views and the button label.
                                    inputNumber.setText("");
                                    inputAmount.setText("");
                                    inputConfirm.setText("");
                                    checkIcon.setVisibility(View.GONE);
                                }
                            }).show();

                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        // Runs whether or not validation passed. After the explicit hide, the
                        // window mode is set so the keyboard stays closed.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_clipboard_account:
                    try {
                        // The picker opens only when checkContactsPermission allows it.
                        if (checkContactsPermission()) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            // The request code 1 ties the result to the case in onActivityResult.
                            startActivityForResult(intent, 1);
                            // The form is cleared as soon as the picker starts, before a contact
                            // returns. Backing out of the picker therefore still leaves the fields
                            // empty.
                            inputNumber.setText("");
                            inputAmount.setText("");
                            inputConfirm.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_browseplan:
                    try {
                        // Opening plans needs only a valid number, not an amount. The plan screen
                        // gets planCode and planOperator from loadPlans, not the intent's
                        // operatorCode.
                        if (validateNumber()) {
                            Intent browse = new Intent(PrepaidActivity.this.context, PlanActivity.class);
                            browse.putExtra(AppConfig.EXTRA_SERVICE, AppConfig.PLAN_SERVICE);
                            // The plan-type extra is the only difference between this intent and
                            // the offer intent below.
                            browse.putExtra(AppConfig.EXTRA_PLAN_TYPE, AppConfig.PLAN_TYPE_SIMPLE);
                            browse.putExtra(AppConfig.EXTRA_OPERATOR_CODE, planCode);
                            browse.putExtra(AppConfig.EXTRA_OPERATOR_NAME, planOperator);
                            browse.putExtra(AppConfig.EXTRA_NUMBER, inputNumber.getText().toString().trim());
                            ((Activity) PrepaidActivity.this.context).startActivity(browse);
                            ((Activity) PrepaidActivity.this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_roffer:
                    try {
                        if (validateNumber()) {
                            Intent roffer = new Intent(PrepaidActivity.this.context, PlanActivity.class);
                            roffer.putExtra(AppConfig.EXTRA_SERVICE, AppConfig.PLAN_SERVICE);
                            // Same extras as browse-plan, but with the offer plan type.
                            roffer.putExtra(AppConfig.EXTRA_PLAN_TYPE, AppConfig.PLAN_TYPE_ROFFER);
                            roffer.putExtra(AppConfig.EXTRA_OPERATOR_CODE, planCode);
                            roffer.putExtra(AppConfig.EXTRA_OPERATOR_NAME, planOperator);
                            roffer.putExtra(AppConfig.EXTRA_NUMBER, inputNumber.getText().toString().trim());
                            ((Activity) PrepaidActivity.this.context).startActivity(roffer);
                            ((Activity) PrepaidActivity.this.context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Live validation for one of the three input fields. All its work happens in onTextChanged.
     * The setText calls made inside it fire the affected field's watcher again, nested within the
     * current call.
     */
    public class InputWatcher implements TextWatcher {

        /**
         * The field this watcher was attached to. Its id selects the branch in onTextChanged.
         */
        public View view;

        public InputWatcher(View v) {
            view = v;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watched field's view id selects the branch; an id outside the three cases does
            // nothing.
            switch (view.getId()) {

                case R.id.input_prepaidnumber:
                    try {
                        // An emptied field only hides its error, so deleting the number doesn't
                        // show the "enter number" message.
                        if (inputNumber.getText().toString().trim().isEmpty()) {
                            errorNumber.setVisibility(View.GONE);
                            return;
                        }
                        validateNumber();
                        // At exactly 10 characters focus moves to the amount. Longer input stays
                        // in the number field even though it passes validation.
                        if (inputNumber.getText().toString().trim().length() == 10) {
                            requestFocusKeepKeyboard(inputAmount);
                        } else {
                            requestFocusKeepKeyboard(inputNumber);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_amount:
                    if (inputAmount.getText().toString().trim().isEmpty()) {
                        errorAmount.setVisibility(View.GONE);
                        return;
                    }
                    // Any amount change clears the confirm field and hides the check icon, so the
                    // user must confirm the new value. Clearing confirm enters this watcher's
                    // confirm branch through its watcher, which resets the button label.
                    validateAmount();
                    checkIcon.setVisibility(View.GONE);
                    inputConfirm.setText("");
                    // A lone "0" is wiped at once, and the nested call then sees an empty field
                    // and hides the error. "05" does not equal "0" after trimming and is kept.
                    if (inputAmount.getText().toString().trim().equals("0")) {
                        inputAmount.setText("");
                        return;
                    }
                    break;
                case R.id.input_conf:
                    // An emptied confirm field restores the plain recharge label.
                    if (inputConfirm.getText().toString().trim().isEmpty()) {
                        errorConfirm.setVisibility(View.GONE);
                        rechargeButton.setText(getString(R.string.recharges));
                        return;
                    }
                    // Validates on every keystroke, so the error shows while the text differs and
                    // the check icon appears once it matches the amount.
                    validateConfirm();
                    if (inputConfirm.getText().toString().trim().equals("0")) {
                        inputConfirm.setText("");
                        return;
                    } else {
                        // The button label shows the amount from the amount field, for example the
                        // recharge label, two spaces, the currency symbol and "199".
                        rechargeButton.setText(getString(R.string.recharges) + "  " + AppConfig.CURRENCY_SYMBOL + inputAmount.getText().toString().trim());
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
