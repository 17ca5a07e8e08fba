/*
 * request posts the recipient's fields through ApiSender.post; the answer comes back to parse,
 * which hands the mapping to passStatus.
 */
package app.main.eko.network;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Adds a recipient to the Eko sender (customer id, recipient name and mobile, "account_IFSC" as
 * recipient id, bank code). The listener hears the server's statuscode and status: "0" when the
 * recipient was added, another code with the reason otherwise.
 */
public class BeneficiaryApi extends ApiSender {

    public static BeneficiaryApi instance = null;

    public BeneficiaryApi(Context context) {
        super(context);
    }

    public static BeneficiaryApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryApi(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // Since the tag equals the code it replaces, every statuscode, SUCCESS and 0 alike,
        // reaches the listener as the server sent it.
        passStatus(response, "SUCCESS");
    }
}
