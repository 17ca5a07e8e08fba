/*
 * One screen serves both validating a new beneficiary and confirming its removal; onCreate chooses
 * between them through delete. onExtra asks for a fresh OTP and onSubmit sends the entered one.
 * Both go through send and land in onAnswer, which uses resending to tell which request it is
 * answering. Only a successful validate or delete leads back to IPayTabsActivity.
 */
package com.brirovo.telnobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;
import com.brirovo.activity.FormActivity;

import java.util.Map;

import app.common.AppConfig;
import app.core.dialog.DialogCallback;

/**
 * OTP check for an IPay beneficiary of the current remitter (IPAY_ID). Three callers: a new
 * registration (EXTRA_MESSAGE = the new beneficiary id, EXTRA_RESEND_OTP "false": the OTP is on
 * its way), the row's validate button (IPAY_OTP_BENEFICIARY_ID, IPAY_OTP_DELETE "false": the OTP
 * is asked for here first) and the row's delete (IPAY_OTP_DELETE "true": the removal OTP is on its
 * way). "TXN" is success; then the remitter's tabs open again.
 */
public class IPayOTPActivity extends FormActivity {

    public EditText otpInput;
    public String beneficiaryId;
    public boolean delete;
    /** True while the request in flight is the one asking for a new OTP. */
    public boolean resending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The row's extra is preferred; a fresh registration passes the id as EXTRA_MESSAGE
        // instead.
        beneficiaryId = intent.getStringExtra(AppConfig.IPAY_OTP_BENEFICIARY_ID);
        if (beneficiaryId == null) {
            beneficiaryId = intent.getStringExtra(AppConfig.EXTRA_MESSAGE);
        }
        // Any value other than "true", including a missing extra, means validate.
        delete = "true".equals(intent.getStringExtra(AppConfig.IPAY_OTP_DELETE));
        setUpForm(getString(R.string.screen_title_otp), getString(R.string.screen_verify));
        showInfo(getString(delete ? R.string.screen_otp_delete_info : R.string.screen_otp_beneficiary_info));
        otpInput = field(R.id.screen_field1, R.string.screen_hint_otp, InputType.TYPE_CLASS_NUMBER);
        // Deletion has no resend button and never asks for an OTP on its own.
        if (!delete) {
            extraButton(getString(R.string.screen_resend_otp));
            // Unless the caller says the OTP is already on its way, one is asked for at once; a
            // missing extra counts as asking.
            if (!"false".equals(intent.getStringExtra(AppConfig.EXTRA_RESEND_OTP))) {
                onExtra();
            }
        }
    }

    /**
     * Remitter and beneficiary ids common to the resend and the validate or delete calls; onSubmit
     * adds the OTP on top.
     */
    public final Map<String, String> beneficiaryParams() {
        Map<String, String> params = params();
        params.put(session.getRemitterId(), session.getIpayId());
        params.put(session.getBeneficiaryId(), beneficiaryId);
        return params;
    }

    /** Asks the server to send the beneficiary's OTP again. */
    @Override
    public void onExtra() {
        resending = true;
        send(session.getDomain() + session.getIpayWs() + session.getIpayBeneficiaryResendOtpUrl(), beneficiaryParams());
    }

    @Override
    public void onSubmit() {
        if (check(otpInput, text(otpInput).length() > 0, R.string.err_msg_otp)) {
            // Cleared before sending so that the answer is handled as the validate or delete
            // result, not as a resend.
            resending = false;
            Map<String, String> params = beneficiaryParams();
            params.put(session.getIpayOtp(), text(otpInput));
            send(session.getDomain() + session.getIpayWs()
                    + (delete ? session.getIpayBeneficiaryRemoveValidateUrl() : session.getBeneficiaryRegisterValidateUrl()), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        // A resend answer only shows a message, and the screen stays open for the OTP.
        if (resending) {
            resending = false;
            showMessage(code.equals("TXN") ? getString(R.string.success) : getString(R.string.oops), message, code.equals("TXN"), null);
        } else if (code.equals("TXN")) {
            showMessage(getString(R.string.success), message, true, new DialogCallback() {
                @Override
                public void onClick() {
                    // CLEAR_TOP returns to an existing IPayTabsActivity in the back stack and
                    // drops the screens above it.
                    startActivity(new Intent(IPayOTPActivity.this, IPayTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            });
        } else {
            showAnswer(code, message);
        }
    }
}
