/*
 * Collects a new payee's name, mobile number, account number and bank code in four fields, checks
 * them, and sends them to the server either to register the payee or to submit them for
 * verification. Taps arrive in onClick, which runs the validators in a fixed order before calling
 * addBeneficiary, submitBeneficiary (after a yes/no popup), lookupIfsc or the bank search dialog.
 * Each network method builds a parameter map whose keys and URL parts come from SessionStore,
 * shows the shared progress dialog, and passes this fragment as the listener. Replies return
 * through onResult, keyed by a request tag, and onApiResponse, keyed by a status code. Those
 * handlers close the progress dialog and then show a popup, open the OTP screen, reveal the search
 * icon or notify the DataListener callbacks. The search dialog and its filter share the bankNames
 * list, which is rebuilt from BankRegistry.banks on every load.
 */
package app.ipay.beneficiary;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.billing.ContactRecord;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import com.app.dialog.DialogButtonListener;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import com.app.ipay.registry.BankRegistry;
import com.app.ipay.requests.AddBeneficiaryApiRequest;
import com.app.ipay.requests.BeneficiarySubmitApiRequest;
import com.app.ipay.requests.IfscLookupApiRequest;
import app.ipay.requests.StatusApiRequest;
import app.core.listener.DataListener;
import com.app.listener.DialogCallback;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import com.brirovo.R;
import com.brirovo.telnobex.activity.IPayOTPActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler and as the receiver for both reply interfaces, so every request
 * started here reports back into this same instance.
 */
public class IpayBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, DialogCallback {

    /**
     * Passed to Crashlytics as a log line just before each recorded exception, so reports can be
     * tied to this screen.
     */
    public static final String TAG = IpayBeneficiaryFragment.class.getSimpleName();

    /**
     * Fixed values that the validate popup passes into submitBeneficiary as its second and third
     * arguments.
     */
    public String serviceCode = "504";
    public String productCode = "1";


    public EditText nameField;
    public TextView nameErrorView;
    public EditText mobileField;
    public EditText ifscField;
    public EditText accountNumberField;
    public TextView mobileErrorView;
    public TextView ifscErrorView;
    public TextView accountErrorView;
    public ImageView img;

    /**
     * A single dialog shared by every request. It is made non-cancelable in onCreate, so the user
     * cannot close it while a call runs. It is closed only through dismissProgress in the reply
     * handlers.
     */
    public ProgressDialog progressDialog;

    public SessionStore sessionStore;
    /**
     * After onCreate, both listener fields point at this fragment. transferListener is handed to
     * the submit request, and serviceListener to the lookup, register and status requests.
     */
    public DialogCallback transferListener;
    public ResponseListener serviceListener;

    public View rootView;
    /**
     * These are notified when a reply tagged "TXN" reaches onResult. Three are copied from
     * AppConfig in onCreate, and any that is null is skipped.
     */
    public DataListener secondaryTxnCallback;
    public DataListener tertiaryTxnCallback;
    public DataListener quaternaryTxnCallback;
    public DataListener primaryTxnCallback;
    /**
     * Names shown in the bank search dialog. The list is replaced rather than edited by
     * loadBankNames and by the filter, so a tapped position indexes the list that is currently on
     * screen.
     */
    public ArrayList<String> bankNames;
    public ListView bankListView;
    public ArrayAdapter<String> adapter;
    public EditText searchField;
    /**
     * Holds the builder of the most recently opened search dialog.
     */
    public AlertDialog.Builder alertDialog;
    /**
     * A label inside the search dialog that repeats the bank code picked from the list.
     */
    public TextView ifscView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens. focusField switches it to always
        // visible once a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Both listener fields must be set here, before any tap can reach the network methods,
        // because those methods hand the fields to the request classes.
        serviceListener = this;
        transferListener = this;
        secondaryTxnCallback = AppConfig.SECONDARY_CALLBACK;
        tertiaryTxnCallback = AppConfig.TERTIARY_CALLBACK;
        quaternaryTxnCallback = AppConfig.QUATERNARY_CALLBACK;
        // Resets the shared transfer mode each time the fragment is created. addBeneficiary later
        // overwrites it with the entered bank code.
        AppConfig.TRANSFER_MODE = "IFSC";
        sessionStore = new SessionStore(getActivity());
        // Created once, so showProgress and dismissProgress always check and toggle the same
        // instance.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The keyboard-hidden mode is applied again here, because the view is rebuilt without
        // onCreate running again after returning from the back stack.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_ipay_createbene, container, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);

        nameField = (EditText) rootView.findViewById(R.id.input_name);
        nameErrorView = (TextView) rootView.findViewById(R.id.errorinputName);

        mobileField = (EditText) rootView.findViewById(R.id.input_mobile);
        mobileErrorView = (TextView) rootView.findViewById(R.id.errorinputMobile);

        ifscField = (EditText) rootView.findViewById(R.id.input_ifsc);
        img=(ImageView) rootView.findViewById(R.id.search);
        // The search icon stays hidden until a reply tagged "LOAD" reaches onResult, which makes
        // it visible.
        img.setVisibility(View.GONE);
        ifscErrorView = (TextView) rootView.findViewById(R.id.errorinputIfsc);

        accountNumberField = (EditText) rootView.findViewById(R.id.input_number);
        accountErrorView = (TextView) rootView.findViewById(R.id.errorinputNumber);


        // Each watcher keeps its own field so that afterTextChanged can pick the matching
        // validator by view id.
        nameField.addTextChangedListener(new FieldErrorWatcher(nameField));
        mobileField.addTextChangedListener(new FieldErrorWatcher(mobileField));
        accountNumberField.addTextChangedListener(new FieldErrorWatcher(accountNumberField));
        ifscField.addTextChangedListener(new FieldErrorWatcher(ifscField));

        // Tapping the bank code field starts a server lookup keyed by the account number, in
        // addition to focusing the field.
        rootView.findViewById(R.id.input_ifsc).setOnClickListener(this);
        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on the id of the tapped view. Each case has its own try, so a failure in
            // one action only prints and never reaches the outer Crashlytics report.
            switch (v.getId()) {
                case R.id.btn_add:
                    try {
                        // The && chain short-circuits, so checks run in the order account, code,
                        // name, mobile, and only the first failure shows its error and takes
                        // focus. Example: with account "123" and a blank name, only the account
                        // error appears, because the name is never checked.
                        if (validateAccountNumber() && validateIfsc() && validateName() && validateMobile()) {
                            // The values are trimmed exactly as the validators measured them, so
                            // the server receives the same text that passed the checks.
                            addBeneficiary(nameField.getText().toString().trim(), mobileField.getText().toString().trim(), accountNumberField.getText().toString().trim(), ifscField.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_validate:
                    try {
                        // The same four checks must pass before the confirmation popup is built,
                        // so the user is never asked to confirm invalid input.
                        if (validateAccountNumber() && validateIfsc() && validateName() && validateMobile()) {
                            PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                            popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                            popupDialogBuilder.setTitle(getActivity().getResources().getString(R.string.title));
                            popupDialogBuilder.setMessage(getActivity().getResources().getString(R.string.IPAY_VALID_TEXT));
                            popupDialogBuilder.setNegativeText(getString(R.string.no));
                            popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                            popupDialogBuilder.setPositiveText(getString(R.string.yes));
                            popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                            popupDialogBuilder.setAnimation(DialogAnimation.POP);
                            popupDialogBuilder.setCancelable(false);
                            popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                            popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    // The field values are read when the Yes button is pressed.
                                    // The request id is the current time in milliseconds written
                                    // as decimal digits, so each press sends a new id. serviceCode
                                    // and productCode fill the paramCode and amount slots.
                                    submitBeneficiary(mobileField.getText().toString().trim(), serviceCode, productCode, "" + System.currentTimeMillis(), accountNumberField.getText().toString().trim(), ifscField.getText().toString().trim());
                                }


                            });
                            // The No button's callback is empty, so declining starts no request.
                            popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                            popupDialogBuilder.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.input_ifsc:
                    try {
                        // A lookup needs only a valid account number (at least 5 trimmed
                        // characters). The other fields are not checked yet.
                        if (validateAccountNumber()) {
                            lookupIfsc(accountNumberField.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.search:
                    try {
                        // Opening the bank list is gated by the same account-number check as the
                        // lookup.
                        if (validateAccountNumber()) {
                            showBankSearchDialog(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Applies three rules to the trimmed mobile text. Empty shows the required message; 1 to 9
     * characters shows the invalid message; 10 or more passes. Example: "98765" has length 5,
     * fails the second branch and shows the invalid message. Digits are not checked here.
     */
    public final boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                mobileErrorView.setText(getString(R.string.err_msg_mobile));
                mobileErrorView.setVisibility(View.VISIBLE);
                // Moves focus to the failing field, which can also bring up the keyboard through
                // focusField.
                focusField(mobileField);
                return false;
            } else if (mobileField.getText().toString().trim().length() <= 9) {
                mobileErrorView.setText(getString(R.string.err_msg_vmobile));
                mobileErrorView.setVisibility(View.VISIBLE);
                focusField(mobileField);
                return false;
            } else {
                mobileErrorView.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception counts as a failed check, so the && chain in onClick stops and no
            // request is sent.
            return false;
        }

    }

    /**
     * Passes when the trimmed name has at least one character. The content itself is not checked.
     */
    public final boolean validateName() {
        try {
            if (nameField.getText().toString().trim().length() < 1) {
                nameErrorView.setText(getString(R.string.err_msg_acount_name));
                nameErrorView.setVisibility(View.VISIBLE);
                focusField(nameField);
                return false;
            } else {
                nameErrorView.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

    }

    /**
     * Requires at least 5 trimmed characters. Example: "1234" fails and "12345" passes. Letters
     * are not rejected here.
     */
    public final boolean validateAccountNumber() {
        try {
            if (accountNumberField.getText().toString().trim().length() < 5) {
                accountErrorView.setText(getString(R.string.err_msg_acount_number));
                accountErrorView.setVisibility(View.VISIBLE);
                focusField(accountNumberField);
                return false;
            } else {
                accountErrorView.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Requires only a non-blank bank code. Its length and format are not checked.
     */
    public final boolean validateIfsc() {
        try {
            if (ifscField.getText().toString().trim().length() < 1) {
                ifscErrorView.setText(getString(R.string.err_msg_ifsc));
                ifscErrorView.setVisibility(View.VISIBLE);
                focusField(ifscField);
                return false;
            } else {
                ifscErrorView.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The keyboard mode changes only if the view actually accepted focus. Otherwise the hidden
     * state set in onCreate stays in place.
     */
    public final void focusField(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The isShowing guard stops the dialog from being shown twice when two requests start back to
     * back.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is already closed, so the reply handlers can call it on every
     * reply, including replies to checkTransactionStatus, which never opens the dialog.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }


    /**
     * message is a status code, message2 an error text, and response a ContactRecord whose fields
     * carry the reply. The first name holds a status word, the last name the popup text, and the
     * email a value copied into the name field.
     */
    @Override
    public void onApiResponse(String message, String message2, ContactRecord response) {
        try {
            // Closed before any branch runs, so the dialog goes away even when the record is null
            // or a later step throws.
            dismissProgress();
            // Both the literal code and a non-null record are required. The code with a null
            // record falls through to the last else branch, which shows message2.
            if (message.equals("RVB0") && response != null) {
                PopupDialogBuilder popupDialogBuilder;
                // Status words are compared exactly and case-sensitively. Example: "success" in
                // lower case skips the first three branches and gets the warning style.
                if(response.getFirstName().equals("SUCCESS")){
                    // Starts a status request before the form is updated. Its reply arrives later
                    // through serviceListener and shows no progress dialog.
                    checkTransactionStatus();
                    // Setting the text fires FieldErrorWatcher, which runs validateName again on
                    // the new value.
                    nameField.setText(response.getEmail());

                    popupDialogBuilder = new PopupDialogBuilder(getActivity());
                    popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    // The popup title is the raw status code from the reply, not a string
                    // resource.
                    popupDialogBuilder.setTitle(message);
                    popupDialogBuilder.setMessage(response.getLastName());
                    popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                    popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                    popupDialogBuilder.setPositiveText(getString(R.string.ok));
                    popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                }else if(response.getFirstName().equals("PENDING")) {

                    // A pending reply uses the same colour and icon as success, but it starts no
                    // status request and leaves the name field unchanged.
                    popupDialogBuilder = new PopupDialogBuilder(getActivity());
                    popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setTitle(message);
                    popupDialogBuilder.setMessage(response.getLastName());
                    popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                    popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                    popupDialogBuilder.setPositiveText(getString(R.string.ok));
                    popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                }else if(response.getFirstName().equals("FAILED")){
                    // A failed reply is the only case styled with the failure colour and icon.
                    popupDialogBuilder = new PopupDialogBuilder(getActivity());
                    popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.FAILED_COLOR));
                    popupDialogBuilder.setTitle(message);
                    popupDialogBuilder.setMessage(response.getLastName());
                    popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                    popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                    popupDialogBuilder.setPositiveText(getString(R.string.ok));
                    popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.FAILED_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_failed), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                } else {

                    // Any other status word gets the warning style, with the record's text as the
                    // message.
                    popupDialogBuilder = new PopupDialogBuilder(getActivity());
                    popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder.setTitle(message);
                    popupDialogBuilder.setMessage(response.getLastName());
                    popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                    popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                    popupDialogBuilder.setPositiveText(getString(R.string.ok));
                    popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                }
                // A single show call serves all four branches, because each one assigns
                // popupDialogBuilder.
                popupDialogBuilder.show();

            }else if (message.equals("ERROR")) {
                // An "ERROR" code and any other unknown code both show message2 under the oops
                // title, so the two look the same to the user.
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(message2);
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            } else {
                // Covers every code that is neither the success code with a record nor "ERROR".
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(message2);
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * request is a tag naming which call replied, and response is that call's text. Unknown tags
     * are treated as errors and their text is shown.
     */
    @Override
    public void onResult(String request, String response) {
        try {
            // Closed before any branch runs, so the progress dialog never outlives a reply.
            dismissProgress();
            PopupDialogBuilder popupDialogBuilder;
            // Runs after a registration reply. The fields are cleared on both outcomes, and
            // because the fields are now blank the watchers hide any error labels instead of
            // showing required messages.
            if (request.equals("ADD")) {
                nameField.setText("");
                mobileField.setText("");
                accountNumberField.setText("");
                ifscField.setText("");

                if (!(response.equals("1"))) {
                    // any other response continues with OTP verification
                    Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
                    // The reply text is passed on to the OTP screen, and the resend flag is sent
                    // as the string "false".
                    intent.putExtra(AppConfig.EXTRA_MESSAGE, response);
                    intent.putExtra(AppConfig.EXTRA_RESEND_OTP, "false");
                    getActivity().startActivity(intent);
                    // Finishing this activity removes the cleared form, so Back from the OTP
                    // screen does not return to it.
                    getActivity().finish();
                    // Called right after startActivity and finish so that Android applies these
                    // animations to this switch.
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                } else {
                    // Only the exact reply "1" is treated as complete. It shows a fixed success
                    // message, and no OTP step follows.
                    popupDialogBuilder = new PopupDialogBuilder(getActivity());
                    popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setTitle(getString(R.string.success));
                    popupDialogBuilder.setMessage("Transaction Successful");
                    popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                    popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                    popupDialogBuilder.setPositiveText(getString(R.string.ok));
                    popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), IconVisibility.Visible);
                    popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    popupDialogBuilder.show();

                }

            } else if (request.equals("TXN")) {
                // Every non-null callback receives the same arguments, in the order quaternary,
                // tertiary, primary, secondary.
                if (quaternaryTxnCallback != null) {
                    quaternaryTxnCallback.onData(sessionStore, null, "1", "2");
                }
                if (tertiaryTxnCallback != null) {
                    tertiaryTxnCallback.onData(sessionStore, null, "1", "2");
                }
                if (primaryTxnCallback != null) {
                    primaryTxnCallback.onData(sessionStore, null, "1", "2");
                }
                if (secondaryTxnCallback != null) {
                    secondaryTxnCallback.onData(sessionStore, null, "1", "2");
                }
            } else if (request.equals("LOAD")) {
                // A "LOAD" reply only reveals the bank search icon. No popup is shown.
                img.setVisibility(View.VISIBLE);
            }else {

                // Any other tag shows the reply text itself as the error message.
                popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(response);
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The parameter names are not fixed strings here: each key comes from a SessionStore getter,
     * so the field names sent depend on the stored session. The reply goes to transferListener.
     */
    public final void submitBeneficiary(String mobile, String paramCode, String amount, String reqId, String field1, String field2) {
        try {
            // When offline, no progress dialog opens and only the no-connection popup is shown.
            if (ConnectivityChecker.isConnected(getActivity())) {

                progressDialog.setMessage(getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();

                // Every request in this fragment sends the user token and device id under
                // session-supplied keys, alongside its own fields.
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getMobileNumber2(), mobile);
                params.put(sessionStore.getParamCode(), paramCode);
                params.put(sessionStore.getAmount2(), amount);
                params.put(sessionStore.getReqId(), reqId);
                params.put(sessionStore.getField1(), field1);
                params.put(sessionStore.getField2(), field2);
                params.put(sessionStore.getFormatParam(), sessionStore.getDeviceId());

                // The URL is built by plain concatenation of three stored parts. No separator is
                // added here, so any slashes must already be in the stored values.
                BeneficiarySubmitApiRequest.getInstance(getActivity()).execute(transferListener, sessionStore.getDomain() + sessionStore.getV5() + sessionStore.getRechargeKey(), params);
            } else {
                // The same no-connection popup is built in each network method. Its buttons start
                // nothing.
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {

                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Sends only the account number, with the token and device id. Its reply comes back through
     * serviceListener.
     */
    public final void lookupIfsc(String account) {
        try {
            if (ConnectivityChecker.isConnected(getActivity())) {

                progressDialog.setMessage(getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getAccount(), account);
                params.put(sessionStore.getFormatParam(), sessionStore.getDeviceId());

                // Uses the ipay path prefix with the bank-details part, unlike submitBeneficiary,
                // which uses a different path.
                IfscLookupApiRequest.getInstance(getActivity()).execute(serviceListener, sessionStore.getDomain() + sessionStore.getIpayWs() + sessionStore.getBankDetails(), params);

            } else {
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Registers the payee under the remitter id stored in the session. The reply reaches onResult,
     * where the "ADD" branch clears the form.
     */
    public final void addBeneficiary(String _name, String _mobile, String _account_number, String _ifsc_code) {

        try {
            if (ConnectivityChecker.isConnected(getActivity())) {
                // Replaces the "IFSC" value set in onCreate with the entered code, and does so
                // only when online.
                AppConfig.TRANSFER_MODE = _ifsc_code;
                progressDialog.setMessage(getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getRemitterId(), sessionStore.getIpayId());
                params.put(sessionStore.getIpayBeneficiaryName(), _name);
                params.put(sessionStore.getIpayBeneficiaryMobile(), _mobile);
                params.put(sessionStore.getBeneficiaryAccountNo(), _account_number);
                params.put(sessionStore.getIpayIfsc(), _ifsc_code);
                params.put(sessionStore.getFormatParam(), sessionStore.getDeviceId());

                // The request goes out through serviceListener, so its outcome is handled by this
                // fragment's reply methods.
                AddBeneficiaryApiRequest.getInstance(getActivity()).execute(serviceListener, sessionStore.getDomain() + sessionStore.getIpayWs() + sessionStore.getBeneficiaryRegisterUrl(), params);

            } else {
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds a dialog with a search box and a list of bank names from BankRegistry. Tapping a name
     * copies its bank code into the form.
     */
    public void showBankSearchDialog(Context context) {

        try {
            View dialogView = View.inflate(context, R.layout.abc_dialog, null);
            // Loaded before the adapter is made, so the dialog opens with the full, unfiltered
            // list.
            loadBankNames();
            this.ifscView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            this.bankListView = (ListView) dialogView.findViewById(R.id.banklist);
            // The adapter is bound to the list object that bankNames points to at this moment.
            this.adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
            this.searchField = (EditText) dialogView.findViewById(R.id.search_field);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    ListView listView;
                    ArrayAdapter arrayAdapter;
                    // An empty query restores the full list from the registry.
                    if (charSequence.length() == 0) {
                        loadBankNames();
                        IpayBeneficiaryFragment ipayBeneficiaryFragment = IpayBeneficiaryFragment.this;
                        listView = ipayBeneficiaryFragment.bankListView;
                        arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, IpayBeneficiaryFragment.this.bankNames);
                    } else {
                        // rebuild the full list, then keep only names containing the typed text
                        loadBankNames();
                        // Matching is a case-insensitive substring test. Example: typing "BAN"
                        // becomes "ban" and keeps every name containing "Bank" in any case.
                        String query = charSequence.toString().toLowerCase();
                        // Sized to the full list, which is the most the filter can keep.
                        ArrayList<String> arrayList = new ArrayList<>(IpayBeneficiaryFragment.this.bankNames.size());
                        for (int i4 = 0; i4 < IpayBeneficiaryFragment.this.bankNames.size(); i4++) {
                            String str = IpayBeneficiaryFragment.this.bankNames.get(i4);
                            if (str.toLowerCase().contains(query)) {
                                arrayList.add(str);
                            }
                        }
                        // Empties the full list just rebuilt, then points bankNames at the
                        // filtered copy, so later taps index the filtered names.
                        IpayBeneficiaryFragment.this.bankNames.clear();
                        IpayBeneficiaryFragment.this.bankNames = arrayList;
                        listView = IpayBeneficiaryFragment.this.bankListView;
                        arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, IpayBeneficiaryFragment.this.bankNames);
                    }
                    // A new adapter is attached on every keystroke, so the list always shows the
                    // current bankNames.
                    listView.setAdapter(arrayAdapter);
                    IpayBeneficiaryFragment.this.adapter.notifyDataSetChanged();
                }
            });
            this.bankListView.setAdapter(this.adapter);
            this.bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View viewObject, int pos, long itemClickId) {
                    // Finds the tapped name in the registry and takes the first entry whose name
                    // is equal. If no entry matches, both code fields stay unchanged.
                    if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
                        for (int i = 0; i < BankRegistry.banks.size(); i++) {
                            // Reads from bankNames, which after filtering is the list shown on
                            // screen, so the position matches what was tapped.
                            if (BankRegistry.banks.get(i).getBankName().equals(IpayBeneficiaryFragment.this.bankNames.get(pos))) {
                                // Writing the code into the form field fires its watcher, which
                                // validates it and hides the code error.
                                IpayBeneficiaryFragment.this.ifscField.setText(BankRegistry.banks.get(i).getIfsc());
                                IpayBeneficiaryFragment.this.ifscView.setText(BankRegistry.banks.get(i).getIfsc());
                                return;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            // Both buttons have empty handlers. AlertDialog closes itself on either press, and any
            // code already picked stays in the field.
            builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            // Keeps the builder, not the dialog created from it.
            this.alertDialog = builder;
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Creates a new list on every call instead of clearing the old one, so an adapter built
     * earlier keeps its own copy. A null or empty registry yields an empty list.
     */
    public final void loadBankNames() {
        this.bankNames = new ArrayList<>();
        if (BankRegistry.banks != null && BankRegistry.banks.size() > 0) {
            for (int i = 0; i < BankRegistry.banks.size(); i++) {
                this.bankNames.add(i, BankRegistry.banks.get(i).getBankName());
            }
        }
    }

    /**
     * Validates a field live after each edit. A blank field only hides its error rather than
     * showing the required message, so clearing the form leaves no errors on screen. A non-blank
     * field runs the full validator, which can show an error and move focus.
     */
    public class FieldErrorWatcher implements TextWatcher {
        public View view;

        public FieldErrorWatcher(View view1) {
            this.view = view1;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The watched view's id selects which field and which validator to use. An id not
                // listed here does nothing.
                switch (view.getId()) {
                    case R.id.input_name:
                        if (!nameField.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            nameErrorView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_number:
                        // A non-blank account number shorter than 5 characters shows its error
                        // while the user is still typing.
                        if (!accountNumberField.getText().toString().trim().isEmpty()) {
                            validateAccountNumber();
                        } else {
                            accountErrorView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_ifsc:
                        if (!ifscField.getText().toString().trim().isEmpty()) {
                            validateIfsc();
                        } else {
                            ifscErrorView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_mobile:
                        // Typing a mobile number shows the invalid message until the tenth
                        // character is entered.
                        if (!mobileField.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        } else {
                            mobileErrorView.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are printed and recorded, so a bad edit never crashes the screen.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Requests status details for the customer id stored in the session, sent under the mobile
     * key. No progress dialog opens here, and the reply handlers still call dismissProgress, which
     * does nothing when nothing is showing.
     */
    public final void checkTransactionStatus() {
        try {
            if (ConnectivityChecker.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(sessionStore.getApi(), sessionStore.getUserApiToken());
                params.put(sessionStore.getIpayMobile(), sessionStore.getIpayCustomerId());
                params.put(sessionStore.getFormatParam(), sessionStore.getDeviceId());

                // Uses the same ipay path prefix as the lookup and register calls, followed by the
                // stored remitter-details part.
                StatusApiRequest.getInstance(getActivity()).execute(serviceListener, sessionStore.getDomain() + sessionStore.getIpayWs() + sessionStore.getRemitterDetails(), params);
            } else {
                // When offline, this no-connection popup is shown as well as the success popup
                // from onApiResponse that triggered the check.
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity());
                popupDialogBuilder.setTitleColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeText(getString(R.string.cancel));
                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.BUTTON_TEXT_COLOR));
                popupDialogBuilder.setPositiveText(getString(R.string.ok));
                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
