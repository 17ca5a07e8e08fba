/*
 * Posts the OTP request through ApiSender.post; the inherited flow later hands the answer to
 * parse, where passStatus maps the code.
 */
package app.core.network.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Asks for the OTP of the IPay KYC registration. The server answers {statuscode, status} with
 * "TXN" once the OTP is sent, reported as "SEND"; any other code is passed through with the
 * server's message.
 */
public class KycOtpManager extends ApiSender {

    public static KycOtpManager instance = null;

    public KycOtpManager(Context context) {
        super(context);
    }

    public static KycOtpManager getInstance(Context context) {
        if (instance == null) {
            instance = new KycOtpManager(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // The two-argument form renames only the given code: TXN becomes SEND, while FAILED, for
        // example, reaches the listener unchanged.
        passStatus(response, "TXN", "SEND");
    }
}
