/*
 * Posts the sender check and copies a found sender's limit into the session before handing the
 * answer on through passStatus. Because the session write comes first, the new limit is already
 * stored by the time passStatus runs.
 */
package com.brirovo.services.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Checks an Eko money-transfer sender by mobile number. The {statuscode, status} answer is passed
 * through: "00" the sender exists, "01" an OTP was sent to finish the sender's registration,
 * "463" no such sender (to be created), other codes with the server's message. A found sender's
 * remaining limit is stored as the Eko transfer limit.
 */
public class ValidateCustomerRequest extends ApiSender {

    public static ValidateCustomerRequest instance = null;

    public ValidateCustomerRequest(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is used; the same sender is reused afterwards.
     */
    public static ValidateCustomerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ValidateCustomerRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    /** A found sender's remaining limit is kept as EKOLIMIT, the most the Eko transfer allows. */
    @Override
    protected void parse(String response) throws Exception {
        // An empty answer skips the limit step but still goes to passStatus.
        if (!isEmpty(response)) {
            JSONObject result = new JSONObject(response);
            // Only code "00" together with a limit field updates the session; otherwise the stored
            // limit is left as it was. getString throws when statuscode is missing, which parse
            // passes on as a declared Exception.
            if (result.getString("statuscode").equals("00") && result.has("limit")) {
                session.setEkoLimit(result.getString("limit"));
            }
        }
        passStatus(response, "SUCCESS");
    }
}
