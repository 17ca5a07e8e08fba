/*
 * Sign-up form: name, outlet, mobile and email are checked in field order and posted, with no API
 * token, to the register call. A SUCCESS answer shows the server's message in a success popup, and
 * the screen closes when it is dismissed. Any other code shows a warning and keeps the typed
 * values for another try.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign up (from login): name, outlet, mobile and email go to the register call; the server
 * answers with the new user id and sends the password.
 */
public class RegisterActivity extends FormActivity {

    public EditText firstInput, lastInput, outletInput, mobileInput, emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.screen_title_register), getString(R.string.screen_register));
        firstInput = field(R.id.screen_field1, R.string.screen_hint_first_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        lastInput = field(R.id.screen_field2, R.string.screen_hint_last_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        outletInput = field(R.id.screen_field3, R.string.screen_hint_outlet, InputType.TYPE_CLASS_TEXT);
        mobileInput = field(R.id.screen_field4, R.string.screen_hint_mobile, InputType.TYPE_CLASS_PHONE);
        emailInput = field(R.id.screen_field5, R.string.screen_hint_email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public void onSubmit() {
        // The checks stop at the first failure, so only one field shows an error at a time. Last
        // name is never checked and may be sent empty. Mobile is checked twice, empty and then
        // under 10 characters. Email must match Patterns.EMAIL_ADDRESS, so an empty email fails
        // with the format message.
        if (check(firstInput, text(firstInput).length() > 0, R.string.err_msg_name)
                && check(outletInput, text(outletInput).length() > 0, R.string.screen_err_outlet)
                && check(mobileInput, text(mobileInput).length() > 0, R.string.err_msg_number)
                && check(mobileInput, text(mobileInput).length() >= 10, R.string.err_v_msg_number)
                && check(emailInput, Patterns.EMAIL_ADDRESS.matcher(text(emailInput)).matches(), R.string.err_v_msg_email)) {
            // A plain map without the API token, since the user is not logged in; send() adds the
            // format entry.
            Map<String, String> params = new HashMap<>();
            params.put(session.getFnameParam(), text(firstInput));
            params.put(session.getLName(), text(lastInput));
            params.put(session.getOutletName(), text(outletInput));
            params.put(session.getMobile(), text(mobileInput));
            params.put(session.getEmailId(), text(emailInput));
            send(session.getDomain() + session.getV5() + session.getUserRegister(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        // SUCCESS closes the screen once the popup's OK is pressed; other codes leave the form
        // filled in.
        showAnswerAndClose("SUCCESS", code, message);
    }
}
