/*
 * Reuses TransactionAdapter's row layout, view recycling and error handling, and changes only what
 * the search matches and how a row is filled.
 */
package app.core.adapter;

import android.content.Context;

import app.billing.Transaction;

import java.util.List;

/**
 * Sticky-header list of the DMR account statement (account fills), in the wallet statement's
 * rows ({@link TransactionAdapter}). A row is read from Transaction as
 * com.payapp.network.RequestManager fills it: type (what moved the money), label (CR or DR),
 * totalAmount, note (the balance after it), number (the other user, if any), id, remarks and
 * createdAt.
 */
public class FillsSourceAdapter extends TransactionAdapter {

    public FillsSourceAdapter(Context context, List<Transaction> rows, String fromDate, String toDate) {
        // Passes no callback and empty offset and row values; the parent constructor uses only
        // context and rows anyway.
        super(context, rows, null, fromDate, toDate, "", "");
    }

    @Override
    protected String[] searchTexts(Transaction row) {
        // Unlike the parent, customerName and orderStatus are not searched, since this row type
        // does not show them.
        return new String[]{row.getType(), row.getLabel(), row.getTotalAmount(), row.getNumber(), row.getId(),
                row.getRemarks()};
    }

    @Override
    protected void bind(StatementViewHolder holder, Transaction row) {
        holder.name.setText(row.getNumber());
        // Example: label CR and totalAmount 100 show as "CR 100".
        holder.amount.setText(row.getLabel() + " " + row.getTotalAmount());
        holder.type.setText(row.getType());
        // Here the status view holds the balance after the movement, not an order status.
        holder.status.setText("Bal : " + row.getNote());
        holder.tranId.setText("Trans. ID : " + row.getId());
        holder.info.setText(row.getRemarks());
        holder.time.setText(formatTime(row.getCreatedAt()));
    }
}
