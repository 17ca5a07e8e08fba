package com.brirovo.services.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Checks an Eko money-transfer sender by mobile number. The {statuscode, status} answer is passed
 * through: "00" the sender exists, "01" an OTP was sent to finish the sender's registration,
 * "463" no such sender (to be created), other codes with the server's message.
 */
public class ValidateCustomerRequest extends ApiSender {

    public static ValidateCustomerRequest instance = null;

    public ValidateCustomerRequest(Context context) {
        super(context);
    }

    public static ValidateCustomerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ValidateCustomerRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        passStatus(response, "SUCCESS");
    }
}
