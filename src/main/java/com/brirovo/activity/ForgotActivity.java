/*
 * Sends the typed user id to the forgot-password call on a plain map with no API token. The screen
 * closes after a SUCCESS popup is dismissed. Other answer codes show as a warning and leave the
 * form open.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password (from login): the user id is sent to the forgot-password call, which sends a
 * new password to the user's registered mobile.
 */
public class ForgotActivity extends FormActivity {

    public EditText userIdInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.screen_title_forgot), getString(R.string.screen_send));
        showInfo(getString(R.string.screen_forgot_info));
        userIdInput = field(R.id.screen_field1, R.string.screen_hint_userid, InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onSubmit() {
        // There are two checks on the same field, each with its own message: first empty, then
        // shorter than 10 characters after trimming. For example, a 9-digit id passes the first
        // check and fails the second.
        if (check(userIdInput, text(userIdInput).length() > 0, R.string.err_msg_userid)
                && check(userIdInput, text(userIdInput).length() >= 10, R.string.err_v_msg_userid)) {
            // Not logged in: no token, as the reset call from the user list sends.
            Map<String, String> params = new HashMap<>();
            params.put(session.getId(), text(userIdInput));
            // send() adds the format parameter to this map and checks the network before posting.
            send(session.getDomain() + session.getV5() + session.getUserForgotPass(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        showAnswerAndClose("SUCCESS", code, message);
    }
}
