/*
 * execute wires two routes to one DialogCallback: parse answers through verifyCallback with a
 * filled record, and the wrapper given to post forwards whatever reaches it with a null record.
 * verifyCallback is a field of the shared instance and holds whichever callback the latest execute
 * passed, so parse reports to that one.
 */
package com.app.ipay.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.ContactRecord;
import app.core.listener.ResponseListener;
import com.app.listener.DialogCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Verifies a bank account before it is added as an IPay beneficiary (service code 504 on the
 * recharge call; the fee comes off the DMR balance). The listener hears "RVB0" with a record:
 * first name the outcome (SUCCESS, PENDING or FAILED), last name the server's message, e-mail the
 * account holder's name (empty unless verified) and phone the DMR balance left. A failed call or
 * an empty answer reaches it as "ERROR" or "ELSE" with no record.
 */
public class BeneficiarySubmitApiRequest extends ApiSender {

    public static BeneficiarySubmitApiRequest instance = null;
    public DialogCallback verifyCallback;

    public BeneficiarySubmitApiRequest(Context context) {
        super(context);
    }

    public static BeneficiarySubmitApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiarySubmitApiRequest(context);
        }
        return instance;
    }

    public void execute(final DialogCallback callback, String url, Map<String, String> params) {
        // Stored before post, so the field is already set by the time parse runs.
        verifyCallback = callback;
        post(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                callback.onApiResponse(code, message, null);
            }
        }, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        // statuscode, status and dmrbalance are read unconditionally; if any is missing, parse
        // throws before the callback is called.
        ContactRecord record = new ContactRecord();
        record.setFirstName(result.getString("statuscode"));
        record.setLastName(result.getString("status"));
        record.setPhone(result.getString("dmrbalance"));
        // Example: an answer without data gives an empty e-mail, while an answer with data must
        // also hold recipient_name or parse throws.
        record.setEmail(result.has("data") ? result.getJSONObject("data").getString("recipient_name") : "");
        // The tag is fixed and the outcome travels in the record's first name, so a receiver tells
        // success from failure by the record, not the tag.
        verifyCallback.onApiResponse("RVB0", result.getString("status"), record);
    }
}
