/*
 * Runs the OTP step of an RBL money-transfer refund. onCreate reads the original transaction's
 * fields from the intent extras, shows them with the sender name and limit held in SessionStore,
 * and sends a balance request. The re-OTP button calls requestOtp, and the submit button checks
 * the OTP field and then calls submitRefund. Each request builds a map whose keys are parameter
 * names read from SessionStore and posts it to a URL joined from the domain, a service path and an
 * endpoint, passing this activity as the listener. Every reply comes back to onResult, which
 * branches on the response code to show a dialog, refresh the views or start the next request.
 */
package com.brirovo.rbldmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.brirovo.R;

import app.api.request.LoginManager;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import com.app.network.rbl.BalanceRequest;
import com.app.network.rbl.OtpRequest;
import com.app.network.rbl.RefundRequest;
import com.app.network.rbl.StatusRequest;
import app.prefs.SessionStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the submit and re-OTP buttons, and as the ResponseListener
 * for every request it starts, so all server replies arrive in onResult.
 */
public class RBLRefundActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used as the message logged to Crashlytics just before each caught exception is recorded.
     */
    public static final String TAG = RBLRefundActivity.class.getSimpleName();
    /**
     * Compared to the session gender with case-sensitive equals, so only an exact "FEMALE" selects
     * the woman icon.
     */
    public String femaleGender = "FEMALE";

    /**
     * Set to this activity in onCreate and used for dialogs, resources and the finish casts; it is
     * null until onCreate runs.
     */
    public Context context;
    public SessionStore userSession;
    /**
     * Both are copied from AppConfig statics in onCreate and either may be null, so the "SUCCESS"
     * branch checks each one before calling it.
     */
    public DataListener callback, fallbackCallback;
    /**
     * Holds this activity; handing it to every request is what routes each reply into onResult.
     */
    public ResponseListener responseListener;

    /**
     * Shown only by requestOtp and submitRefund, and dismissed at the start of onResult.
     */
    public ProgressDialog progressDialog;

    public TextView backButton, senderNameView, limitView, bankNameView, accountNumberView, ifscView, accountTypeView, amountView, otpErrorView;
    public ImageView genderIcon;
    public EditText otpInput;

    /**
     * Filled from the intent extras and left null when the bundle or a key is missing. The first
     * five are sent unchanged by requestOtp and submitRefund; bankName, accountNumber and ifscCode
     * are only displayed.
     */
    public String otpRequestId, customerId, payeeId, amount, accountType, bankName, accountNumber, ifscCode;

    static {
        // Runs once when the class loads, before any instance's onCreate, so the vector drawables
        // used by dialogs and icons can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Dispatches on the exact, case-sensitive response code. A null response throws on equals
     * after the progress dialog is already hidden, and the catch block records it.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            // Comes before any branch so every reply, error replies included, closes a progress
            // dialog left open by requestOtp or submitRefund; it does nothing when none is
            // showing.
            hideProgress();
            DialogBuilder.PopupDialogBuilder mainDialogBuilder;

            // "RT0" shows the server's message in a success dialog and does not start any further
            // request.
            if (response.equals("RT0")) {
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.success));
                mainDialogBuilder.setMessage(message);
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);

                // Both button callbacks have empty bodies, so neither button starts any action in
                // this activity.
                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
                // Clears the field so a new OTP has to be typed before submitting.
                otpInput.setText("");
            } else if (response.equals("VRT0")) {
                // After a validated refund, the sender status and then the login data are
                // requested again, so the name, limit and balance shown on this screen reflect the
                // refund. Both replies come back through onResult as "QR0" and "SUCCESS", which
                // refresh the views without showing a dialog; "SUCCESS" follows the stored status,
                // so the tabs below redraw the new limit.
                submitStatusRequest();
                // Builds the same success dialog as the "RT0" branch; the status request has
                // already been issued by this point.
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.success));
                mainDialogBuilder.setMessage(message);
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });

                mainDialogBuilder.show();
                // With the field empty, pressing submit again fails validateOtp, so the same OTP
                // cannot be sent twice without being retyped.
                otpInput.setText("");
            } else if (response.equals("SUCCESS")) {
                // Both callbacks receive the same session and arguments; neither depends on the
                // other being present.
                if (fallbackCallback != null) {
                    fallbackCallback.updateBalance(userSession, null, "1", "2");
                }

                if (callback != null) {
                    callback.updateBalance(userSession, null, "1", "2");
                }
                // Returning here skips the refundFlag assignment below.
                return;
            } else if (response.equals("QR0")) {
                // "QR0" shows no dialog; it copies the refreshed name and limit from the session
                // into the views.
                senderNameView.setText(userSession.getSenderName());
                // The limit is passed through Double and printed with its toString, so a stored
                // limit of 5000 is shown as the AVAILLIMIT text followed by "5000.0". A value that
                // does not parse throws, the catch block records it, and fetchRefundDetails is
                // skipped.
                limitView.setText(context.getResources().getString(R.string.AVAILLIMIT)+Double.valueOf(userSession.getSenderLimit()).toString());
                // Chains the next request, so a "QR0" reply is always followed by a fresh login
                // request whenever the network is available.
                fetchRefundDetails();
                return;
            } else if (response.equals("ERROR")) {
                // "ERROR" puts the server message in a dialog with the error colour and warning
                // icon.
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(message);
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                // Shows the same dialog as the "ERROR" branch, so an unknown code looks the same
                // to the user.
                mainDialogBuilder.show();
                // Returns before the flag is set, so an error reply leaves refundFlag unchanged.
                return;
            } else {
                // Catches every code not matched above, including lower-case variants such as
                // "rt0", since equals is case-sensitive.
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(message);
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
                return;
            }
            // Only the "RT0" and "VRT0" branches reach this line, because every other branch
            // returns first.
            AppConfig.refundFlag = 1;
        } catch (Exception e) {
            // Any exception thrown while building a dialog or updating a view ends up here, so one
            // bad reply does not crash the screen.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests the sender's status without showing the progress dialog. Its parameters are the API
     * token, the RBL session and the RBL customer value, which is sent under the mobile key.
     */
    public final void submitStatusRequest() {
        try {
            if (ConnectivityChecker.Companion.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<String, String>();

                // Keys come from the session, so the wire parameter names can change without
                // changing this code. HashMap keeps only the last value if two getters return the
                // same name.
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getRblSessionId(), userSession.getRblSession());
                params.put(userSession.getRblMobile(), userSession.getRblCustomer());
                params.put(userSession.getFormatParam(), userSession.getJsonFile());

                StatusRequest transactionInstance = StatusRequest.getInstance(context);
                // The URL is a plain concatenation, so any slash between the parts has to be part
                // of the stored values.
                transactionInstance.execute(responseListener, userSession.getDomain() + userSession.getRblWs() + userSession.getRblQueryReg(), params);

            } else {
                // When offline nothing is sent and only this dialog appears. The other request
                // methods in this class show the same dialog in the same case, and none of them
                // retries.
                DialogBuilder.PopupDialogBuilder mainDialogBuilder;
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Does not call super. It opens the tabs screen with a new intent and finishes this one, so
     * pressing back does not return to this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, RBLTabsActivity.class));
        ((Activity) context).finish();
    }

    /**
     * Handles only the two buttons registered at the end of onCreate; any other view id falls
     * through without effect.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_submit:
                    if (validateOtp()) {
                        // The OTP is trimmed before sending, matching the trimmed length check in
                        // validateOtp.
                        submitRefund(otpRequestId, customerId, amount, payeeId, accountType, otpInput.getText().toString().trim());
                    }
                    break;
                case R.id.re_otp:
                    // Sends the same five fields without checking the OTP field, since this asks
                    // the server for a new OTP.
                    requestOtp(otpRequestId, customerId, amount, payeeId, accountType);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard whenever this window gains focus, so the OTP field can be
        // filled at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_rblrefund);
        context = RBLRefundActivity.this;
        // Must be set before fetchBalanceInfo runs below, or that request would be given a null
        // listener.
        responseListener = this;
        callback = AppConfig.DEFAULT_CALLBACK;
        fallbackCallback = AppConfig.FALLBACK_CALLBACK;

        // Uses the application context, so the store does not hold a reference to this activity.
        userSession = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // The progress dialog cannot be cancelled. It is dismissed only through hideProgress,
        // which runs at the top of onResult.
        progressDialog.setCancelable(false);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        // The on-screen back control does the same as onBackPressed: it opens the tabs screen and
        // finishes this one.
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RBLTabsActivity.class));
                ((Activity) context).finish();
            }
        });
        senderNameView = (TextView) findViewById(R.id.sendername);
        limitView = (TextView) findViewById(R.id.limit);
        bankNameView = (TextView) findViewById(R.id.bankname);
        accountNumberView = (TextView) findViewById(R.id.acno);
        ifscView = (TextView) findViewById(R.id.ifsc);
        accountTypeView = (TextView) findViewById(R.id.type);
        amountView = (TextView) findViewById(R.id.amt);
        otpInput = (EditText) findViewById(R.id.input_otp);
        otpErrorView = (TextView) findViewById(R.id.errorinputOTP);

        // An exception in this block skips the remaining steps, including the balance request, and
        // is only printed, not sent to Crashlytics.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Each extra is cast to String, so an extra of another type throws
                // ClassCastException and the fields and views after it are left unset.
                otpRequestId = (String) bundle.get(AppConfig.EXTRA_OTP_REQUEST_ID);
                customerId = (String) bundle.get(AppConfig.EXTRA_CUSTOMER_ID);
                payeeId = (String) bundle.get(AppConfig.EXTRA_PAYEE_ID);
                amount = (String) bundle.get(AppConfig.EXTRA_AMOUNT);
                accountType = (String) bundle.get(AppConfig.EXTRA_ACCOUNT_TYPE);
                bankName = (String) bundle.get(AppConfig.EXTRA_BANK_NAME);
                accountNumber = (String) bundle.get(AppConfig.EXTRA_ACCOUNT_NUMBER);
                ifscCode = (String) bundle.get(AppConfig.EXTRA_IFSC_CODE);

                bankNameView.setText(bankName);
                accountNumberView.setText(accountNumber);
                ifscView.setText(ifscCode);
                accountTypeView.setText(accountType);
                // String concatenation turns a missing amount into the text "null", so the view
                // shows the prefix followed by "null".
                amountView.setText(AppConfig.AMOUNT_PREFIX + amount);
            }

            // genderIcon is never bound to a view, so guard against null
            if (genderIcon != null && userSession.getGender().equals(femaleGender)) {
                genderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }

            // Sender name and limit come from the session, not from the extras, so they are shown
            // even without a bundle.
            senderNameView.setText(userSession.getSenderName());
            limitView.setText(context.getResources().getString(R.string.AVAILLIMIT)+Double.valueOf(userSession.getSenderLimit()).toString());

            // Runs only after the views are bound, because an offline result opens a dialog that
            // uses context.
            fetchBalanceInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached outside the try block, so both buttons still work even when setting up the
        // extras or the session views fails.
        findViewById(R.id.re_otp).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * This method requests the account balance for the RBL session. It is sent without showing the
     * progress dialog, so onResult's hideProgress has nothing to dismiss for it.
     */
    public final void fetchBalanceInfo() {
        try {
            if (ConnectivityChecker.Companion.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<String, String>();

                // Sends only the token, the RBL session and the format; unlike the status request,
                // no customer value is included.
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getRblSessionId(), userSession.getRblSession());
                params.put(userSession.getFormatParam(), userSession.getJsonFile());

                BalanceRequest transactionInstance = BalanceRequest.getInstance(context);
                // Uses the getRblKeep endpoint under the same RBL service path as the other RBL
                // requests.
                transactionInstance.execute(responseListener, userSession.getDomain() + userSession.getRblWs() + userSession.getRblKeep(), params);

            } else {
                DialogBuilder.PopupDialogBuilder mainDialogBuilder;
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * This method asks the server to send a refund OTP for the original transaction. It carries
     * the same identifying fields as submitRefund but no OTP, and its reply arrives as "RT0". The
     * progress dialog is shown before the request and is hidden only in onResult.
     */
    public final void requestOtp(String otpRequestId, String customerId, String amount, String payeeId, String accountType) {
        // The connectivity check and the request instance both use the application context here,
        // while the dialogs use the activity.
        try {
            if (ConnectivityChecker.Companion.isNetworkAvailable(getApplicationContext())) {
                // The message is set before showing, and showProgress does nothing if the dialog
                // is already open from an earlier request.
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getRblSessionId(), userSession.getRblSession());
                // The RBL customer value goes under the remit-code key here, not under the mobile
                // key used by the status request.
                params.put(userSession.getRblRemitCode(), userSession.getRblCustomer());
                // The screen's fields map to server keys as follows: otpRequestId under the
                // original reference number, customerId under the original ack number, payeeId
                // under the bene code, and accountType under the remittance type.
                params.put(userSession.getRblOriginalTransRefNo(), otpRequestId);
                params.put(userSession.getRblOriginalAckNo(), customerId);
                params.put(userSession.getRblBeneCode(), payeeId);
                params.put(userSession.getRblAmounts(), amount);
                params.put(userSession.getRblRemittanceType(), accountType);
                params.put(userSession.getFormatParam(), userSession.getJsonFile());

                OtpRequest transactionInstance = OtpRequest.getInstance(getApplicationContext());
                // Goes to getRblRefundTrans; submitRefund posts the same fields plus the OTP to a
                // different endpoint.
                transactionInstance.execute(responseListener, userSession.getDomain() + userSession.getRblWs() + userSession.getRblRefundTrans(), params);

            } else {
                DialogBuilder.PopupDialogBuilder mainDialogBuilder;
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Callers must check the OTP first; onClick does so through validateOtp. The progress dialog
     * stays up until onResult receives the reply.
     */
    public final void submitRefund(String otpRequestId, String customerId, String amount, String payeeId, String accountType, String otp) {
        try {
            if (ConnectivityChecker.Companion.isNetworkAvailable(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getRblSessionId(), userSession.getRblSession());
                params.put(userSession.getRblRemitCode(), userSession.getRblCustomer());
                params.put(userSession.getRblOriginalTransRefNo(), otpRequestId);
                params.put(userSession.getRblOriginalAckNo(), customerId);
                params.put(userSession.getRblBeneCode(), payeeId);
                params.put(userSession.getRblAmounts(), amount);
                params.put(userSession.getRblRemittanceType(), accountType);
                // The only key that is not also sent by requestOtp.
                params.put(userSession.getRblOtp(), otp);
                params.put(userSession.getFormatParam(), userSession.getJsonFile());

                RefundRequest transactionInstance = RefundRequest.getInstance(getApplicationContext());
                // Posts to the validate endpoint; the reply handled by the "VRT0" branch is what
                // starts the status and login refresh.
                transactionInstance.execute(responseListener, userSession.getDomain() + userSession.getRblWs() + userSession.getRblValidateRefundTrans(), params);

            } else {
                DialogBuilder.PopupDialogBuilder mainDialogBuilder;
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check prevents a dismiss call on a dialog that was never shown, such as after
     * the balance or status requests.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void focusInput(View view) {
        // The input mode is changed only when the view actually takes focus; otherwise the call
        // has no further effect.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        // The check stops a second show call when a request starts while the dialog from an
        // earlier one is still open.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * This method logs in again with the stored user name, password and device id to refresh
     * session data after a refund. Its reply is handled by the "SUCCESS" branch of onResult.
     */
    public final void fetchRefundDetails() {
        // Uses the credentials and device id kept in the session; the same user name and password
        // are passed both as arguments and inside the params map.
        try {
            if (ConnectivityChecker.Companion.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<String, String>();

                params.put(userSession.getUserId(), userSession.getUserName());
                params.put(userSession.getPassword(), userSession.getUserPass());
                params.put(userSession.getIpAddress(), userSession.getDeviceId());
                params.put(userSession.getFormatParam(), userSession.getJsonFile());

                LoginManager loginInstance = LoginManager.getInstance(context);
                // The URL uses the V5 path and the user-login endpoint, not the RBL service path
                // used by the other requests.
                loginInstance.login(responseListener, userSession.getUserName(), userSession.getUserPass(), true, userSession.getDomain() + userSession.getV5() + userSession.getUserLogins(), params);

            } else {
                DialogBuilder.PopupDialogBuilder mainDialogBuilder;
                mainDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                mainDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setTitle(getString(R.string.oops));
                mainDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                mainDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                mainDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.WHITE_COLOR));
                mainDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                mainDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.ERROR_COLOR));
                mainDialogBuilder.setAnimation(DialogAnimation.POP);
                mainDialogBuilder.setCancelable(false);
                mainDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                mainDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });

                mainDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only when the trimmed OTP has at least one character. It also shows or hides
     * the error label and moves focus to the field when the check fails.
     */
    public final boolean validateOtp() {
        try {
            // Example: input "   " trims to "", length 0, so the error is shown and false is
            // returned; "4821" has length 4, so the label is hidden and true is returned.
            if (otpInput.getText().toString().trim().length() < 1) {
                otpErrorView.setText(getString(R.string.err_msg_rbl_otp));
                otpErrorView.setVisibility(View.VISIBLE);

                // Moves the cursor back to the OTP field so the user can type the missing code
                // right away.
                focusInput(otpInput);
                return false;
            } else {
                // Hiding the label on success clears an error left over from an earlier failed
                // attempt.
                otpErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception, so a failure during the check means no refund request
        // is sent.
        return false;
    }
}
