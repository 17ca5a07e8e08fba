/*
 * Reduces a "TXN" answer to one value the screen can branch on. The tag "ADD" never changes, and
 * the message slot carries either "1" or an id instead of the server's text.
 */
package com.app.ipay.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Registers a beneficiary for the IPay remitter. On "TXN" the listener hears "ADD" with "1" when
 * the beneficiary is active at once (its account was verified before), or with the new
 * beneficiary's id when the remitter must confirm it with the OTP the server sent; other codes
 * pass through with the server's message.
 */
public class AddBeneficiaryApiRequest extends ApiSender {

    public static AddBeneficiaryApiRequest instance = null;

    public AddBeneficiaryApiRequest(Context context) {
        super(context);
    }

    public static AddBeneficiaryApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AddBeneficiaryApiRequest(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("TXN")) {
            // A TXN answer must hold data.beneficiary with the keys active and id; if one is
            // missing, parse throws and the listener is not told.
            JSONObject beneficiary = result.getJSONObject("data").getJSONObject("beneficiary");
            // Example: active "1" gives ("ADD", "1"), while active "0" with id "57" gives ("ADD",
            // "57").
            callback.onResult("ADD", beneficiary.getString("active").equals("1") ? "1" : beneficiary.getString("id"));
        } else {
            callback.onResult(statusCode, result.getString("status"));
        }
    }
}
