/*
 * Wraps one POST for the wallet credit or debit screen: sendRequest hands the parameters to
 * ApiSender.post, and the inherited flow later calls parse with the answer, which passStatus turns
 * into the listener call.
 */
package app.core.network;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import java.util.Map;

/**
 * Credits or debits a downline user's wallet (the url decides which). The {statuscode, status}
 * answer is reported as "CRDR" on SUCCESS, otherwise with the server's code ("FAILED") and message.
 */
public class BalanceTransferRequest extends ApiSender {

    public static BalanceTransferRequest instance = null;

    public BalanceTransferRequest(Context context) {
        super(context);
    }

    /**
     * Returns the one shared sender; the context of the first call is kept and later contexts are
     * ignored.
     */
    public static BalanceTransferRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceTransferRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        passStatus(response, "CRDR");
    }
}
