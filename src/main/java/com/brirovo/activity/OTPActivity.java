/*
 * Second login step. The typed OTP is posted together with the user id and password stored at
 * login, the device id and the format, through LoginManager rather than send(). The answer returns
 * via onResult, which hides the progress dialog. SUCCESS replaces this screen with the main
 * screen; any other code shows a popup and keeps the form.
 */
package com.brirovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

import app.api.request.LoginManager;

/**
 * Login OTP (after a login answered LOGINOTP): the OTP goes to the OTP call with the user id and
 * password the login stored; its answer is a login answer, which LoginManager saves, and SUCCESS
 * opens the main screen.
 */
public class OTPActivity extends FormActivity {

    public EditText otpInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.screen_title_otp), getString(R.string.screen_verify));
        showInfo(getString(R.string.screen_otp_info));
        otpInput = field(R.id.screen_field1, R.string.screen_hint_otp, InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onSubmit() {
        // online() is called here directly because this screen bypasses send(); offline, only the
        // popup shows and nothing is posted.
        if (check(otpInput, text(otpInput).length() > 0, R.string.err_msg_otp) && online()) {
            Map<String, String> params = new HashMap<>();
            // The user id and password come from what login stored, not from this form; only the
            // OTP is typed.
            params.put(session.getUserId(), session.getUserName());
            params.put(session.getPassword(), session.getUserPass());
            params.put(session.getOtp(), text(otpInput));
            // The device id is sent under the IP-address parameter name.
            params.put(session.getIpAddress(), session.getDeviceId());
            params.put(session.getFormatParam(), session.getJsonFile());
            // Shown before the call and hidden by onResult when the answer arrives.
            showProgress();
            // LoginManager gets the stored credentials again, plus a flag that is true only when
            // the stored login value is exactly "login".
            LoginManager.getInstance(getApplicationContext()).login(this, session.getUserName(), session.getUserPass(),
                    session.getUserLogin().equals("login"), session.getDomain() + session.getV5() + session.getUserOtp(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        if (code.equals("SUCCESS")) {
            // Opens the main screen and finishes, so back does not return to the OTP form.
            startActivity(new Intent(this, CustomMain.class));
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            finish();
        } else {
            showAnswer(code, message);
        }
    }
}
