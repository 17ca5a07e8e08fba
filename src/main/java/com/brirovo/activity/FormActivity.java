/*
 * Shared base for the single-form screens. A subclass calls setUpForm and then field() for each
 * input it needs, all after super.onCreate. In onSubmit it validates with check() and posts with
 * send(). send() shows a non-cancelable progress dialog and hands the request to StatusRequest
 * with this activity as listener. The answer comes back through onResult, which hides the dialog
 * and passes it to the subclass's onAnswer. The popup helpers then show it, optionally finishing
 * the screen.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

import app.api.request.StatusRequest;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogCallback;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;

/**
 * Base of the small form screens (layout screen_form: an info text, up to six fields, an extra
 * button and a submit button). It checks fields the way the app's forms do (error on the field,
 * focus on the first bad one), checks the network before a request, shows the progress dialog
 * until the answer comes, and shows answers in the popup dialog.
 */
public abstract class FormActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Created in onCreate, so subclasses can use it only after super.onCreate. Its getters supply
     * both the parameter names used as map keys and the stored values sent with them.
     */
    public SessionStore session;
    public ProgressDialog progressDialog;
    public TextView infoText;

    /** Submit pressed. */
    public abstract void onSubmit();

    /** The answer to the last request, after the progress dialog is hidden. */
    public abstract void onAnswer(String code, String message);

    /** Extra button pressed. */
    public void onExtra() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back cannot hide it while a request runs; onResult is what dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
    }

    /** Sets the form layout, the toolbar with this title and the submit button's text. */
    public final void setUpForm(String title, String submitText) {
        setContentView(R.layout.screen_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The info text stays hidden until showInfo is called. showInfo and field() both look up
        // views in this layout, so setUpForm must run first.
        infoText = findViewById(R.id.screen_form_text);
        Button submit = findViewById(R.id.screen_form_submit);
        submit.setText(submitText);
        // The activity is the click listener for both buttons; onClick tells submit and extra
        // apart by view id.
        submit.setOnClickListener(this);
    }

    /** Shows a line of text above the fields. */
    public final void showInfo(String text) {
        infoText.setText(text);
        infoText.setVisibility(View.VISIBLE);
    }

    /** Shows one of the form's fields (R.id.screen_field1..6) with this hint and input type. */
    public final EditText field(int id, int hint, int inputType) {
        // Fields not requested through this method keep whatever visibility the layout gives them.
        EditText field = findViewById(id);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setVisibility(View.VISIBLE);
        return field;
    }

    /**
     * Makes the extra button visible with this text. A press reaches onExtra, which does nothing
     * unless a subclass overrides it.
     */
    public final Button extraButton(String text) {
        Button extra = findViewById(R.id.screen_form_extra);
        extra.setText(text);
        extra.setVisibility(View.VISIBLE);
        extra.setOnClickListener(this);
        return extra;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screen_form_submit) {
            onSubmit();
        } else if (v.getId() == R.id.screen_form_extra) {
            onExtra();
        }
    }

    /** The trimmed text of a field. */
    public static String text(EditText field) {
        // Trimmed, so a field holding only spaces counts as empty in the length checks.
        return field.getText().toString().trim();
    }

    /** When not valid: shows the error on the field, gives it focus and returns false. */
    public final boolean check(EditText field, boolean valid, int error) {
        // An invalid field gets the message and focus. Callers chain checks with && so the first
        // bad field is the one focused.
        if (!valid) {
            field.setError(getString(error));
            field.requestFocus();
        }
        return valid;
    }

    /** A new parameter map holding the API token. */
    public final Map<String, String> params() {
        // A fresh map on every call, so callers may add to it freely. Screens used before login
        // build their own map without the token.
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        return params;
    }

    /** True when online; otherwise shows the no-connection popup. */
    public final boolean online() {
        if (ConnectivityChecker.isConnected(this)) {
            return true;
        }
        // Offline, the warning popup is the only feedback: no request is made and onAnswer is
        // never called.
        showMessage(getString(R.string.oops), getString(R.string.no_internet_connection), false, null);
        return false;
    }

    /** Sends the params (plus the format) to the url through StatusRequest when online. */
    public final void send(String url, Map<String, String> params) {
        if (online()) {
            // The format entry is added to the caller's map here, so callers never need to put it
            // themselves.
            params.put(session.getFormatParam(), session.getJsonFile());
            showProgress();
            // Passing this activity as the listener routes the server answer to onResult.
            StatusRequest.getInstance(this).sendRequest(this, url, params);
        }
    }

    public final void showProgress() {
        // Guards against showing the dialog twice when a request is sent while one is already
        // running.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onResult(String code, String message) {
        // Dismisses only when showing, so an answer arriving with no dialog up is still passed on.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onAnswer(code, message);
    }

    /** The popup: success in the success colour and icon, anything else as a warning. */
    public final void showMessage(String title, String message, boolean success, DialogCallback then) {
        MessagePopup.show(this, title, message, success, then);
    }

    /** The popup for a server answer: "SUCCESS" shows as success, other codes as a warning. */
    public final void showAnswer(String code, String message) {
        // Title, colour and icon all follow an exact, case-sensitive comparison with SUCCESS; any
        // other code, such as FAILED, becomes a warning titled oops.
        showMessage(code.equals("SUCCESS") ? getString(R.string.success) : getString(R.string.oops), message, code.equals("SUCCESS"), null);
    }

    /**
     * The popup for a server answer whose success code is okCode: success shows in the success
     * colour and closes the screen once dismissed; other codes show as showAnswer does.
     */
    public final void showAnswerAndClose(String okCode, String code, String message) {
        // okCode is compared exactly. For example, with okCode SUCCESS and code FAILED, this falls
        // to showAnswer and the screen stays open.
        if (code.equals(okCode)) {
            showMessage(getString(R.string.success), message, true, new DialogCallback() {
                @Override
                public void onClick() {
                    // finish runs only when OK is pressed, so the user reads the message before
                    // the screen closes.
                    finish();
                }
            });
        } else {
            showAnswer(code, message);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow just closes this screen instead of navigating to a declared parent.
        finish();
        return true;
    }
}
