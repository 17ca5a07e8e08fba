/*
 * Lets the user name a payee by typing a number or by scanning a code, then posts that payee to
 * the server and, on a 200 reply, opens QRScannerActivity with the response. Typing goes through
 * NumberTextWatcher, which runs checkInput and calls requestPayment once the trimmed text is
 * exactly 10 characters. Scanning goes through onClick, checkPermissions and QrCodeActivity;
 * onActivityResult decrypts the result with the session key, parses it as JSON and calls
 * requestPayment. requestPayment registers this activity as listener, so onResult gets the reply,
 * closes the progress dialog requestPayment opened and shows a dialog for every non-200 status.
 */
package com.brirovo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.brirovo.qrcodescanner.QrCodeActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.ResponseListener;
import com.payapp.network.RequestManager;
import app.prefs.SessionStore;
import com.payapp.utils.Decryptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ALL entry suppresses every inspection warning for the class, not only unused-member ones.
 */
@SuppressWarnings({"unused", "ALL"})
public class ScanPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Toolbar toolbar;
    // Set to this activity in onCreate and used wherever a Context is needed, including the casts
    // to Activity in onResult.
    public Context context;

    public EditText inputNumber;
    public TextView errorText;

    // Created non-cancelable in onCreate, so once requestPayment shows it the user cannot close
    // it; dismissProgress, called at the start of onResult, closes it.
    public ProgressDialog progressDialog;
    // Supplies the decryption key, the JSON field name, the user name that payees are compared
    // against, and every request key and URL part used by requestPayment.
    public SessionStore session;
    // Points at this activity, so the reply to the POST sent in requestPayment arrives in
    // onResult.
    public ResponseListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        context = this;
        resultListener = this;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.pay));
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inputNumber = (EditText) findViewById(R.id.input_number);
        focusAndShowKeyboard(inputNumber);
        errorText = (TextView) findViewById(R.id.errorNumber);
        findViewById(R.id.QRCODE_IMG).setOnClickListener(this);
        // The watcher is given inputNumber so that its switch on the view id reaches the
        // input_number case; any other view would match no case and do nothing.
        inputNumber.addTextChangedListener(new NumberTextWatcher(this.inputNumber));
        // Runs after focusAndShowKeyboard above and replaces its ALWAYS_VISIBLE mode, so the
        // screen opens with the field focused but the keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the code image is handled; clicks on any other view match no case and have no
            // effect.
            switch (view.getId()) {
                case R.id.QRCODE_IMG:
                    boolean havePermission = false;
                    try {
                        // checkPermissions returns false whenever it has just asked for a missing
                        // permission, so that tap only shows the system prompt and the scanner
                        // opens on a later tap.
                        if (checkPermissions()) {
                            havePermission = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log("QRCScanner-MainActivity");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    if (havePermission) {
                        Intent i = new Intent(ScanPayActivity.this, QrCodeActivity.class);
                        // Request code 101 is the value onActivityResult matches before it reads
                        // the scanned text; changing it here means changing it there too.
                        startActivityForResult(i, 101);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("QRCScanner-MainActivity");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 is the request code checkPermissions uses. Nothing is started from this callback,
        // so scanning begins only from a later tap in onClick once checkPermissions passes.
        switch (requestCode) {
            case 1:
                try {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
        }
    }

    // Returns true when both storage-read and camera permission are held, or below API 23 where
    // they are granted at install. Otherwise it shows a toast, asks for both with request code 1
    // and returns false. Any exception also yields false.
    public final boolean checkPermissions() {
        try {
            boolean flag;
            if (Build.VERSION.SDK_INT >= 23) {
                boolean flag1;
                // 0 is PackageManager.PERMISSION_GRANTED, so each flag is true only when that
                // permission is held.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    flag1 = false;
                } else {
                    flag1 = true;
                }
                boolean flag2;
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                    flag2 = false;
                } else {
                    flag2 = true;
                }
                // If either one is missing, both are requested again. For example, camera granted
                // but storage denied still prompts for the pair.
                if (!(flag1 && flag2)) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, getString(R.string.sd), 1).show();
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent) {
        // Any result other than RESULT_OK ends in this block. A null intent returns silently, and
        // a warning dialog is shown only when the intent carries the error_decoding_image extra.
        if (resultcode != RESULT_OK) {
            if (intent == null)
                return;
            if (intent.getStringExtra("error_decoding_image") != null) {
                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.qc_code_error));
                popupDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                popupDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Both button callbacks have empty bodies, so this code takes no action on either
                // button.
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.show();
                return;
            }
            return;
        }
        switch (requestcode) {
            // Matches the request code onClick uses when it starts QrCodeActivity.
            case 101:
                if (intent == null)
                    return;
                // A null value, for example when this extra is absent, leads to the generic error
                // toast below.
                String result = intent.getStringExtra("got_qr_scan_relult");
                try {
                    if (result != null) {
                        // Decrypts the scanned text with the session key; a null result leads to
                        // toasting the raw scanned text instead.
                        String newData = Decryptor.decrypt(session.getKey(), result);
                        if (newData != null) {
                            JSONObject object = new JSONObject(newData);
                            // Trace: if the JSON lacks the field named by session.getResultKey(),
                            // title stays "0". Unless the session user name is also "0",
                            // requestPayment is then called with "0".
                            String title = "0";
                            if (object.has(session.getResultKey())) {
                                title = object.getString(session.getResultKey());
                            }
                            // A payee equal to the session user name is not posted; the raw
                            // scanned text is toasted instead.
                            if (!title.equals(session.getUserName())) {
                                requestPayment(title);
                                return;
                            } else {
                                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // Posts the given number to the server and returns at once; the reply arrives later in
    // onResult, which closes the progress dialog shown here. Without connectivity it sends nothing
    // and only shows a no-internet warning dialog.
    public final void requestPayment(String number) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                // Every key and the token and format values come from the session; number is the
                // only value supplied by the caller. For example, 1234567890 is sent under
                // whatever key session.getUserId() returns.
                final Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getUserId(), number);
                params.put(session.getFormatParam(), session.getJsonFile());
                RequestManager request = RequestManager.getInstance(context);
                // The URL is the plain concatenation of domain, version part and endpoint from the
                // session, with no separator added between them.
                request.sendPostRequest(resultListener, session.getDomain()
                        + session.getV5() + session.getUserGetNameBy(), params);
            } else {
                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                popupDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                popupDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dipanggil ketika respons dari request diterima
     */
    @Override
    public void onResult(String requestCode, String response) {
        // requestCode holds the reply status as a string. 200 opens QRScannerActivity with the raw
        // response; 201, FAILED, ERROR and any other value show the response text in a dialog, and
        // only FAILED uses the failed colour and icon.
        try {
            // Runs first so that the non-cancelable dialog from requestPayment closes on every
            // outcome, including each error branch.
            dismissProgress();
            // A null requestCode throws here and is only logged by the catch below; the progress
            // dialog has already been closed by then.
            if (requestCode.equals("200")) {
                Intent intent = new Intent(context, QRScannerActivity.class);
                intent.putExtra(AppConfig.EXTRA_VALUE, response);
                // The flag is stored as the string "false", not as a boolean extra, so
                // getBooleanExtra on the receiving side would return its default instead.
                intent.putExtra(AppConfig.EXTRA_FLAG, "false");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (requestCode.equals("201")) {
                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(response);
                popupDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                popupDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.show();
            } else if (requestCode.equals("FAILED")) {
                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_FAILED));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(response);
                popupDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                popupDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_FAILED));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.show();
            } else if (requestCode.equals("ERROR")) {
                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(response);
                popupDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                popupDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.show();
            } else {
                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setTitle(getString(R.string.oops));
                popupDialogBuilder.setMessage(response);
                popupDialogBuilder.setNegativeButtonText(getResources().getString(R.string.cancel));
                popupDialogBuilder.setNegativeButtonColor(Color.parseColor(AppConfig.COLOR_BUTTON));
                popupDialogBuilder.setPositiveButtonText(getResources().getString(R.string.ok));
                popupDialogBuilder.setPositiveButtonColor(Color.parseColor(AppConfig.COLOR_WARNING));
                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                popupDialogBuilder.setCancelable(false);
                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                popupDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Menampilkan progress dialog
     */
    public final void showProgress() {
        // The isShowing check stops a second request, such as two edits in quick succession, from
        // calling show again on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Menutup progress dialog
     */
    public final void dismissProgress() {
        // Does nothing when the dialog is not showing, so onResult can call it for any reply.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Class untuk custom aksi setiap perubahan text
     */
    public class NumberTextWatcher implements TextWatcher {

        /**
         * The watched view; onTextChanged dispatches on its id.
         */
        public View view;

        public NumberTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Runs on every edit, so each change that leaves exactly 10 trimmed characters sends a
            // new request. Typing the tenth digit sends one, and replacing a digit while staying
            // at 10 sends another.
            switch (view.getId()) {
                case R.id.input_number:
                    try {
                        if (!inputNumber.getText().toString().trim().isEmpty()) {
                            // Shows the too-short message for 1 to 9 characters and hides it from
                            // 10 characters upward.
                            checkInput();
                            // Trace: with 11 characters checkInput passes but this check fails, so
                            // no request is sent and the field only keeps focus.
                            if (inputNumber.getText().toString().trim().length() == 10) {
                                // The trimmed text is compared, so leading or trailing spaces do
                                // not affect the match against the session user name.
                                if (!(inputNumber.getText().toString().trim().equals(session.getUserName()))) {
                                    requestPayment(inputNumber.getText().toString().trim());
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                focusAndShowKeyboard(inputNumber);
                            }
                        } else {
                            // Emptying the field hides the error rather than showing the
                            // empty-number message from checkInput.
                            errorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log("QRCScanner-MainActivity");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Memberi fokus ke view dan menampilkan keyboard
     */
    public final void focusAndShowKeyboard(View view) {
        // The keyboard mode changes only when the view actually accepts focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Method ini akan dipanggil ketika proses
     * memvalidasi inputan user
     */
    public final boolean checkInput() {
        // Returns false and shows an error for input that is empty or 1 to 9 characters long after
        // trimming, and true otherwise. For example, "   " counts as empty.
        try {
            // memvalidasi inputan nomor
            if (this.inputNumber.getText().toString().trim().length() < 1) {
                this.errorText.setText(getString(R.string.err_msg_number));
                this.errorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(this.inputNumber);
                return false;
            } else if (this.inputNumber.getText().toString().trim().length() <= 9) {
                this.errorText.setText(getString(R.string.err_v_msg_number));
                this.errorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(this.inputNumber);
                return false;
            } else {
                this.errorText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("QRCScanner-MainActivity");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }
}
