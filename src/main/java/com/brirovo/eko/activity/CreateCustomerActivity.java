/*
 * Collects the new sender's details, checks them field by field in onSubmit(), and posts them with
 * the sender id through FormActivity's send(). onAnswer() then picks the next screen from the
 * answer code. Both next screens are opened with finish(), so Back does not return to this form.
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
 * Registers the Eko sender that the sender check did not find (CUSTOMER_ID): name, date of birth
 * and address go to the create-customer call. "01" means the OTP was sent (OTCActivity verifies
 * it), "00" that the sender is ready (AddBeneMain).
 */
public class CreateCustomerActivity extends FormActivity {

    public EditText nameInput, dobInput, addressInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.screen_title_create_sender), getString(R.string.screen_register));
        showInfo(getString(R.string.screen_sender, session.getCustomerId2()));
        nameInput = field(R.id.screen_field1, R.string.screen_hint_full_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        dobInput = field(R.id.screen_field2, R.string.screen_hint_dob, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        addressInput = field(R.id.screen_field3, R.string.screen_hint_address, InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onSubmit() {
        // && stops at the first failing check, so only the first bad field is reported. The date
        // check is on shape only: "1990-05-21" passes, "21/05/1990" fails, and "1990-13-45" also
        // passes.
        if (check(nameInput, text(nameInput).length() > 0, R.string.err_msg_name)
                && check(dobInput, text(dobInput).matches("\\d{4}-\\d{2}-\\d{2}"), R.string.screen_err_dob)
                && check(addressInput, text(addressInput).length() > 0, R.string.err_msg_address)) {
            // params() from FormActivity is the base map; the sender id and form fields are added
            // on top of it.
            Map<String, String> params = params();
            params.put(session.getCustId(), session.getCustomerId2());
            params.put(session.getName(), text(nameInput));
            params.put(session.getDateOfBirth(), text(dobInput));
            params.put(session.getParamAddress(), text(addressInput));
            send(session.getDomain() + session.getEkoWs() + session.getEkoCreateCustomer(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        if (code.equals("01")) {
            Intent intent = new Intent(this, OTCActivity.class);
            // The server's message is handed on so the code screen can show it in place of the
            // default sender text.
            intent.putExtra(AppConfig.EXTRA_MESSAGE, message);
            startActivity(intent);
            finish();
        } else if (code.equals("00")) {
            startActivity(new Intent(this, AddBeneMain.class));
            finish();
        } else {
            // Every other code, including a failure, is shown by FormActivity.
            showAnswer(code, message);
        }
    }
}
