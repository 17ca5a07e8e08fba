/*
 * Adds only its own singleton to BalanceTransferRequest; sending and parsing are inherited
 * unchanged.
 */
package app.common.request;

import android.content.Context;

import app.core.network.BalanceTransferRequest;

/**
 * The credit/debit call as the cash-denomination screen sends it: the same call and answer as
 * BalanceTransferRequest ("CRDR" on SUCCESS).
 */
public class TransactionRequest extends BalanceTransferRequest {

    /**
     * This class's own field, so its getInstance returns a TransactionRequest, built on the first
     * call.
     */
    public static TransactionRequest instance = null;

    public TransactionRequest(Context context) {
        super(context);
    }

    public static TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }
}
