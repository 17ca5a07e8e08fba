/*
 * Runs a broadband recharge form: onCreate reads the operator code, name and icon from the intent
 * extras, and the user then types a number, an amount and the same amount again. InputWatcher
 * checks each field as it changes, reaching the activity through the static accessors. Tapping
 * recharge runs the operator, number, amount and confirm checks in that order, then opens a
 * confirmation popup whose positive button calls doRecharge. doRecharge posts the form through
 * WalletApi with this activity as its listener, so the reply comes back to onResponse, which hides
 * the progress dialog, updates the stored and shown balance, reports the status in a popup and
 * clears the form.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.request.WalletApi;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.image.ImageLoader;
import app.core.listener.RequestListener;
import app.billing.ContactRecord;
import app.prefs.SessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the recharge button and as its own RequestListener, so the
 * request started in doRecharge reports back to onResponse on this same instance.
 */
public class BroadbandActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = BroadbandActivity.class.getSimpleName();
    public TextView errorNumber;
    public TextView errorAmount;
    public TextView errorConfirm;
    public TextView marqueeText;
    public TextView balanceText;
    public EditText numberInput;
    public EditText amountInput;
    public EditText confirmInput;
    public ImageView iconView;
    public ImageView confirmIcon;
    public TextView operatorView;
    /**
     * operatorName, operatorCode and iconUrl start empty and are replaced only from intent extras
     * in onCreate; an empty or null operatorCode makes validateOperator block every recharge.
     */
    public String operatorName = "";
    public String operatorCode = "";
    public String iconUrl = "";
    /**
     * Created in onCreate; it supplies the request parameter keys, the user token, the endpoint
     * pieces and the stored balance that is read at startup and after each recharge reply.
     */
    public SessionStore dataStore;
    public Button rechargeButton;
    /**
     * Assigned to this activity in onCreate, so doRecharge, validateOperator and the popup code
     * that use it only work after onCreate has run.
     */
    public Context context;
    /**
     * Made non-cancelable in onCreate, so once doRecharge shows it the user cannot dismiss it;
     * only hideProgressDialog at the start of onResponse removes it.
     */
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    /**
     * Set to this in onCreate and passed to WalletApi as the callback target for the recharge
     * request.
     */
    public RequestListener rechargeListener;

    // Static accessors used by the inner classes.
    public static TextView getErrorNumber(BroadbandActivity broadbandActivity) {
        return broadbandActivity.errorNumber;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static EditText getNumberInput(BroadbandActivity broadbandActivity) {
        return broadbandActivity.numberInput;
    }

    public static boolean callValidateAmount(BroadbandActivity broadbandActivity) {
        return broadbandActivity.validateAmount();
    }

    public static TextView getErrorAmount(BroadbandActivity broadbandActivity) {
        return broadbandActivity.errorAmount;
    }

    public static boolean callValidateConfirmAmount(BroadbandActivity broadbandActivity) {
        return broadbandActivity.validateConfirmAmount();
    }

    public static Button getRechargeButton(BroadbandActivity broadbandActivity) {
        return broadbandActivity.rechargeButton;
    }

    public static TextView getErrorConfirm(BroadbandActivity broadbandActivity) {
        return broadbandActivity.errorConfirm;
    }

    public static EditText getAmountInput(BroadbandActivity broadbandActivity) {
        return broadbandActivity.amountInput;
    }

    public static EditText getConfirmInput(BroadbandActivity broadbandActivity) {
        return broadbandActivity.confirmInput;
    }

    public static ImageView getConfirmIcon(BroadbandActivity broadbandActivity) {
        return broadbandActivity.confirmIcon;
    }

    public static String getOperatorCode(BroadbandActivity broadbandActivity) {
        return broadbandActivity.operatorCode;
    }

    public static void callDoRecharge(BroadbandActivity broadbandActivity, String number, String amount, String operatorCode, String field1, String field2) {
        broadbandActivity.doRecharge(number, amount, operatorCode, field1, field2);
    }

    public static boolean callValidateNumber(BroadbandActivity broadbandActivity) {
        return broadbandActivity.validateNumber();
    }

    /**
     * Sends the recharge only when AppHolder reports a connection; otherwise it shows a warning
     * popup and sends nothing, and the progress dialog is never shown. The onClick confirmation
     * passes field1 and field2 as empty strings.
     */
    public final void doRecharge(String number, String amount, String operatorCode, String field1, String field2) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(this.context)) {
                this.progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgressDialog();
                // Every parameter key comes from SessionStore rather than a literal, so renaming a
                // server parameter means changing what the store returns, not this map.
                Map<String, String> map = new HashMap<>();
                map.put(this.dataStore.getApi(), this.dataStore.getUserApiToken());
                map.put(this.dataStore.getMobileNumber2(), number);
                map.put(this.dataStore.getParamCode(), operatorCode);
                map.put(this.dataStore.getAmount2(), amount);
                map.put(this.dataStore.getField1(), field1);
                map.put(this.dataStore.getField2(), field2);
                // Adds the response-format parameter, with its value also taken from SessionStore,
                // alongside the recharge fields.
                map.put(this.dataStore.getFormatParam(), this.dataStore.getJsonFile());
                // The URL is domain, then the v5 part, then the user call, joined with no
                // separator added, so each piece must carry any slashes it needs. The reply
                // arrives through rechargeListener at onResponse.
                WalletApi.getInstance(this.context).sendRequest(this.rechargeListener,
                        this.dataStore.getDomain() + this.dataStore.getV5() + this.dataStore.getUserCall(), map);
            } else {
                // Offline popup. Both listeners are empty, so closing it leaves the typed form
                // untouched and the user can tap recharge again.
                PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(this.context);
                popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check stops a second show call when doRecharge runs while the dialog is
     * already up.
     */
    public final void showProgressDialog() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so onResponse can call this even when no request
     * was in flight.
     */
    public final void hideProgressDialog() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Asks for the always-visible soft input state (value 5) only when the view actually took
     * focus, so a field that refuses focus does not pop up the keyboard.
     */
    public final void requestViewFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(5);
        }
    }

    /**
     * Fails only when the trimmed text is empty, so "   " fails while "abc" passes; this method
     * does no numeric check. On failure it shows the error text with visibility 0 (VISIBLE) and
     * moves focus to the amount field. On success it sets visibility 8 (GONE).
     */
    public final boolean validateAmount() {
        try {
            if (this.amountInput.getText().toString().trim().length() < 1) {
                this.errorAmount.setText(getString(R.string.err_msg_amount));
                this.errorAmount.setVisibility(0);
                requestViewFocus(this.amountInput);
                return false;
            }
            this.errorAmount.setVisibility(8);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Compares the two trimmed strings exactly, so amount "500" with confirm "500" passes, while
     * "500" with "500.0" or "0500" fails. A match shows the check icon and hides the error. A
     * mismatch hides the icon, shows the error and focuses the confirm field.
     */
    public final boolean validateConfirmAmount() {
        try {
            if (this.amountInput.getText().toString().trim().equals(this.confirmInput.getText().toString().trim())) {
                this.confirmIcon.setVisibility(0);
                this.errorConfirm.setVisibility(8);
                return true;
            }
            this.confirmIcon.setVisibility(8);
            this.errorConfirm.setText(getString(R.string.err_msg_confamount));
            this.errorConfirm.setVisibility(0);
            // Because InputWatcher calls this on each keystroke, focus is pulled back to the
            // confirm field after every partial entry that does not match yet.
            requestViewFocus(this.confirmInput);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Same empty-after-trim rule as validateAmount, applied to the number field; length is the
     * only check made here.
     */
    public final boolean validateNumber() {
        try {
            if (this.numberInput.getText().toString().trim().length() < 1) {
                this.errorNumber.setText(getString(R.string.err_msg_number));
                this.errorNumber.setVisibility(0);
                requestViewFocus(this.numberInput);
                return false;
            }
            this.errorNumber.setVisibility(8);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Passes for any non-empty code. Null or "" means the screen was opened without a usable
     * operator extra, so a popup asks the user to select the operator again, and onClick stops
     * before the number and amount checks.
     */
    public final boolean validateOperator() {
        try {
            if (this.operatorCode != null && !this.operatorCode.equals("")) {
                return true;
            }
            PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(this.context);
            popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING));
            popupDialogBuilder.setTitle(getString(R.string.oops));
            popupDialogBuilder.setMessage(getString(R.string.select_op_again));
            popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
            popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
            popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
            popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_WARNING));
            popupDialogBuilder.setAnimation(DialogAnimation.POP);
            popupDialogBuilder.setCancelable(false);
            popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Handles every reply from the recharge request. The progress dialog is hidden first so it
     * never stays up behind a result popup.
     */
    @Override
    public void onResponse(String code, String message, ContactRecord contactRecord) {
        try {
            hideProgressDialog();
            PopupDialogBuilder popupDialogBuilder;
            // Only a "RECHARGE" code carrying a record reaches the status branches. A "RECHARGE"
            // code with a null record falls through to the final else and shows message in a
            // generic popup.
            if (code.equals("RECHARGE") && contactRecord != null) {
                // The record's first name holds the status string and its last name holds the text
                // shown in the popup. SUCCESS, PENDING and FAILED each take the balance from the
                // record; any other status shows a warning and leaves the balance alone.
                if (contactRecord.getFirstName().equals("SUCCESS")) {
                    // The record's phone value is saved as the user's balance, then read back
                    // through getBalance. Double.valueOf(...).toString() shows a whole value such
                    // as 250 as 250.0 after the currency prefix.
                    this.dataStore.setUserBalance(contactRecord.getPhone());
                    this.balanceText.setText(AppConfig.CURRENCY + Double.valueOf(this.dataStore.getBalance()).toString());
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                    popupDialogBuilder.setTitle(contactRecord.getFirstName());
                    popupDialogBuilder.setMessage(contactRecord.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_POSITIVE));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_success), IconVisibility.Visible);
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
                } else if (contactRecord.getFirstName().equals("PENDING")) {
                    // PENDING is shown with the same success colour and icon as SUCCESS; only the
                    // title and message text differ.
                    this.dataStore.setUserBalance(contactRecord.getPhone());
                    this.balanceText.setText(AppConfig.CURRENCY + Double.valueOf(this.dataStore.getBalance()).toString());
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                    popupDialogBuilder.setTitle(contactRecord.getFirstName());
                    popupDialogBuilder.setMessage(contactRecord.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_POSITIVE));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_success), IconVisibility.Visible);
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
                } else if (contactRecord.getFirstName().equals("FAILED")) {
                    // FAILED still refreshes the balance from the record and uses the failed
                    // colour and icon.
                    this.dataStore.setUserBalance(contactRecord.getPhone());
                    this.balanceText.setText(AppConfig.CURRENCY + Double.valueOf(this.dataStore.getBalance()).toString());
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_FAILED));
                    popupDialogBuilder.setTitle(contactRecord.getFirstName());
                    popupDialogBuilder.setMessage(contactRecord.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_FAILED));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_failed), IconVisibility.Visible);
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
                    // Unrecognised status: the popup uses the record's text but the shown balance
                    // is not touched.
                    popupDialogBuilder = new PopupDialogBuilder(this);
                    popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    popupDialogBuilder.setTitle(contactRecord.getFirstName());
                    popupDialogBuilder.setMessage(contactRecord.getLastName());
                    popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                    popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                    popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                    popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_WARNING));
                    popupDialogBuilder.setAnimation(DialogAnimation.POP);
                    popupDialogBuilder.setCancelable(false);
                    popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
                // For any status, the popup is shown and the form is cleared. Each setText("")
                // fires InputWatcher with empty text, which hides the field errors and resets the
                // button label to the plain recharge text.
                popupDialogBuilder.show();
                this.numberInput.setText("");
                this.amountInput.setText("");
                this.confirmInput.setText("");
                this.confirmIcon.setVisibility(8);
            } else if (code.equals("ERROR")) {
                // A server or transport error: the form is kept so the user can retry without
                // retyping.
                popupDialogBuilder = new PopupDialogBuilder(this);
                popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(message);
                popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
                // Any other code, including "RECHARGE" without a record, gets the same warning
                // popup with message, and the form is kept.
                popupDialogBuilder = new PopupDialogBuilder(this);
                popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(message);
                popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(this.context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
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
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.recharge) {
                try {
                    // The && chain stops at the first failing check, so only that field shows its
                    // error and takes focus. For example, an empty number stops before the amount
                    // is looked at.
                    if (validateOperator() && validateNumber() && validateAmount() && validateConfirmAmount()) {
                        PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(this);
                        popupDialogBuilder.setBackgroundColor(Color.parseColor(AppConfig.COLOR_CONFIRM));
                        // Title example: CONFIRM_TITLE + operator name + " " + number, a line
                        // break, then CURRENCY + amount. Number 9876 and amount 500 give two lines
                        // ending in "9876" and "500".
                        popupDialogBuilder.setTitle(AppConfig.CONFIRM_TITLE + this.operatorName + " " + this.numberInput.getText().toString().trim() + "\n" + AppConfig.CURRENCY + this.amountInput.getText().toString().trim());
                        popupDialogBuilder.setMessage(getResources().getString(R.string.recharge_confirm));
                        popupDialogBuilder.setNegativeBtnText(getResources().getString(R.string.cancel));
                        popupDialogBuilder.setNegativeBtnColor(Color.parseColor(AppConfig.COLOR_CANCEL));
                        popupDialogBuilder.setPositiveBtnText(getResources().getString(R.string.Continue));
                        popupDialogBuilder.setPositiveBtnColor(Color.parseColor(AppConfig.COLOR_POSITIVE));
                        popupDialogBuilder.setAnimation(DialogAnimation.POP);
                        popupDialogBuilder.setCancelable(false);
                        // Reuses the drawable already loaded into iconView by ImageLoader, so the
                        // popup shows the operator icon without loading it again.
                        popupDialogBuilder.setIcon(this.iconView.getDrawable(), IconVisibility.Visible);
                        popupDialogBuilder.setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                                // Reads the number and amount again when Continue is tapped rather
                                // than reusing the title text. The two extra fields are sent as
                                // empty strings.
                                BroadbandActivity.callDoRecharge(BroadbandActivity.this, BroadbandActivity.getNumberInput(BroadbandActivity.this).getText().toString().trim(), BroadbandActivity.getAmountInput(BroadbandActivity.this).getText().toString().trim(), BroadbandActivity.getOperatorCode(BroadbandActivity.this), "", "");
                            }
                        });
                        popupDialogBuilder.setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                                // Cancel clears all three inputs and hides the check icon, so the
                                // user starts the entry over.
                                BroadbandActivity.getNumberInput(BroadbandActivity.this).setText("");
                                BroadbandActivity.getAmountInput(BroadbandActivity.this).setText("");
                                BroadbandActivity.getConfirmInput(BroadbandActivity.this).setText("");
                                BroadbandActivity.getConfirmIcon(BroadbandActivity.this).setVisibility(8);
                            }
                        });
                        popupDialogBuilder.show();
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setSoftInputMode(3);
        super.onCreate(bundle);
        setContentView(R.layout.activity_broadband);
        this.context = this;
        this.rechargeListener = this;
        this.dataStore = new SessionStore(this.context);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        try {
            // A missing extra makes get return null, so operatorCode can end up null;
            // validateOperator treats null the same as empty. A wrong-typed extra throws
            // ClassCastException, which is logged here while setup continues.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String selection = (String) extras.get(AppConfig.EXTRA_SELECTION);
                this.operatorCode = (String) extras.get(AppConfig.EXTRA_OPERATOR_CODE);
                this.iconUrl = (String) extras.get(AppConfig.EXTRA_OPERATOR_ICON);
                this.operatorName = (String) extras.get(AppConfig.EXTRA_OPERATOR_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar with the up arrow enabled.
        this.toolbar.setTitle(this.context.getResources().getString(R.string.TITLE_BROADBAND_HOME));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.marqueeText = (TextView) findViewById(R.id.marqueetext);
        this.marqueeText.setSingleLine(true);
        // The notice text from SessionStore is parsed as HTML. Single-line mode plus
        // setSelected(true) is what lets a marquee TextView scroll.
        this.marqueeText.setText(Html.fromHtml(this.dataStore.buildAppNotice()));
        this.marqueeText.setSelected(true);
        this.balanceText = (TextView) findViewById(R.id.balance);
        // Shows the stored balance in the same CURRENCY + Double text form that onResponse uses
        // after each recharge.
        this.balanceText.setText(AppConfig.CURRENCY + Double.valueOf(this.dataStore.getBalance()).toString());
        this.iconView = (ImageView) findViewById(R.id.icon);
        ImageLoader.loadImage(this.iconView, this.iconUrl, null);
        this.operatorView = (TextView) findViewById(R.id.input_op);
        this.operatorView.setText(this.operatorName);
        this.numberInput = (EditText) findViewById(R.id.input_number);
        // Runs after setContentView, so the number field exists and takes the first focus.
        requestViewFocus(this.numberInput);
        this.errorNumber = (TextView) findViewById(R.id.errorNumber);
        this.amountInput = (EditText) findViewById(R.id.input_amount);
        this.errorAmount = (TextView) findViewById(R.id.errorinputAmount);
        this.errorConfirm = (TextView) findViewById(R.id.errorinputConf);
        this.confirmInput = (EditText) findViewById(R.id.input_conf);
        this.confirmIcon = (ImageView) findViewById(R.id.icon_check);
        this.rechargeButton = (Button) findViewById(R.id.recharge);
        // The recharge view is the same one stored in rechargeButton; onClick tells it apart by
        // its id.
        findViewById(R.id.recharge).setOnClickListener(this);
        // Each watcher stores the field it serves, so one InputWatcher class can route changes
        // from all three inputs by view id.
        this.numberInput.addTextChangedListener(new InputWatcher(this.numberInput));
        this.amountInput.addTextChangedListener(new InputWatcher(this.amountInput));
        this.confirmInput.addTextChangedListener(new InputWatcher(this.confirmInput));
        getWindow().setSoftInputMode(3);
    }

    /**
     * Gives live feedback as the user types. An empty field only hides its error, a non-empty
     * field is checked, and a lone "0" in the amount or confirm field is erased.
     */
    public class InputWatcher implements TextWatcher {
        public View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Routes by the id of the field this watcher was built with, in this order: amount,
            // confirm, number. Other ids are ignored.
            int id = this.view.getId();
            if (id != R.id.input_amount) {
                if (id != R.id.input_conf) {
                    if (id == R.id.input_number) {
                        try {
                            // Erasing the number hides its error instead of showing one, so
                            // clearing the field does not flash a warning. Any non-empty text
                            // passes validateNumber, which hides the error.
                            if (BroadbandActivity.getNumberInput(BroadbandActivity.this).getText().toString().trim().isEmpty()) {
                                BroadbandActivity.getErrorNumber(BroadbandActivity.this).setVisibility(8);
                            } else {
                                BroadbandActivity.callValidateNumber(BroadbandActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().log(BroadbandActivity.getLogTag() + "  input_pn");
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                } else if (BroadbandActivity.getConfirmInput(BroadbandActivity.this).getText().toString().trim().isEmpty()) {
                    // An empty confirm field hides its error and resets the button label to the
                    // plain recharge text.
                    BroadbandActivity.getErrorConfirm(BroadbandActivity.this).setVisibility(8);
                    BroadbandActivity.getRechargeButton(BroadbandActivity.this).setText(BroadbandActivity.this.getString(R.string.recharges));
                } else {
                    // Checking happens on every keystroke. With amount "500", typing "5" or "50"
                    // shows the mismatch error, and "500" shows the check icon. Changing the
                    // amount later does not recheck the confirm field; the recharge tap does.
                    BroadbandActivity.callValidateConfirmAmount(BroadbandActivity.this);
                    // A lone "0" is erased. The setText("") call fires this watcher again with
                    // empty text, which hides the error and resets the button label.
                    if (BroadbandActivity.getConfirmInput(BroadbandActivity.this).getText().toString().trim().equals("0")) {
                        BroadbandActivity.getConfirmInput(BroadbandActivity.this).setText("");
                    } else {
                        // Puts the amount on the button, for example recharge text + two spaces +
                        // CURRENCY + "500". The amount field is read, not the confirm field, so
                        // the label shows the amount even while the two still differ.
                        BroadbandActivity.getRechargeButton(BroadbandActivity.this).setText(BroadbandActivity.this.getString(R.string.recharges) + "  " + AppConfig.CURRENCY + BroadbandActivity.getAmountInput(BroadbandActivity.this).getText().toString().trim());
                    }
                }
            } else if (BroadbandActivity.getAmountInput(BroadbandActivity.this).getText().toString().trim().isEmpty()) {
                // An empty amount hides its error, so deleting the amount shows no warning.
                BroadbandActivity.getErrorAmount(BroadbandActivity.this).setVisibility(8);
            } else {
                BroadbandActivity.callValidateAmount(BroadbandActivity.this);
                // The check runs first and passes for "0", then the field is cleared. The
                // resulting empty-text call hides the amount error.
                if (BroadbandActivity.getAmountInput(BroadbandActivity.this).getText().toString().trim().equals("0")) {
                    BroadbandActivity.getAmountInput(BroadbandActivity.this).setText("");
                }
            }
        }
    }
}
