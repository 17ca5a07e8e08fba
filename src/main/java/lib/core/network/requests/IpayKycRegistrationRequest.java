/*
 * One shared sender, kept with the first context. Its sendRequest posts through ApiSender, and its
 * parse does no reading of its own.
 */
package lib.core.network.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Completes the IPay KYC registration with the OTP. The {statuscode, status} answer is passed
 * through: "TXN" when the registration is done, otherwise the server's code and message.
 */
public class IpayKycRegistrationRequest extends ApiSender {

    public static IpayKycRegistrationRequest instance = null;

    public IpayKycRegistrationRequest(Context context) {
        super(context);
    }

    public static IpayKycRegistrationRequest getInstance(Context context) {
        if (instance == null) {
            instance = new IpayKycRegistrationRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // The whole answer goes to the inherited passStatus with "SUCCESS" as its second argument;
        // what reaches the listener is decided there.
        passStatus(response, "SUCCESS");
    }
}
