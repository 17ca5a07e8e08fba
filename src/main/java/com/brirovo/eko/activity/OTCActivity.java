/*
 * Takes the code the user received, posts it with the sender id through FormActivity's send(), and
 * on "00" replaces itself with the sender's home.
 */
package com.brirovo.eko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;
import com.brirovo.activity.FormActivity;

import java.util.Map;

import app.common.AppConfig;

/**
 * Verifies the Eko sender (CUSTOMER_ID) with the one-time code the server sent; the message of
 * the call that sent it comes as the EXTRA_MESSAGE extra. "00" opens the sender's home.
 */
public class OTCActivity extends FormActivity {

    public EditText otpInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.screen_title_otp), getString(R.string.screen_verify));
        String message = getIntent().getStringExtra(AppConfig.EXTRA_MESSAGE);
        // Without the extra, for example when opened directly, it shows the sender id instead.
        showInfo(message == null ? getString(R.string.screen_sender, session.getCustomerId2()) : message);
        otpInput = field(R.id.screen_field1, R.string.screen_hint_otp, InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onSubmit() {
        // Any non-empty input is sent; length and digits are left to the server.
        if (check(otpInput, text(otpInput).length() > 0, R.string.err_msg_otp)) {
            Map<String, String> params = params();
            params.put(session.getCustId(), session.getCustomerId2());
            params.put(session.getOtp(), text(otpInput));
            send(session.getDomain() + session.getEkoWs() + session.getEkoVerification(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        if (code.equals("00")) {
            // finish() takes this screen off the stack, so Back from the sender's home skips it.
            startActivity(new Intent(this, AddBeneMain.class));
            finish();
        } else {
            // Wrong codes and other failures stay on this screen so the user can retry.
            showAnswer(code, message);
        }
    }
}
