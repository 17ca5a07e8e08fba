/*
 * Manages a server-side list of bank accounts. The list answer fills rows and a parallel
 * accountIds list. Tapping a row asks for an amount and sends PAY, a long press confirms and sends
 * DELETE, and the action opens an add form. Every call goes through call, which records in pending
 * what is in flight, so onResult can tell a list answer (pending null) from an action answer. A
 * successful action reloads the list. Subclasses supply idKey and the three paths, and may add
 * parameters.
 */
package com.brirovo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.brirovo.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.request.StatusRequest;
import app.common.AppConfig;
import app.common.ConnectivityChecker;

/**
 * Base of the screens that keep a list of bank accounts on the server and send money to one:
 * the list (rows {id, acname, acno, ifsc, bank}), "add account" (name, account number, IFSC,
 * bank), a tap on a row sends an amount to that account and a long press deletes it. Every call
 * goes through StatusRequest and answers "SUCCESS" with a message (the list's message is the JSON
 * array of rows). Subclasses give the paths.
 */
public abstract class AccountListActivity extends ReportListActivity {

    /**
     * Holds the id of each row at the same index as rows, so a tapped position picks its id here.
     * onResult rebuilds both lists together.
     */
    public List<String> accountIds = new ArrayList<>();
    /** What the request in flight does: null for the list, else "ADD", "PAY" or "DELETE". */
    public String pending;

    /** The key of a row's id in the list and the parameter name it is sent under. */
    public abstract String idKey();

    /**
     * Each path is appended to session.getDomain() in call, so it must hold everything after the
     * domain.
     */
    public abstract String addPath();

    public abstract String payPath();

    public abstract String deletePath();

    /** Parameters the add call sends besides the account's. */
    public void addAccountParams(Map<String, String> params) {
    }

    /** Parameters the pay call sends besides the id and the amount. */
    public void addPayParams(Map<String, String> params) {
    }

    @Override
    public boolean usesDates() {
        // The account list takes no date range.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAction(getString(R.string.screen_add_account));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                askAmount(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The long press asks first, and only "yes" sends DELETE with the row's id under
                // idKey(). Returning true consumes the press, so the tap listener does not also
                // fire.
                new AlertDialog.Builder(AccountListActivity.this)
                        .setMessage(getString(R.string.are_yo_sure_you_want_to_delete))
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> params = new HashMap<>();
                                // The id is read from accountIds when "yes" is tapped, using the
                                // position captured at the long press.
                                params.put(idKey(), accountIds.get(position));
                                call("DELETE", deletePath(), params);
                            }
                        }).show();
                return true;
            }
        });
    }

    /** The add-account form, in a dialog; a field left empty shows its error and sends nothing. */
    @Override
    public void onAction() {
        // Builds the form in code: four EditTexts stacked vertically, added by input in the order
        // name, number, IFSC, bank. That call order is also the order on screen.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = input(form, R.string.screen_hint_account_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        final EditText number = input(form, R.string.screen_hint_account_number, InputType.TYPE_CLASS_NUMBER);
        final EditText ifsc = input(form, R.string.screen_hint_ifsc, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        final EditText bank = input(form, R.string.screen_hint_bank, InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this)
                .setTitle(R.string.screen_add_account)
                .setView(form)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Name, number and bank must be non-empty and the IFSC must be exactly 11
                        // characters. An IFSC of 10 characters fails here, shows
                        // screen_err_account and sends nothing.
                        if (FormActivity.text(name).isEmpty() || FormActivity.text(number).isEmpty()
                                || FormActivity.text(ifsc).length() != 11 || FormActivity.text(bank).isEmpty()) {
                            showMessage(getString(R.string.oops), getString(R.string.screen_err_account));
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put(AppConfig.accountNameKey, FormActivity.text(name));
                        params.put(AppConfig.accountNumberKey, FormActivity.text(number));
                        // The IFSC is sent upper-cased whatever was typed. The other three fields
                        // go as FormActivity.text returns them.
                        params.put(AppConfig.ifscKey, FormActivity.text(ifsc).toUpperCase());
                        params.put(AppConfig.bankKey, FormActivity.text(bank));
                        // Subclass parameters are put after the four account fields, so a subclass
                        // that reuses one of those keys replaces its value.
                        addAccountParams(params);
                        call("ADD", addPath(), params);
                    }
                }).show();
    }

    /**
     * Creates an EditText with the given hint and input type, appends it to form and returns it so
     * the caller can read it later.
     */
    public final EditText input(LinearLayout form, int hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        form.addView(field);
        return field;
    }

    /** Asks the amount to send to the account of a row. */
    public final void askAmount(final int position) {
        // The field accepts digits with a decimal point. Before sending, only emptiness is
        // checked, and the text is sent as typed.
        final EditText amount = new EditText(this);
        amount.setHint(R.string.screen_hint_amount);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The title is the row's "title", which onResult built as account name, " - ", bank.
        new AlertDialog.Builder(this)
                .setTitle(rows.get(position).get("title"))
                .setView(amount)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.pay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (FormActivity.text(amount).isEmpty()) {
                            showMessage(getString(R.string.oops), getString(R.string.err_msg_amount));
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        // Order of puts: id and amount first, then the subclass extras (which can
                        // replace them), then call adds the token and the format last.
                        params.put(idKey(), accountIds.get(position));
                        params.put(AppConfig.amountKey, FormActivity.text(amount));
                        addPayParams(params);
                        call("PAY", payPath(), params);
                    }
                }).show();
    }

    /** Sends one of the account calls (path after the domain) with the token and the format. */
    public final void call(String what, String path, Map<String, String> params) {
        // When there is no connection, this returns before pending is set or the spinner starts,
        // so the state of an earlier call is left as it was.
        if (!ConnectivityChecker.isConnected(this)) {
            showMessage(getString(R.string.oops), getString(R.string.no_internet_connection));
            return;
        }
        // Only one call is tracked. If a second call starts before the first answer arrives, it
        // overwrites pending, and the first answer is read as the second kind.
        pending = what;
        refreshLayout.setRefreshing(true);
        // The token and the format are put last, so they replace any same-named keys added by the
        // subclass hooks.
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getFormatParam(), session.getJsonFile());
        StatusRequest.getInstance(this).sendRequest(this, session.getDomain() + path, params);
    }

    @Override
    public void onResult(String code, String message) {
        refreshLayout.setRefreshing(false);
        // pending is read and cleared before branching. The next answer counts as a list answer
        // unless another call sets pending again.
        String done = pending;
        pending = null;
        // Any code other than "SUCCESS" shows the message as an error, for list answers and action
        // answers alike.
        if (!code.equals("SUCCESS")) {
            showMessage(getString(R.string.oops), message);
        } else if (done != null) {
            // After an add, pay or delete succeeds, the message is shown and load() asks for the
            // list again. pending is now null, so that answer is parsed as rows unless another
            // call sets it first.
            showMessage(getString(R.string.success), message, true);
            load();
        } else {
            try {
                rows = new ArrayList<>();
                accountIds = new ArrayList<>();
                // The list's success message must be a JSON array of objects, each holding the
                // AppConfig name, bank, account number and IFSC fields and the idKey() field. An
                // entry with name "Name" and bank "Bank" becomes the title "Name - Bank". If any
                // field is missing, getString throws, the catch below shows the raw message, and
                // showRows is skipped.
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject account = array.getJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    row.put("title", account.getString(AppConfig.acNameField) + " - " + account.getString(AppConfig.bankField));
                    row.put("details", getString(R.string.screen_account_row, account.getString(AppConfig.acNoField), account.getString(AppConfig.ifscField)));
                    rows.add(row);
                    accountIds.add(account.getString(idKey()));
                }
                showRows();
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(getString(R.string.oops), message);
            }
        }
    }
}
