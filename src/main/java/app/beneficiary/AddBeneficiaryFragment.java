/*
 * Screen for entering a payee's user id, name, account number, IFSC and mobile number, with two
 * server actions. The validate button runs the field checks, asks for confirmation, then sends the
 * IFSC and account number through WalletApi; the reply arrives in onTransactionResult, which on
 * SUCCESS fills the name, account and IFSC fields from the reply's data. The add button sends the
 * whole form through BeneficiaryApi; its reply arrives in onResult, which on code "0" clears the
 * form and restarts AddBeneMain. The bank picker fills the IFSC field and selectedBankCode from
 * BankRepository.items, and selectedBankCode is sent with the add request. One non-cancelable
 * progress dialog is shown before each request and hidden at the start of both callbacks.
 */
package app.beneficiary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brirovo.R;
import com.brirovo.eko.activity.AddBeneMain;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.main.transfer.repository.BankRepository;
import app.main.eko.network.BeneficiaryApi;
import app.core.listener.ResponseListener;
import app.main.listener.TransactionListener;
import app.billing.ContactRecord;
import app.api.request.WalletApi;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own click handler and the receiver for both network callbacks. onResult
 * answers the add request, and onTransactionResult answers the validate request.
 */
public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, TransactionListener {
    public static final String TAG = AddBeneficiaryFragment.class.getSimpleName();
    public View rootView;
    /**
     * Form fields, bound in onCreateView; userIdInput is pre-filled from the session store. The
     * validators read these fields and the two submit methods receive their trimmed text.
     */
    public EditText userIdInput,nameInput,accountInput,ifscInput,mobileInput;
    /**
     * Wrappers around the matching inputs; the validators set an error on them or turn their error
     * display off.
     */
    public TextInputLayout userIdLayout,nameLayout,accountLayout,ifscLayout,mobileLayout;
    public SessionStore prefs;
    public ProgressDialog progressDialog;
    /**
     * Holds this fragment, as set in onCreate, and is passed to BeneficiaryApi so the add reply
     * comes back to onResult.
     */
    public ResponseListener responseListener;
    /**
     * Bank names shown in the picker list. The field is rebuilt by loadBankNames and replaced by
     * the filtered list on each search keystroke, so the list shown and this field stay in the
     * same order.
     */
    public ArrayList<String> bankNames;
    public ListView bankList;
    public ArrayAdapter<String> bankAdapter;
    /**
     * Builder of the last bank picker dialog, stored at the end of showBankPicker; no other code
     * here reads it.
     */
    public AlertDialog.Builder bankDialog;
    public EditText searchField;
    public TextView ifscTextView;
    /**
     * Bank code of the last bank tapped in the picker. It starts empty and stays empty if the IFSC
     * is typed by hand, in which case the add request sends an empty bank code.
     */
    public String selectedBankCode = "";
    /**
     * Holds this fragment, as set in onCreate, and is passed to WalletApi so the validate reply
     * comes back to onTransactionResult.
     */
    public TransactionListener transactionListener;
    /**
     * Routes the three buttons bound in onCreateView. Each case has its own catch, so a failure in
     * one action only prints a trace; the outer catch also reports to Crashlytics.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Validate path: nothing is sent until the user confirms in the popup.
                case R.id.btn_validate:
                    try {
                        // The && chain stops at the first failing check, so only that field shows
                        // an error and takes focus. For example, an empty name stops the chain
                        // before the account, IFSC and mobile checks run.
                        if (validateUserId() && validateName() && validateAccountNumber() && validateIfsc() && validateMobile()) {

                            PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                            dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                            dialog.setTitle(getResources().getString(R.string.title));
                            dialog.setMessage(getResources().getString(R.string.EKO_VALID_TEXT));
                            dialog.setNegativeText(getResources().getString(R.string.cancel));
                            dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                            dialog.setPositiveText(getResources().getString(R.string.ok));
                            dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                            dialog.setAnimation(DialogAnimation.POP);
                            // Not cancelable, so the popup closes only through its OK or Cancel
                            // button.
                            dialog.setCancelable(false);
                            dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                            // On OK, the fixed values "166" and "1" go in as the first two
                            // arguments, followed by the current trimmed IFSC and account number.
                            // The fields are read when OK is pressed, not when the popup opens.
                            dialog.setPositiveCallback(new DialogCallback() {
                                @Override
                                public void execute() {
                                    submitBeneficiary("166", "1",ifscInput.getText().toString().trim(), accountInput.getText().toString().trim());
                                }
                            });
                            // Cancel only closes the popup; no request is made.
                            dialog.setNegativeCallback(new DialogCallback() {
                                @Override
                                public void execute() {

                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Add path: same checks as validate, but the request is sent at once with no
                // confirmation step.
                case R.id.btn_addbenef:
                    try {
                        if (validateUserId() && validateName() && validateAccountNumber() && validateIfsc() && validateMobile()) {
                            // The last argument is selectedBankCode as the picker left it, which
                            // is an empty string if no bank was tapped.
                            submitPayeeDetails(userIdInput.getText().toString().trim(), nameInput.getText().toString().trim(), accountInput.getText().toString().trim(), ifscInput.getText().toString().trim(), mobileInput.getText().toString().trim(),selectedBankCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Opens the bank picker that fills the IFSC field and selectedBankCode.
                case R.id.mdi_ifsc:
                    try {
                        showBankPicker(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } catch (Exception e) {
            // Reached only by exceptions thrown outside the per-case try blocks, such as reading
            // the view id.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG );
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets up state that later methods rely on: both listener fields, the session store used for
     * every request key, and the progress dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard starts hidden; focusView switches it to visible when a validator moves
        // focus to a field in error.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        transactionListener = this;
        prefs = new SessionStore(getActivity());
        getActivity();
        // Created here rather than per request, so showProgress and hideProgress always act on the
        // same dialog instance.
        progressDialog = new ProgressDialog(getActivity());
        // Back cannot dismiss the progress; it closes only through hideProgress in one of the two
        // result callbacks.
        progressDialog.setCancelable(false);
    }

    /**
     * Inflates the form, binds the five inputs and their wrappers, and wires the three buttons to
     * onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Repeats the hidden keyboard mode set in onCreate.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_eko_addbene, container, false);
        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinator);
        userIdLayout = rootView.findViewById(R.id.input_layout_username);
        userIdInput = rootView.findViewById(R.id.input_username);
        nameLayout = rootView.findViewById(R.id.input_layout_name);
        nameInput = rootView.findViewById(R.id.input_name);
        accountLayout = rootView.findViewById(R.id.input_layout_number);
        accountInput = rootView.findViewById(R.id.input_number);
        ifscLayout = rootView.findViewById(R.id.input_layout_ifsc);
        ifscInput = rootView.findViewById(R.id.input_ifsc);
        mobileLayout = rootView.findViewById(R.id.input_layout_mobile);
        mobileInput = rootView.findViewById(R.id.input_mobile);
        (rootView.findViewById(R.id.btn_validate)).setOnClickListener(this);
        (rootView.findViewById(R.id.btn_addbenef)).setOnClickListener(this);
        (rootView.findViewById(R.id.mdi_ifsc)).setOnClickListener(this);
        // The user id starts as the customer id held in the session store; the same stored value
        // is sent by submitBeneficiary instead of this field.
        userIdInput.setText(prefs.getCustomerId2());
        return rootView;
    }
    /**
     * Builds a dialog listing bank names from BankRepository.items, with a search field that
     * filters the list. Tapping a name copies that bank's IFSC into the form and the dialog, and
     * its code into selectedBankCode. Exceptions are reported to Crashlytics and no dialog is
     * shown.
     */
    public void showBankPicker(Context context) {
        try {
            // This local View shadows the bankDialog field inside the method; the field is
            // assigned through this.bankDialog below.
            final View bankDialog = View.inflate(context, R.layout.abc_dialog, null);
            // Must run before the adapter is made, because the adapter is built over the bankNames
            // list this call creates.
            loadBankNames();
            ifscTextView = (TextView) bankDialog.findViewById(R.id.ifsc_select);
            bankList = bankDialog.findViewById(R.id.banklist);
            // The adapter wraps the list that bankNames points to now; later filtering replaces
            // the adapter rather than changing this one.
            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);

            searchField = bankDialog.findViewById(R.id.search_field);
            // Each keystroke rebuilds the list from the full repository before filtering. Because
            // of this, deleting characters widens the results again instead of filtering an
            // already narrowed list.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // An empty query restores the full list with a new adapter.
                    if (charSequence.length() == 0) {
                        loadBankNames();
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    } else {
                        // Matching is a case-insensitive substring test on the name. For example,
                        // the query "ank" keeps "Alpha Bank" and "BANKX" but drops "Alpha Co".
                        loadBankNames();
                        final ArrayList<String> list = new ArrayList<String>(bankNames.size());
                        for (int i = 0; i < bankNames.size(); i++) {
                            final String text = bankNames.get(i);
                            String tmp = text.toLowerCase();
                            if (tmp.contains(charSequence.toString().toLowerCase())) {
                                list.add(text);
                            }
                        }
                        // This clears the full list that loadBankNames just built, not the
                        // filtered list. bankNames then points at the filtered list, so item
                        // positions in the list view match indexes into bankNames.
                        bankNames.clear();
                        bankNames = list;
                        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, bankNames));

                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
            // Initial list, shown before any text is typed.
            bankList.setAdapter(bankAdapter);

            bankList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // The tapped position indexes bankNames, which may be filtered, and
                            // the name found there is matched against the repository by exact
                            // string. When two entries have the same name, the first one in
                            // repository order wins.
                            if (BankRepository.items != null && BankRepository.items.size() > 0) {
                                for (int i = 0; i < BankRepository.items.size(); i++) {
                                    if (BankRepository.items.get(i).getBankName().equals(bankNames.get(arg2))) {
                                        ifscInput.setText(BankRepository.items.get(i).getIfsc());
                                        ifscTextView.setText(BankRepository.items.get(i).getIfsc());
                                        // The selection takes effect on tap, before Done or Cancel
                                        // is pressed, so Cancel does not undo it.
                                        selectedBankCode = BankRepository.items.get(i).getCode();
                                        break;
                                    }
                                }
                            }
                        }
                    });

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(bankDialog);
            // Both buttons have empty handlers; AlertDialog closes itself on any button press.
            builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });

            // Kept in the field, but this method is the only code here that uses the builder.
            this.bankDialog = builder;
            final AlertDialog dialog = builder.create();

            // create() and show() run on each call, so each tap on the IFSC icon opens a new
            // dialog.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds bankNames as a new list in repository order, one name per item. If the repository
     * is null or empty, the result is an empty list, which the picker shows as an empty list view.
     */
    public final void loadBankNames() {
        bankNames = new ArrayList<>();
        if (BankRepository.items != null && BankRepository.items.size() > 0) {
            for (int i = 0; i < BankRepository.items.size(); i++) {
                // Index i always equals the current size here, so add(i, ...) appends in the same
                // order as the repository.
                bankNames.add(i, BankRepository.items.get(i).getBankName());
            }
        }
    }

    /**
     * Sends the validate request; its reply comes back through transactionListener to
     * onTransactionResult. The four arguments go, in order, under the keys returned by
     * getParamCode, getAmount2, getField1 and getField2, which onClick fills with "166", "1", the
     * IFSC and the account number. Without a connection it shows an offline popup and sends
     * nothing.
     */
    public final void submitBeneficiary(final String datakey,final String datakey2,final String datakey3,final String datakey4) {
        try {
            // The progress dialog is shown only on this branch, so the offline popup never leaves
            // a progress dialog behind.
            if (AppHolder.ConnectivityChecker.isConnected(getActivity())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before the request so that hideProgress, at the start of
                // onTransactionResult, has something to close.
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Every key in this map is read from the session store, not written as a literal.
                // Because it is a HashMap, two getters that return the same key would leave only
                // the later value.
                params.put(prefs.getApi(), prefs.getUserApiToken());
                // The customer id comes from the session store, not from the user id field on
                // screen.
                params.put(prefs.getMobileNumber2(), prefs.getCustomerId2());
                params.put(prefs.getParamCode(), datakey);
                params.put(prefs.getAmount2(), datakey2);
                params.put(prefs.getField1(), datakey3);
                params.put(prefs.getField2(), datakey4);
                // The format parameter's value is also read from the session store.
                params.put(prefs.getFormatParam(), prefs.getJsonFile());

                // The endpoint is three session-store strings joined together with nothing in
                // between: domain + getV5() + getUserCall().
                WalletApi.getInstance(getActivity()).request(transactionListener, prefs.getDomain() + prefs.getV5() + prefs.getUserCall(), params);

            } else {
                // Offline popup: both buttons only close it, and no retry is made.
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void execute() {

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
     * Sends the add-payee request; its reply comes back through responseListener to onResult. The
     * arguments arrive in the order user id, name, account number, IFSC, mobile and bank code, as
     * passed from onClick. Without a connection it shows the same offline popup as
     * submitBeneficiary.
     */
    public final void submitPayeeDetails(final String datakey,final String datakey2,final String datakey3,final String datakey4,final String datakey5,final String bankCode) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(getActivity())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                // recipient id is the account number and the IFSC joined by an underscore
                final String recipient_id = datakey3 + "_" + datakey4;
                Map<String, String> params = new HashMap<String, String>();
                params.put(prefs.getApi(), prefs.getUserApiToken());
                // Unlike submitBeneficiary, this sends the user id typed in the field.
                params.put(prefs.getCustId(), datakey);
                params.put(prefs.getRecipientName(), datakey2);
                params.put(prefs.getRecipientMobile(), datakey5);
                params.put(prefs.getRecipientId(), recipient_id);
                // Sent even when empty, which happens when the IFSC was typed rather than picked.
                params.put(prefs.getBankIdAlt(), bankCode);
                params.put(prefs.getFormatParam(), prefs.getJsonFile());

                // The endpoint is domain + getEkoWs() + getEkoAddRecipient() from the session
                // store; this request goes through BeneficiaryApi rather than WalletApi.
                BeneficiaryApi.getInstance(getActivity()).request(responseListener, prefs.getDomain() + prefs.getEkoWs() + prefs.getEkoAddRecipient(), params);

            } else {
                // Offline popup: both buttons only close it, and nothing is queued.
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void execute() {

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
     * Requires a trimmed user id of at least 10 characters. Empty input gets one message; 1 to 9
     * characters get another. For example, 9 characters fail with err_v_msg_userid, and 10
     * characters pass and clear the error. On failure the field takes focus; an exception counts
     * as failure.
     */
    public final boolean validateUserId() {
        try {
            if (userIdInput.getText().toString().trim().length() < 1) {
                userIdLayout.setError(getString(R.string.err_msg_userid));
                focusView(userIdInput);
                return false;
            } else if (userIdInput.getText().toString().trim().length() <= 9) {
                userIdLayout.setError(getString(R.string.err_v_msg_userid));
                focusView(userIdInput);
                return false;
            } else {
                // Disabling the error also clears any message left from an earlier failed check.
                userIdLayout.setErrorEnabled(false);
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
     * Passes any name that is non-empty after trimming; there is no length or character check.
     */
    public final boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameLayout.setError(getString(R.string.err_msg_acount_name));
                focusView(nameInput);
                return false;
            } else {
                nameLayout.setErrorEnabled(false);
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
     * Passes any account number that is non-empty after trimming; digits and length are not
     * checked.
     */
    public final boolean validateAccountNumber() {
        try {
            if (accountInput.getText().toString().trim().length() < 1) {
                accountLayout.setError(getString(R.string.err_msg_acount_number));
                focusView(accountInput);
                return false;
            } else {
                accountLayout.setErrorEnabled(false);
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
     * Passes any IFSC that is non-empty after trimming; its format is not checked here.
     */
    public final boolean validateIfsc() {
        try {
            if (ifscInput.getText().toString().trim().length() < 1) {
                ifscLayout.setError(getString(R.string.err_msg_ifsc_code));
                focusView(ifscInput);
                return false;
            } else {
                ifscLayout.setErrorEnabled(false);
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
     * Same rule as validateUserId: at least 10 characters after trimming. 0 characters and 1 to 9
     * characters each get their own message.
     */
    public final boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.err_msg_mobilep));
                focusView(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.err_v_msg_mobilep));
                focusView(mobileInput);
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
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
     * Moves focus to the field in error and, only when focus was actually taken, switches the
     * keyboard mode to always visible, undoing the hidden mode set in onCreate.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isShowing check makes repeat calls harmless, so a second request while one is pending
     * does not show the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing; both result callbacks call it first, whatever the
     * outcome.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Handles the add reply. A first value of exactly "0" means success; any other value takes the
     * error popup. In both cases the second value is shown as the message text.
     */
    @Override
    public void onResult(final String Responmessage, final String respomsg2) {
        try {
            // Hidden first, so the progress closes even if building a popup throws.
            hideProgress();
            // A null first value throws here and is only reported to Crashlytics, with no popup
            // shown.
            if (Responmessage.equals("0")) {
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.setTitleColor(Color.parseColor(AppConfig.successColor));
                dialog.setTitle(getString(R.string.success));
                dialog.setMessage(respomsg2);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.successColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void execute() {


                        // Either button leads to the same exit: start AddBeneMain with the custom
                        // transition, then finish the host activity.
                        Intent intent = new Intent(getActivity(), AddBeneMain.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        getActivity().finish();
                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                        // Same exit as the OK button, so the user cannot stay on this form after a
                        // successful add.
                        Intent intent = new Intent(getActivity(), AddBeneMain.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        getActivity().finish();
                    }
                });
                dialog.show();

                // Runs right after show() and without waiting for a button. The user id is kept
                // while the other four fields are cleared.
                nameInput.setText("");
                accountInput.setText("");
                ifscInput.setText("");
                mobileInput.setText("");

            } else {

                // Error popup: the form is left as it was so the user can correct it and retry.
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(respomsg2);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Handles the validate reply. A "RECHARGE" key with a non-null item is read by status in
     * getFirstName: "SUCCESS", "PENDING", "FAILED", or anything else. getLastName holds JSON text
     * or the literal string "null". Branches that return have already shown their popup; every
     * other branch only builds one and falls through to the single show() call at the end.
     */
    @Override
    public void onTransactionResult(String Datakey, String Response, ContactRecord responseItem) {
        try {
            // Hidden before any parsing, so a JSON failure below still closes the progress; it
            // then reaches the catch, and no popup appears.
            hideProgress();
            JSONObject jsonObject = null;
            PopupDialogBuilder dialog;
            // A "RECHARGE" key with a null item does not match "ERROR" either, so it falls to the
            // last branch and shows the Response text.
            if (Datakey.equals("RECHARGE") && responseItem != null) {

                if (responseItem.getFirstName().equals("SUCCESS")) {
                    // Each of the three known statuses stores the item's getPhone() value through
                    // setUserBalance before its popup is built.
                    prefs.setUserBalance(responseItem.getPhone());
                    // The check compares against the four-letter text "null", not a Java null.
                    if (!responseItem.getLastName().equals("null")) {
                        jsonObject = new JSONObject(responseItem.getLastName());
                        // The details sit under a nested "data" object. If "data" is missing, a
                        // JSONException goes straight to the catch and the form is left unchanged.
                        jsonObject = jsonObject.getJSONObject("data");
                        // Stays empty when the reply has no "bank" key, giving "Bank : " with
                        // nothing after it in the message.
                        String bank = "";

                        if (jsonObject.has("recipient_name")) {
                            nameInput.setText(jsonObject.getString("recipient_name"));
                        }
                        if (jsonObject.has("account")) {
                            accountInput.setText(jsonObject.getString("account"));
                        }
                        if (jsonObject.has("ifsc")) {
                            ifscInput.setText(jsonObject.getString("ifsc"));
                        }
                        if (jsonObject.has("bank")) {
                            bank = jsonObject.getString("bank");
                        }

                        // Each of the four keys is optional: a missing key leaves that field as
                        // the user typed it. The popup then reads the fields back, so it shows the
                        // merged values.
                        dialog = new PopupDialogBuilder(getActivity());
                        dialog.setTitleColor(Color.parseColor(AppConfig.successColor));
                        dialog.setTitle(responseItem.getFirstName());
                        // Four labelled lines joined by AppConfig.separator, in the order bank,
                        // name, account, IFSC.
                        dialog.setMessage("Bank : " + bank + AppConfig.separator + "Name : " + nameInput.getText().toString().trim() + AppConfig.separator +
                                "A/C No. : " + accountInput.getText().toString().trim() + AppConfig.separator +
                                "IFSC : " + ifscInput.getText().toString().trim());
                        dialog.setNegativeText(getResources().getString(R.string.cancel));
                        dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                        dialog.setPositiveText(getResources().getString(R.string.ok));
                        dialog.setPositiveColor(Color.parseColor(AppConfig.successColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                        dialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.show();
                        // Returns so that the shared show() at the end does not show this popup a
                        // second time.
                        return;
                    } else {
                        // When the status is SUCCESS but no JSON came back, the error popup shows
                        // the literal text from getLastName and is shown at the end of the method.
                        dialog = new PopupDialogBuilder(getActivity());
                        dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                        dialog.setTitle(responseItem.getFirstName());
                        dialog.setMessage(responseItem.getLastName());
                        dialog.setNegativeText(getResources().getString(R.string.cancel));
                        dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                        dialog.setPositiveText(getResources().getString(R.string.ok));
                        dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                        dialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                    }
                }else if (responseItem.getFirstName().equals("PENDING")) {
                    // PENDING does not fill the form; it only shows the reply's top-level
                    // "message".
                    prefs.setUserBalance(responseItem.getPhone());
                    if (!responseItem.getLastName().equals("null")) {
                        // Unlike SUCCESS, the "message" key is read from the top level, not from
                        // "data". A missing key throws into the catch, and no popup is shown.
                        jsonObject = new JSONObject(responseItem.getLastName());
                        dialog = new PopupDialogBuilder(getActivity());
                        dialog.setTitleColor(Color.parseColor(AppConfig.successColor));
                        dialog.setTitle(responseItem.getFirstName());
                        dialog.setMessage(jsonObject.getString("message"));
                        dialog.setNegativeText(getResources().getString(R.string.cancel));
                        dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                        dialog.setPositiveText(getResources().getString(R.string.ok));
                        dialog.setPositiveColor(Color.parseColor(AppConfig.successColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                        dialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.show();
                        // Returns so that the shared show() does not show this popup a second
                        // time.
                        return;
                    } else {
                        // Built here but shown by the shared show() at the end of the method.
                        dialog = new PopupDialogBuilder(getActivity());
                        dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                        dialog.setTitle(responseItem.getFirstName());
                        dialog.setMessage(responseItem.getLastName());
                        dialog.setNegativeText(getResources().getString(R.string.cancel));
                        dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                        dialog.setPositiveText(getResources().getString(R.string.ok));
                        dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                        dialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                    }
                }
                else if (responseItem.getFirstName().equals("FAILED")) {
                    // FAILED follows the same steps as PENDING: store the value, then show the
                    // top-level "message". It uses the success colours and icon, the same as
                    // PENDING.
                    prefs.setUserBalance(responseItem.getPhone());
                    if (!responseItem.getLastName().equals("null")) {
                        // A missing "message" key throws into the catch, and no popup is shown.
                        jsonObject = new JSONObject(responseItem.getLastName());
                        dialog = new PopupDialogBuilder(getActivity());
                        dialog.setTitleColor(Color.parseColor(AppConfig.successColor));
                        dialog.setTitle(responseItem.getFirstName());
                        dialog.setMessage(jsonObject.getString("message"));
                        dialog.setNegativeText(getResources().getString(R.string.cancel));
                        dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                        dialog.setPositiveText(getResources().getString(R.string.ok));
                        dialog.setPositiveColor(Color.parseColor(AppConfig.successColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                        dialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.show();
                        // Returns so that the shared show() does not show this popup a second
                        // time.
                        return;
                    } else {
                        // Built here but shown by the shared show() at the end of the method.
                        dialog = new PopupDialogBuilder(getActivity());
                        dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                        dialog.setTitle(responseItem.getFirstName());
                        dialog.setMessage(responseItem.getLastName());
                        dialog.setNegativeText(getResources().getString(R.string.cancel));
                        dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                        dialog.setPositiveText(getResources().getString(R.string.ok));
                        dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                        dialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                        dialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void execute() {

                            }
                        });
                    }
                } else {
                    // Any other status shows the status as the title and getLastName as the
                    // message, and does not store a balance.
                    dialog = new PopupDialogBuilder(getActivity());
                    dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                    dialog.setTitle(responseItem.getFirstName());
                    dialog.setMessage(responseItem.getLastName());
                    dialog.setNegativeText(getResources().getString(R.string.cancel));
                    dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                    dialog.setPositiveText(getResources().getString(R.string.ok));
                    dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    dialog.setPositiveCallback(new DialogCallback() {
                        @Override
                        public void execute() {

                        }
                    });
                    dialog.setNegativeCallback(new DialogCallback() {
                        @Override
                        public void execute() {

                        }
                    });
                }
            } else if (Datakey.equals("ERROR")) {
                // An "ERROR" key shows the Response text; this popup looks the same as the one for
                // an unknown key.
                dialog = new PopupDialogBuilder(getActivity());
                dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(Response);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });

            } else {
                // Covers unknown keys, and also "RECHARGE" with a null item.
                dialog = new PopupDialogBuilder(getActivity());
                dialog.setTitleColor(Color.parseColor(AppConfig.errorColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(Response);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setButtonTextColor(Color.parseColor(AppConfig.buttonTextColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveColor(Color.parseColor(AppConfig.errorColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void execute() {

                    }
                });

            }
            // The one show() call for every branch that did not return early. Each such branch
            // assigns dialog, so it is never null here.
            dialog.show();
        } catch (Exception e) {
            // The log line adds the item's text to the TAG.
            FirebaseCrashlytics.getInstance().log(TAG+"  "+responseItem.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
