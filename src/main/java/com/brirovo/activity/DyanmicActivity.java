/*
 * Reads the category, operator name and code, icon URL and title from the intent, finds the
 * operator-list entry with the same code, and builds a form of number, optional extra fields and
 * amount. onSubmit checks the input against limits taken from that entry and asks for
 * confirmation. pay sends the wallet call, and onResponse saves the new balance and clears the
 * form. Subclasses change the form by overriding setUpExtraFields.
 */
package com.brirovo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brirovo.R;

import java.util.Map;

import app.api.request.WalletApi;
import app.billing.ContactRecord;
import app.billing.Transaction;
import app.common.AppConfig;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.image.ImageLoader;
import app.core.listener.RequestListener;

/**
 * Bill payment and recharge for the operators of the categories that have no screen of their own
 * (postpaid, landline, broadband, data card, electricity, gas, water, insurance, FASTag). The
 * operator list entry with the operator's code gives the number's label and length, the extra
 * fields the operator asks for and the amount range. The payment goes to the wallet call like a
 * recharge; its answer updates the balance.
 */
public class DyanmicActivity extends FormActivity implements RequestListener {

    /**
     * Empty-string defaults keep the later length() calls and concatenations working when the
     * intent has no extras. An empty operatorCode then stops onSubmit.
     */
    public String category = "", operatorName = "", operatorCode = "", iconUrl = "", title = "";
    public EditText numberInput, field1Input, field2Input, amountInput;
    /** The operator list entry for operatorCode, or null when the list holds none. */
    public Transaction provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            category = extras.getString(AppConfig.CATEGORY, "");
            operatorName = extras.getString(AppConfig.NAME, "");
            operatorCode = extras.getString(AppConfig.CODE, "");
            iconUrl = extras.getString(AppConfig.ID, "");
            // When the intent has no title, the category is used as the title.
            title = extras.getString(AppConfig.TITLE, category);
        }
        setUpForm(title, getString(R.string.screen_pay));
        ImageView icon = findViewById(R.id.screen_form_icon);
        icon.setVisibility(View.VISIBLE);
        ImageLoader.load(icon, iconUrl, null);
        showBalance();
        if (FieldRegistry.entries != null) {
            // The loop never breaks, so if several entries share the code, the last one wins.
            // Entries with a null code are skipped.
            for (Transaction entry : FieldRegistry.entries) {
                if (entry.getCode() != null && entry.getCode().equals(operatorCode)) {
                    provider = entry;
                }
            }
        }
        numberInput = field(R.id.screen_field1, R.string.screen_hint_number, InputType.TYPE_CLASS_TEXT);
        if (provider != null && provider.getCategory().length() > 0) {
            numberInput.setHint(provider.getCategory());
        }
        // Order matters: setUpExtraFields runs after numberInput exists (a subclass reconfigures
        // it) and before amountInput is created.
        setUpExtraFields();
        amountInput = field(R.id.screen_field4, R.string.screen_hint_amount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /** Shows field 1 and field 2 when the operator asks for them, with the operator's labels. */
    public void setUpExtraFields() {
        // The flags are compared with the string "true". getLabel enables field 1 with getEmail as
        // its hint, and getCity enables field 2 with getState as its hint. A field left disabled
        // stays null, is skipped by onSubmit's checks and is sent as "".
        if (provider != null && provider.getLabel().equals("true")) {
            field1Input = field(R.id.screen_field2, R.string.screen_hint_number, InputType.TYPE_CLASS_TEXT);
            field1Input.setHint(provider.getEmail());
        }
        if (provider != null && provider.getCity().equals("true")) {
            field2Input = field(R.id.screen_field3, R.string.screen_hint_number, InputType.TYPE_CLASS_TEXT);
            field2Input.setHint(provider.getState());
        }
    }

    public final void showBalance() {
        // Shows the balance the session holds. onResponse stores a new one after a payment and
        // calls this again.
        showInfo(operatorName + "\n" + getString(R.string.screen_balance, AppConfig.CURRENCY_SYMBOL + session.getBalance()));
    }

    @Override
    public void onSubmit() {
        if (operatorCode.length() == 0) {
            showMessage(getString(R.string.oops), getString(R.string.select_op_again), false, null);
            return;
        }
        String number = text(numberInput);
        // The number's length range runs from getPageIndex (at least 1) to getPageSize (when
        // positive, otherwise no upper bound). With pageIndex 0 and pageSize 10, the range is 1 to
        // 10. With no provider, any non-empty number passes.
        int min = provider == null ? 1 : Math.max(1, provider.getPageIndex());
        int max = provider == null || provider.getPageSize() <= 0 ? Integer.MAX_VALUE : provider.getPageSize();
        // The || chain stops at the first failing check, so later checks do not run.
        if (!check(numberInput, number.length() > 0, R.string.err_msg_number)
                || !check(numberInput, number.length() >= min && number.length() <= max, R.string.err_v_msg_number)
                || (field1Input != null && !check(field1Input, text(field1Input).length() > 0, R.string.screen_err_required))
                || (field2Input != null && !check(field2Input, text(field2Input).length() > 0, R.string.screen_err_required))
                || !check(amountInput, amount() > 0, R.string.err_msg_amount)) {
            return;
        }
        // The amount range applies only when getRetryCount is positive: the amount must lie
        // between getAttemptCount and getRetryCount. With 10 and 5000, an amount of 5 is rejected
        // and 100 passes.
        if (provider != null && provider.getRetryCount() > 0
                && !check(amountInput, amount() >= provider.getAttemptCount() && amount() <= provider.getRetryCount(), R.string.err_amt_valid)) {
            return;
        }
        // The confirmation shows the amount field's raw text, not the parsed value. Only "yes"
        // calls pay, and setCancelable(false) keeps the dialog open until the user picks yes or
        // no.
        new PopupDialogBuilder(this)
                .setHeaderColor(Color.parseColor(AppConfig.colorPrimary))
                .setTitle(getString(R.string.screen_confirm))
                .setMessage(getString(R.string.screen_pay_confirm, AppConfig.CURRENCY_SYMBOL + text(amountInput), operatorName, number))
                .setNegativeText(getString(R.string.no))
                .setNegativeColor(Color.parseColor(AppConfig.colorButton))
                .setPositiveText(getString(R.string.yes))
                .setPositiveColor(Color.parseColor(AppConfig.colorPrimary))
                .setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onClick() {
                        pay();
                    }
                })
                .setAnimation(DialogAnimation.POP)
                .setCancelable(false)
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                .show();
    }

    /** The amount typed, or 0 when it is not a number. */
    public final double amount() {
        try {
            // Any text that fails parsing, an empty field included, counts as 0 and so fails the
            // amount > 0 check.
            return Double.parseDouble(text(amountInput));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void pay() {
        // When online() is false, nothing is sent and no progress is shown.
        if (!online()) {
            return;
        }
        showProgress();
        // The map starts from params() and takes its keys from the session. Field 1 and field 2
        // are always sent, as "" when absent, and the amount is sent as typed text.
        Map<String, String> params = params();
        params.put(session.getMobileNumber2(), text(numberInput));
        params.put(session.getParamCode(), operatorCode);
        params.put(session.getAmount2(), text(amountInput));
        params.put(session.getField1(), field1Input == null ? "" : text(field1Input));
        params.put(session.getField2(), field2Input == null ? "" : text(field2Input));
        params.put(session.getFormatParam(), session.getJsonFile());
        WalletApi.getInstance(this).sendRequest(this, session.getDomain() + session.getV5() + session.getUserCall(), params);
    }

    /** The wallet call's answer: the record's first name is the status, last name the message. */
    @Override
    public void onResponse(String code, String message, ContactRecord record) {
        // The progress dialog is dismissed only if it is showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only the code "RECHARGE" with a record counts as a payment result. Anything else shows
        // the message as an error.
        if (!code.equals("RECHARGE") || record == null) {
            showMessage(getString(R.string.oops), message, false, null);
            return;
        }
        String status = record.getFirstName();
        // For these three statuses, record.getPhone() is saved as the new balance and the number
        // and amount are cleared. Any other status leaves the form filled.
        if (status.equals("SUCCESS") || status.equals("PENDING") || status.equals("FAILED")) {
            session.setUserBalance(record.getPhone());
            showBalance();
            numberInput.setText("");
            amountInput.setText("");
        }
        // The status itself is the dialog title. The third argument is true only for SUCCESS and
        // PENDING.
        showMessage(status, record.getLastName(), status.equals("SUCCESS") || status.equals("PENDING"), null);
    }

    @Override
    public void onAnswer(String code, String message) {
    }
}
