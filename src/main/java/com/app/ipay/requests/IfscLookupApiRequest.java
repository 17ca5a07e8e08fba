package com.app.ipay.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Bank;
import app.core.listener.ResponseListener;
import com.app.ipay.registry.BankRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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
        if (isEmpty(response)) {
            callback.onResult("ELSE", "Server not Responding!");
            return;
        }
        JSONObject result = new JSONObject(response);
        String statusCode = result.getString("statuscode");
        String status = result.getString("status");
        if (statusCode.equals("TXN")) {
            List<Bank> banks = new ArrayList<>();
            JSONArray rows = result.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                banks.add(toBank(rows.getJSONObject(i)));
            }
            BankRegistry.banks = banks;
            callback.onResult("LOAD", status);
        } else {
            callback.onResult(statusCode, status);
        }
    }

    /** One bank row of the reply. */
    private static Bank toBank(JSONObject row) throws JSONException {
        Bank bank = new Bank();
        bank.bankName = row.getString("bankname");
        bank.ifsc = row.getString("ifsc");
        bank.code = row.getString("code");
        return bank;
    }
}
