/*
 * Checks the sender's mobile, stores it in the session, and asks StatusApiRequest for the
 * remitter's details with this screen as the listener. onAnswer then routes by the answer code
 * together with the session's IPay verified flag.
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
import app.ipay.requests.StatusApiRequest;

/**
 * IPay money transfer entry: the sender's mobile is stored as IPAYCUSTOMER and looked up with the
 * remitter-details call. A verified remitter goes to the remitter's tabs; an unverified or
 * unknown one ("RNF") to the remitter registration.
 */
public class MoneyIPayActivity extends FormActivity {

    public EditText mobileInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = session.getTelnoBexName();
        // An empty TelnoBex name falls back to the standard money title.
        setUpForm(name.length() > 0 ? name : getString(R.string.title_nav_money), getString(R.string.screen_continue));
        showInfo(getString(R.string.screen_balance, AppConfig.CURRENCY_SYMBOL + session.getDmrUserBalance()));
        mobileInput = field(R.id.screen_field1, R.string.screen_hint_sender_mobile, InputType.TYPE_CLASS_PHONE);
        // Prefills the last sender stored in the session.
        mobileInput.setText(session.getIpayCustomerId());
    }

    @Override
    public void onSubmit() {
        // Empty and short numbers get different messages; 10 characters is the minimum, with no
        // upper bound. online() is checked last, so an offline device is only reported after the
        // number passes.
        if (check(mobileInput, text(mobileInput).length() > 0, R.string.err_msg_number)
                && check(mobileInput, text(mobileInput).length() >= 10, R.string.err_v_msg_number) && online()) {
            // Stored before the request, so the following screens read this sender even if the
            // lookup fails.
            session.setIpayCustomer(text(mobileInput));
            Map<String, String> params = params();
            params.put(session.getIpayMobile(), text(mobileInput));
            params.put(session.getFormatParam(), session.getJsonFile());
            showProgress();
            StatusApiRequest.getInstance(this).send(this, session.getDomain() + session.getIpayWs() + session.getRemitterDetails(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        if (code.equals("TXN") && session.getIpayIsVerified().equals("1")) {
            startActivity(new Intent(this, IPayTabsActivity.class));
        } else if (code.equals("TXN") || code.equals("RNF")) {
            startActivity(new Intent(this, IPayCreateSenderActivity.class));
        } else {
            showAnswer(code, message);
            // Returns early so the slide transition is applied only when a new screen was started.
            return;
        }
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }
}
