/*
 * Edit form for Aadhaar number, PAN and GSTIN, prefilled from the stored profile and posted with
 * the API token to the update-profile call. A boolean intent extra records whether login opened
 * the screen. On SUCCESS the popup's OK either opens the main screen and closes, or just closes;
 * other codes show a warning.
 */
package com.brirovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;

import java.util.Map;

import app.core.dialog.DialogCallback;
import app.core.util.PanValidator;

/**
 * Profile update for the GST/KYC rule: Aadhaar number, PAN and GSTIN (GSTIN may be left empty
 * when the settings allow skipping it) go to the update-profile call. Login opens it with the
 * boolean extra keyed by session.getPanCardNo() set, and then SUCCESS goes on to the main screen;
 * from the services menu it just closes.
 */
public class ProfileActivity extends FormActivity {

    public EditText aadhaarInput, panInput, gstinInput;
    public boolean fromLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate because session is created there; the extra's key is whatever
        // session.getPanCardNo() returns.
        fromLogin = getIntent().getBooleanExtra(session.getPanCardNo(), false);
        setUpForm(getString(R.string.title_nav_edit_profile), getString(R.string.screen_update));
        aadhaarInput = field(R.id.screen_field1, R.string.screen_hint_aadhaar, InputType.TYPE_CLASS_NUMBER);
        panInput = field(R.id.screen_field2, R.string.screen_hint_pan, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        gstinInput = field(R.id.screen_field3, R.string.screen_hint_gstin, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Fields start with the stored values so the user edits rather than retypes.
        aadhaarInput.setText(session.getAadhaarNumber());
        panInput.setText(session.getPanCard());
        gstinInput.setText(session.getGstin());
    }

    @Override
    public void onSubmit() {
        // Aadhaar must be exactly 12 characters after trimming. PAN is upper-cased before
        // PanValidator sees it. GSTIN may be empty only when the stored skip flag is exactly
        // "true"; for example, an empty GSTIN with the flag "false" fails here.
        if (check(aadhaarInput, text(aadhaarInput).length() == 12, R.string.err_msg_kyc_valid_aadhaar)
                && check(panInput, PanValidator.isValid(text(panInput).toUpperCase()), R.string.err_msg_kyc_valid_pan)
                && check(gstinInput, text(gstinInput).length() > 0 || session.getAllowGstSkip().equals("true"), R.string.screen_err_gstin)) {
            Map<String, String> params = params();
            params.put(session.getAadhaarNumber2(), text(aadhaarInput));
            // PAN and GSTIN are sent upper-cased, matching the validated form; an allowed empty
            // GSTIN is sent as an empty string.
            params.put(session.getPanCardNo(), text(panInput).toUpperCase());
            params.put(session.getGstin2(), text(gstinInput).toUpperCase());
            send(session.getDomain() + session.getV5() + session.getUpdatePro(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        if (code.equals("SUCCESS")) {
            // Handled here instead of through showAnswerAndClose because the login case must start
            // the main screen before finishing.
            showMessage(getString(R.string.success), message, true, new DialogCallback() {
                @Override
                public void onClick() {
                    // From login, OK opens the main screen; from anywhere else the screen just
                    // closes.
                    if (fromLogin) {
                        startActivity(new Intent(ProfileActivity.this, CustomMain.class));
                    }
                    finish();
                }
            });
        } else {
            showAnswer(code, message);
        }
    }
}
