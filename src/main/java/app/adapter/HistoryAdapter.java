/*
 * Supplies the row hooks of TransactionRowAdapter for recharge history. searchTexts gives the
 * values a query is matched against, providerOf gives the operator name, and bindRow fills one
 * row's views. The constructor hands only the context and the rows to the base class.
 */
package app.adapter;

import android.content.Context;

import app.billing.Transaction;
import app.listener.ApiCallback;
import shared.adapter.TransactionRowAdapter;

import java.util.List;

/**
 * Sticky-header list of recharge history rows (list_transaction): operator icon and name, number,
 * amount, operator transaction id, status, request id, transaction id and time. A row's values
 * are read from Transaction as HistoryRequest fills it: productName, number, totalAmount,
 * reference (operator's id), orderStatus, externalId (request id), id and createdAt. The search
 * matches operator, number, amount, status and the ids.
 */
public class HistoryAdapter extends TransactionRowAdapter<Transaction> {

    /**
     * The callback and the date range, number and status the rows were asked for are accepted as
     * the screens pass them; the rows are shown as they came.
     */
    public HistoryAdapter(Context context, List<Transaction> rows, ApiCallback callback,
                          String fromDate, String toDate, String mobile, String status) {
        super(context, rows);
    }

    @Override
    protected String[] searchTexts(Transaction row) {
        // HistoryRequest sets all seven values through getString, so rows it built never hold null
        // here.
        return new String[]{row.getProductName(), row.getNumber(), row.getTotalAmount(), row.getOrderStatus(),
                row.getExternalId(), row.getReference(), row.getId()};
    }

    @Override
    protected String providerOf(Transaction row) {
        return row.getProductName();
    }

    @Override
    protected void bindRow(RowViews holder, Transaction row) {
        holder.mobileNo.setText(row.getNumber());
        holder.amount.setText(row.getTotalAmount());
        // For example, reference "OP123" shows as "Op. ID : OP123"; the three ids get fixed
        // labels, while number, amount and status are shown bare.
        holder.opTransId.setText("Op. ID : " + row.getReference());
        holder.transStatus.setText(row.getOrderStatus());
        holder.reqId.setText("Req. ID : " + row.getExternalId());
        holder.tranId.setText("Trans. ID : " + row.getId());
        // createdAt arrives as yyyy-MM-dd'T'HH:mm:ss and is passed to the base class's formatTime
        // for display.
        holder.time.setText(formatTime(row.getCreatedAt()));
    }
}
