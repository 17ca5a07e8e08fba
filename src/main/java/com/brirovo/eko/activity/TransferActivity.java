/*
 * Collects an amount, an identity proof number and a pincode for a transfer to a payee whose bank
 * details arrive as intent extras, then sends it to the server once a device location fix exists
 * and the user confirms. onCreate reads the extras, binds the views and radio groups, and calls
 * fetchLocation, which asks for location permission if needed and fills the latitude, longitude,
 * accuracy and combined location fields. onClick validates the three inputs and the location,
 * shows a confirmation dialog, and submitTransfer posts the request with this activity as the
 * ResponseListener. onResult hides the progress dialog and shows a dialog for each status. On
 * "EKO" it also clears the inputs, logs in again and clears CacheManager. FieldWatcher reruns the
 * same validators on every edit, so errors appear while the user types.
 */
package com.brirovo.eko.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.api.request.LoginManager;
import app.prefs.SessionStore;
import app.main.transfer.repository.BankRepository;
import app.core.remit.listener.TransactionCallback;
import app.core.remit.requests.CacheManager;
import app.core.remit.requests.RequestManager;
import app.core.utils.GpsTracker;
import app.core.utils.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, response listener and permission callback, so the
 * buttons, the callback field and the permission request all lead back to this one instance.
 */
public class TransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Used as the label on Crashlytics log entries written in the catch blocks below.
     */
    public static final String TAG = TransferActivity.class.getSimpleName();
    /**
     * transferMode starts at "2", the value the imps radio button sets, and location stays empty
     * until fetchLocation gets a fix; onClick refuses to submit while location is null or empty.
     */
    public String userId, bankName, payeeName, accountNumber, ifsc, transferMode = "2", referenceId, longitude = "", latitude = "", accuracy = "", pin = "", location = "";
    public EditText amountInput, proofInput, pincodeInput;
    public TextInputLayout amountLayout, proofLayout, pincodeLayout;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView payeeNameView, bankNameView, accountNameView, accountNumberView, ifscView;
    public ProgressDialog progressDialog;
    public Context context;
    public ResponseListener callback;
    public RadioGroup transferModeGroup;
    /**
     * Starts at "1", the value the pan radio button sets, so validateProof checks the proof as a
     * PAN until the user picks aadhaar.
     */
    public String proofType = "1";
    public RadioGroup proofTypeGroup;
    /**
     * The trackers are copied from static AppConfig fields in onCreate and may be null; each is
     * null-checked before dispatch when leaving the screen.
     */
    public DataListener primaryTracker;
    public TransactionCallback auxTracker;
    public DataListener secondaryTracker, tertiaryTracker;

    /**
     * SessionStore supplies both the request parameter names and their values, plus the domain and
     * path parts that submitTransfer and refreshAccount join into URLs.
     */
    public SessionStore apiKeys;
    /**
     * Returns true below Android M, where location permission is granted at install, or when both
     * fine and coarse are already granted. Otherwise it starts a request with code 1 and returns
     * false, so fetchLocation stops and onRequestPermissionsResult resumes it. Any exception is
     * logged and also yields false.
     */
    public final boolean checkLocationPermission() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are requested together even when only one is missing, so
                    // onRequestPermissionsResult always gets the pair back.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                }
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(""+TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
    /**
     * Does nothing while permission is still pending or the device is offline; the buttons and the
     * previous location values then stay as they were.
     */
    public final void fetchLocation() {
        try {
            if (checkLocationPermission()) {
                // GpsTracker is created before the connectivity check, so it exists even on the
                // offline path, where it is simply unused.
                GpsTracker gps = new GpsTracker(context);
                if (ConnectivityChecker.isConnected(context)) {
                    // check if GPS enabled

                    if (gps.canGetLocation()) {
                        double lat = gps.getLatitude();
                        double lon = gps.getLongitude();
                        float acc = gps.getAccuracy();
                        // Stores each value as text for the request. For example, lat 12.5, lon
                        // 77.25 and accuracy 10.0 give location "12.5,77.25,10.0".
                        latitude = "" + lat;
                        longitude = "" + lon;
                        accuracy = "" + acc;
                        location = lat + "," + lon + "," + acc  ;
                        if (AppConfig.DEBUG)
                            Log.e("lat", latitude);
                        if (AppConfig.DEBUG)
                            Log.e("long", longitude);
                        if (AppConfig.DEBUG)
                            Log.e("accuracy", accuracy);
                        if (AppConfig.DEBUG)
                            Log.e("pin", pin);
                        // With a fix, the transfer button replaces the refresh button, so a
                        // transfer can only be started after a location has been read.
                        findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_refersh).setVisibility(View.GONE);
                    } else {
                        // can't get location
                        // GPS or Network is not enabled
                        // Ask user to enable GPS/network in settings
                        findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                        // Without a fix, the refresh button takes its place so the user can retry
                        // after turning location on in settings.
                        findViewById(R.id.btn_refersh).setVisibility(View.VISIBLE);
                        showGpsSettingsDialog();
                    }
                }
            }
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded so calling it when nothing is showing, as onResult does after every response, is
     * harmless.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Field1 is filled from the field this.userId rather than the userId parameter. The only
     * caller passes that same field, so the two match.
     */
    public final void submitTransfer(final String amount, final String userId, final String transferMode,
                                final String proofType, final String proof, final String pincode, final String location) {
        try {
            if (ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // The progress dialog is not cancelable and stays up until onResult calls
                // hideProgress.
                showProgress();

                // transfer details joined with underscores into a single request value
                final String customerParam = transferMode + "_" + referenceId + "_" + proofType + "_" + proof + "_" + pincode + "_" + location;

                Map<String, String> params = new HashMap<String, String>();
                // Every key comes from SessionStore, so the parameter names are resolved at
                // runtime and not fixed in this class.
                params.put(apiKeys.getApi(), apiKeys.getUserApiToken());
                params.put(apiKeys.getMobileNumber2(), apiKeys.getCustomerId2());
                params.put(apiKeys.getParamCode(), "89");
                params.put(apiKeys.getAmt(), amount);
                params.put(apiKeys.getField1(), this.userId);
                params.put(apiKeys.getField2(), customerParam);
                params.put(apiKeys.getFormatParam(), apiKeys.getJsonFile());

                // The URL is domain, then version segment, then endpoint, joined without
                // separators. The response reaches onResult through callback, which is this
                // activity.
                RequestManager.getInstance(context).execute(callback, apiKeys.getDomain() + apiKeys.getV5() + apiKeys.getEkoRecharge(), params);
            } else {
                // The offline branch shows no progress dialog, and both buttons have empty
                // listeners, so closing the popup is all they do.
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                dialogBuilder.setTitle(getString(R.string.oops));
                dialogBuilder.setMessage(getString(R.string.no_internet_connection));
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_WARNING));
                dialogBuilder.setAnimation(DialogAnimation.POP);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialogBuilder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG+" ONRECHCALL");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The keyboard is forced open only when the view actually took focus; validators call this on
     * whichever field failed.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Guarded so a second call while a request is running does not show the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Not cancelable, so only the Settings button closes it. After returning from the location
     * settings screen, the refresh button calls fetchLocation again.
     */
    public final void showGpsSettingsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getResources().getString(R.string.gpssetting));
        builder.setMessage(getApplicationContext().getResources().getString(R.string.gps_enable));
        builder.setCancelable(false);
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1);
                    }
                });
        builder.show();
    }

    /**
     * Logs in again with the stored user name, password and device id. It passes this activity as
     * the listener, so its outcome is delivered to onResult like a transfer response.
     */
    public final void refreshAccount() {
        try {
            if (ConnectivityChecker.isConnected(context)) {

                Map<String, String> params = new HashMap<>();
                // As in submitTransfer, both the parameter names and the values are read from
                // SessionStore.
                params.put(apiKeys.getUserId(), apiKeys.getUserName());
                params.put(apiKeys.getPassword(), apiKeys.getUserPass());
                params.put(apiKeys.getIpAddress(), apiKeys.getDeviceId());
                params.put(apiKeys.getFormatParam(), apiKeys.getJsonFile());

                // The last argument reuses the same domain and version prefix as submitTransfer,
                // with the login endpoint appended.
                LoginManager.getInstance(context).login(callback, apiKeys.getUserName(), apiKeys.getUserPass(), true, apiKeys.getDomain() + apiKeys.getV5() + apiKeys.getUserLogins(), params);
            } else {
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                dialogBuilder.setTitle(getString(R.string.oops));
                dialogBuilder.setMessage(getString(R.string.no_internet_connection));
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_WARNING));
                dialogBuilder.setAnimation(DialogAnimation.POP);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialogBuilder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks run in order: empty, below the minimum from BankRepository.limits, then above the
     * limit stored in SessionStore. With min "100" and limit "25000", "50" shows the minimum
     * message, "30000" shows err_amt_valid and "500" passes. A non-numeric entry makes parseDouble
     * throw, and the callers catch that.
     */
    public final boolean validateAmount() {
        if (amountInput.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.err_amt));
            focusView(amountInput);
            return false;
        } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(BankRepository.limits.getMinAmount())) {
            // Uses the server-supplied minimum message instead of a string resource, so its
            // wording comes from BankRepository.limits.
            amountLayout.setError("    " + BankRepository.limits.getMinAmountMessage());
            focusView(amountInput);
            return false;
        } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(apiKeys.getEkoLimit())) {
            amountLayout.setError(getString(R.string.err_amt_valid));
            focusView(amountInput);
            return false;
        } else {
            // Turning the error off clears any message a failed check left on the layout.
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Requires at least six characters after trimming: "56000" fails with err_msg_v_pincode and
     * "560001" passes. There is no upper length or digit check here. Exceptions are logged and
     * count as invalid.
     */
    public final boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeLayout.setError(getString(R.string.err_msg_pincode));
                focusView(pincodeInput);
                return false;
            } else if (pincodeInput.getText().toString().trim().length() <=5) {
                pincodeLayout.setError(getString(R.string.err_msg_v_pincode));
                focusView(pincodeInput);
                return false;
            } else {
                pincodeLayout.setErrorEnabled(false);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Branches on proofType. A value other than "1" or "2" skips every check and returns true.
     */
    public final boolean validateProof() {
        if (proofType.equals("2")) {//aadhaar
            if (proofInput.getText().toString().trim().length() < 1) {
                proofLayout.setError(getString(R.string.err_msg_aadhaar));
                focusView(proofInput);
                return false;
            } else if (!Validator.isValidAadhaar(proofInput.getText().toString().trim()) || proofInput.getText().toString().trim().length() < 12) {
                proofLayout.setError(getString(R.string.err_msg_v_aadhaar));
                focusView(proofInput);
                return false;
            } else {
                proofLayout.setErrorEnabled(false);
            }
        } else if (proofType.equals("1")) {
            if (proofInput.getText().toString().trim().length() < 1) {
                proofLayout.setError(getString(R.string.err_msg_pan));
                focusView(proofInput);
                return false;
            } else if (!Validator.isValidPan(proofInput.getText().toString().trim())) {
                proofLayout.setError(getString(R.string.err_msg_v_pan));
                focusView(proofInput);
                return false;
            } else {
                proofLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * hideProgress runs first, so every status closes the waiting dialog. "SUCCESS" does nothing
     * more, "EKO" and "PENDING" get success styling, "FAILED" uses the status as its title, and
     * any other status falls to a warning popup showing the message.
     */
    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            if (status.equals("SUCCESS")) {

            } else if (status.equals("EKO")) {
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                dialogBuilder.setTitle(getString(R.string.success));
                dialogBuilder.setMessage(message);
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                dialogBuilder.setAnimation(DialogAnimation.POP);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialogBuilder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                dialogBuilder.show();

                // Clearing the inputs fires FieldWatcher, so the validators run again on the
                // now-empty fields and may set their error messages.
                proofInput.setText("");
                pincodeInput.setText("");
                amountInput.setText("");
                // Logs in again after the transfer and then clears CacheManager. The login result
                // comes back through this same method.
                refreshAccount();
                CacheManager.getInstance(context).clear();
            } else if (status.equals("PENDING")) {
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                dialogBuilder.setTitle(getString(R.string.success));
                dialogBuilder.setMessage(message);
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                dialogBuilder.setAnimation(DialogAnimation.POP);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialogBuilder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                dialogBuilder.show();
            } else if (status.equals("FAILED")) {
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_FAILED));
                dialogBuilder.setTitle(status);
                dialogBuilder.setMessage(message);
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_FAILED));
                dialogBuilder.setAnimation(DialogAnimation.POP);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                dialogBuilder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                dialogBuilder.show();
            } else {
                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                dialogBuilder.setTitle(getString(R.string.oops));
                dialogBuilder.setMessage(message);
                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_WARNING));
                dialogBuilder.setAnimation(DialogAnimation.POP);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialogBuilder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dispatches to each non-null tracker before the activity closes. The three trackers get the
     * same arguments, and auxTracker gets its own.
     */
    @Override
    public void onBackPressed() {
        if (primaryTracker != null)
            primaryTracker.dispatch(apiKeys, null,"1","2");
        if (secondaryTracker != null)
            secondaryTracker.dispatch(apiKeys,null,"1","2");
        if (auxTracker != null)
            auxTracker.dispatch("0","0","0");

        if (tertiaryTracker != null)
            tertiaryTracker.dispatch(apiKeys, null,"1","2");
        super.onBackPressed();
        finish();
    }

    /**
     * Each case has its own try, so a failure inside one button's work is printed but not
     * recorded. The outer catch only sees errors from the switch itself.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Retries the location fix after the user returns from settings or grants
                // permission.
                case R.id.btn_refersh:
                    try {
                        fetchLocation();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_transfer:
                    try {
                        // userId is null when the activity started without extras, and then a tap
                        // on transfer does nothing.
                        if (userId != null) {
                            // The || short-circuits, so only the first failing field in the order
                            // proof, pincode, amount shows its error and takes focus. A missing
                            // location returns with no message.
                            if (!validateProof() ||
                                    !validatePincode() ||
                                    !validateAmount() || location==null || location.length()==0) {
                                return;
                            } else {
                                DialogBuilder.PopupDialogBuilder dialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                                dialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                                dialogBuilder.setTitle(accountNumber);
                                // For payee "A", account "123" and amount "500", this reads "A(
                                // 123 )", then AppConfig.SEPARATOR, the rupee sign and "500".
                                dialogBuilder.setMessage(payeeName + "( " + accountNumber + " )" + AppConfig.SEPARATOR + context.getResources().getString(R.string.ruppe_sign) + amountInput.getText().toString().trim());
                                dialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                                dialogBuilder.setNegativeTextColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                                dialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                                dialogBuilder.setPositiveTextColor(Color.parseColor(AppConfig.COLOR_WARNING));
                                dialogBuilder.setAnimation(DialogAnimation.POP);
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                                dialogBuilder.setPositiveListener(new DialogCallback() {
                                    @Override
                                    public void onAction() {
                                        // The fields are read again when the user confirms, so the
                                        // request uses their current trimmed text.
                                        submitTransfer(amountInput.getText().toString().trim(), userId, transferMode, proofType, proofInput.getText().toString().trim(), pincodeInput.getText().toString().trim(), location);
                                    }
                                });
                                dialogBuilder.setNegativeListener(new DialogCallback() {
                                    @Override
                                    public void onAction() {
                                        // Cancelling clears only the amount, and the watcher then
                                        // reruns validateAmount on the empty field.
                                        amountInput.setText("");
                                    }
                                });
                                dialogBuilder.show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG+" onck");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The order matters: context, callback, apiKeys and progressDialog must be set before
     * fetchLocation or a request can use them, and the layout must be set before any findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and focusView later switches it to always visible when a
        // field fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transfer);

        context = this;
        callback = this;
        primaryTracker = AppConfig.PRIMARY_TRACKER;
        secondaryTracker=AppConfig.SECONDARY_TRACKER;
        // The aux tracker comes from a separate AppConfig field and uses the TransactionCallback
        // dispatch signature.
        auxTracker=AppConfig.transactionCallback;
        tertiaryTracker=AppConfig.TERTIARY_TRACKER;
        apiKeys = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow dispatches to the trackers and then calls onBackPressed, which
        // dispatches to them before finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (primaryTracker != null)
                    primaryTracker.dispatch(apiKeys, null,"1","2");
                if (secondaryTracker != null)
                    secondaryTracker.dispatch(apiKeys, null,"1","2");
                if (auxTracker != null)
                    auxTracker.dispatch("0","0","0");

                if (tertiaryTracker != null)
                    tertiaryTracker.dispatch(apiKeys, null,"1","2");
                onBackPressed();
            }
        });

        amountLayout = (TextInputLayout) findViewById(R.id.input_layout_amount);
        amountInput = (EditText) findViewById(R.id.input_amt);
        proofLayout = (TextInputLayout) findViewById(R.id.input_layout_proof);
        proofInput = (EditText) findViewById(R.id.input_proof);
        pincodeLayout = (TextInputLayout) findViewById(R.id.input_layout_pincode);
        pincodeInput = (EditText) findViewById(R.id.input_pincode);

        payeeNameView = (TextView) findViewById(R.id.name);
        bankNameView = (TextView) findViewById(R.id.bankname);
        accountNameView = (TextView) findViewById(R.id.acname);
        accountNumberView = (TextView) findViewById(R.id.acno);
        ifscView = (TextView) findViewById(R.id.ifsc);

        try {
            // Extras are cast to String. A failure here is only printed, leaving the fields null,
            // and a null userId then blocks transfers.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                userId = (String) bundle.get(AppConfig.EXTRA_USER_ID);
                bankName = (String) bundle.get(AppConfig.EXTRA_BANK_NAME);
                payeeName = (String) bundle.get(AppConfig.EXTRA_PAYEE_NAME);
                accountNumber = (String) bundle.get(AppConfig.EXTRA_ACCOUNT_NUMBER);
                ifsc = (String) bundle.get(AppConfig.EXTRA_IFSC);
                referenceId = (String) bundle.get(AppConfig.EXTRA_REFERENCE_ID);
                payeeNameView.setText("Paying to \n" + payeeName);
                bankNameView.setText("Bank : " + bankName);
                accountNameView.setText("A/C Name : " + payeeName);
                accountNumberView.setText("A/C Number : " + accountNumber);
                ifscView.setText("IFSC Code : " + ifsc);
                // Location is fetched only when extras exist, after the views are bound, because
                // fetchLocation toggles the two buttons.
                fetchLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        transferModeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // imps maps to "2" and neft to "1". Any other checked id leaves the current transferMode
        // unchanged.
        transferModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.imps:
                        transferMode = "2";
                        break;

                    case R.id.neft:
                        transferMode = "1";
                        break;
                }
            }
        });

        proofTypeGroup = (RadioGroup) findViewById(R.id.radiogroupproof);
        // Switching the proof type changes the hint and the rule validateProof uses, but keeps the
        // typed text and does not revalidate it until the next edit.
        proofTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.pan:
                        proofType = "1";
                        proofInput.setHint(getResources().getString(R.string.imps_pan));
                        break;

                    case R.id.aadhaar:
                        proofType = "2";
                        proofInput.setHint(getResources().getString(R.string.imps_aadhaar));
                        break;
                }
            }
        });

        // Both buttons go to onClick, which tells them apart by view id.
        findViewById(R.id.btn_transfer).setOnClickListener(this);
        findViewById(R.id.btn_refersh).setOnClickListener(this);

        // Each watcher holds its own view so onTextChanged can pick the matching validator.
        proofInput.addTextChangedListener(new FieldWatcher(proofInput));
        pincodeInput.addTextChangedListener(new FieldWatcher(pincodeInput));
        amountInput.addTextChangedListener(new FieldWatcher(amountInput));
    }

    /**
     * Both permissions are first set to granted and then overwritten by the actual results. An
     * empty result, as from an interrupted request, therefore leaves both marked granted, and
     * fetchLocation runs, where checkLocationPermission checks the real state again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            try {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // If either permission is denied, for example fine denied and coarse granted, the
                // snackbar path runs.
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                } else {
                    // The snackbar stays until dismissed, and its action opens this app's system
                    // settings page so the user can grant location there.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.deny), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Show", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Validates the field it was built for on every text change, keyed by that view's id.
     * Exceptions such as a non-numeric amount are logged, not thrown.
     */
    public class FieldWatcher implements TextWatcher {

        public View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An id not listed here does nothing, so a watcher on any other view is inert.
            switch (view.getId()) {
                case R.id.input_amt:
                    try {
                        validateAmount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG+" ON_TEXTCH");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.input_pincode:
                    try {
                        validatePincode();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.input_proof:
                    try {
                        validateProof();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
