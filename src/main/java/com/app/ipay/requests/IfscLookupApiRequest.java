/*
 * Parses the same way as the other senders: readAnswer, then a branch on statuscode. Only "TXN"
 * replaces BankRegistry.banks, so after any other code the picker still shows the banks from the
 * previous lookup, or the initial empty list.
 */
package com.app.ipay.requests;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.billing.Bank;
import app.core.listener.ResponseListener;
import com.app.ipay.registry.BankRegistry;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Looks up the banks for an account number being added as an IPay beneficiary: the bank holding
 * that account when the server knows it, else every bank. On "TXN" the banks go to
 * BankRegistry.banks, where the bank picker reads them, and the listener hears "LOAD"; other codes
 * pass through with the server's message.
 */
public class IfscLookupApiRequest extends ApiSender {

    public static IfscLookupApiRequest instance = null;

    public IfscLookupApiRequest(Context context) {
        super(context);
    }

    public static IfscLookupApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new IfscLookupApiRequest(context);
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
        // Read before branching, so status is required on every answer and is the message that
        // "LOAD" is sent with.
        String status = result.getString("status");
        if (statusCode.equals("TXN")) {
            List<Bank> banks = readList(result.getJSONArray("data"), AnswerRows::bank);
            // Stored before the listener is called, so a screen that reads BankRegistry.banks on
            // "LOAD" sees the new list.
            BankRegistry.banks = banks;
            callback.onResult("LOAD", status);
        } else {
            callback.onResult(statusCode, status);
        }
    }
}
