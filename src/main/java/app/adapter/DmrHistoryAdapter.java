/*
 * Adds nothing to HistoryAdapter: the constructor forwards all seven arguments, so DMR rows get
 * the same binding, search texts and provider as recharge rows.
 */
package app.adapter;

import android.content.Context;

import app.billing.Transaction;
import app.listener.ApiCallback;

import java.util.List;

/**
 * Sticky-header list of DMR (money transfer) history rows. They carry the same fields as recharge
 * history rows and are shown the same way, see {@link HistoryAdapter}.
 */
public class DmrHistoryAdapter extends HistoryAdapter {

    public DmrHistoryAdapter(Context context, List<Transaction> rows, ApiCallback callback,
                             String fromDate, String toDate, String mobile, String status) {
        super(context, rows, callback, fromDate, toDate, mobile, status);
    }
}
