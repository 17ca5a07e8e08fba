/*
 * Validates the Aadhaar input and, when online, posts it through ApiRequest rather than
 * FormActivity's send(), because the next step needs the full answer. onAnswer() reads that answer
 * as JSON and, on "TXN", opens the OTP step with the Aadhaar, otpReferenceID and hash as extras.
 */
package com.brirovo.ipaykyc;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;
import com.brirovo.activity.FormActivity;

import org.json.JSONObject;

import java.util.Map;

import app.common.AppConfig;
import app.core.request.ApiRequest;

/**
 * The user's own KYC, step one (drawer or services menu while KYC is not approved): the Aadhaar
 * number goes to the IPay KYC initiate call, which sends an OTP to the Aadhaar's mobile. Its
 * "TXN" answer carries {otpReferenceID, hash}, which KycOtpIPayActivity needs, with the Aadhaar,
 * to validate the OTP. The call goes through app.core.request.ApiRequest, which hands on the whole
 * answer.
 */
public class KYCIPayActivity extends FormActivity {

    public EditText aadhaarInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.title_nav_kyc), getString(R.string.screen_send_otp));
        showInfo(getString(R.string.screen_kyc_info));
        aadhaarInput = field(R.id.screen_field1, R.string.screen_hint_aadhaar, InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onSubmit() {
        // Only the length is checked: 12 characters pass, 11 or 13 fail; the number input type
        // keeps them to digits.
        if (check(aadhaarInput, text(aadhaarInput).length() == 12, R.string.err_msg_kyc_valid_aadhaar)) {
            Map<String, String> params = params();
            params.put(session.getAadhaarNumber2(), text(aadhaarInput));
            // When online() is false, nothing is sent and no progress is shown.
            if (online()) {
                params.put(session.getFormatParam(), session.getJsonFile());
                showProgress();
                // The whole answer is needed (its otpReferenceID and hash), which this sender
                // hands on as "UPDATE".
                ApiRequest.getInstance(this).sendRequest(this, session.getDomain() + AppConfig.ipayKycInitiatePath, params);
            }
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        // Any other code is an error or status that FormActivity shows as it came.
        if (!code.equals("UPDATE")) {
            showAnswer(code, message);
            return;
        }
        try {
            JSONObject reference = new JSONObject(message);
            // The JSON's own statuscode and status are shown when the call did not start, because
            // the outer code is "UPDATE" in every case.
            if (!reference.getString("statuscode").equals("TXN")) {
                showAnswer(reference.getString("statuscode"), reference.getString("status"));
                return;
            }
            Intent intent = new Intent(this, KycOtpIPayActivity.class);
            // "aadhaar" is a literal key, unlike the two AppConfig keys below, so the OTP screen
            // must read it under that same literal.
            intent.putExtra("aadhaar", text(aadhaarInput));
            intent.putExtra(AppConfig.otpReferenceKey, reference.getString(AppConfig.otpReferenceKey));
            intent.putExtra(AppConfig.hashKey, reference.getString(AppConfig.hashKey));
            startActivity(intent);
            // finish() removes this step, so Back from the OTP step does not come here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // Text that is not JSON, or lacks statuscode, status or one of the two keys, falls
            // back to showing "UPDATE" and the raw answer.
            showAnswer(code, message);
        }
    }
}
