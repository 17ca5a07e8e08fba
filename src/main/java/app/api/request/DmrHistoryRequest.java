/*
 * Inherits send and readHistory from HistoryRequest; only parse differs, storing the rows in the
 * DMR list instead of the recharge list. Its own instance field gives it a singleton separate from
 * HistoryRequest's.
 */
package app.api.request;

import android.content.Context;

import app.billing.Transaction;
import app.core.data.FieldRegistry;

import java.util.List;

/**
 * Loads the money-transfer (DMR wallet) history for the dates and status asked, in the rows of
 * HistoryRequest (provider: the bank, number: the account, name: the payee). The list is kept in
 * FieldRegistry.dmrHistoryList and reported as "HISTORY", or "ELSE" when empty.
 */
public class DmrHistoryRequest extends HistoryRequest {

    public static DmrHistoryRequest instance = null;

    public DmrHistoryRequest(Context context) {
        super(context);
    }

    public static DmrHistoryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DmrHistoryRequest(context);
        }
        return instance;
    }

    @Override
    protected void parse(String response) throws Exception {
        List<Transaction> rows = readHistory(response);
        // null means a refused call has already been reported, and the previous DMR list then
        // stays.
        if (rows != null) {
            FieldRegistry.dmrHistoryList = rows;
            reportRows("HISTORY", rows.size());
        }
    }
}
