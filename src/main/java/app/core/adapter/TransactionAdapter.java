/*
 * Adapts Transaction rows to screen_statement_row views for a searchable list. getView inflates or
 * reuses a row view, caches its TextViews in a StatementViewHolder and calls bind. Subclasses
 * override bind to fill the same seven views differently while keeping the inflation and error
 * handling, and override searchTexts to change what the search matches.
 */
package app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovo.R;

import app.billing.Transaction;
import app.listener.ApiCallback;
import lib.report.crash.Logger;
import shared.adapter.SearchListAdapter;

import java.util.List;

/**
 * Sticky-header list of the wallet-to-wallet (QR) payments made or received, one
 * screen_statement_row each. A row is read from Transaction as app.core.network.ApiRequest fills
 * it: customerName and number are the other user, type CREDIT or DEBIT, totalAmount, orderStatus,
 * id, remarks (payment info) and createdAt. The search matches all of them but the time.
 */
public class TransactionAdapter extends SearchListAdapter<Transaction> {

    private static final String TAG = TransactionAdapter.class.getSimpleName();

    /**
     * The callback and the date range and filters the rows were asked for are accepted as the
     * screen passes them; the rows are shown as they came.
     */
    public TransactionAdapter(Context context, List<Transaction> rows, ApiCallback callback,
                              String fromDate, String toDate, String offset, String row) {
        // Only context and rows reach the parent; the other five arguments are dropped, so no
        // paging or date filtering happens here.
        super(context, rows);
    }

    @Override
    protected String[] searchTexts(Transaction row) {
        return new String[]{row.getCustomerName(), row.getNumber(), row.getType(), row.getTotalAmount(),
                row.getOrderStatus(), row.getId(), row.getRemarks()};
    }

    /** Fills one row's views. */
    protected void bind(StatementViewHolder holder, Transaction row) {
        // Example: name X and number 123 show as "X (123)".
        holder.name.setText(row.getCustomerName() + " (" + row.getNumber() + ")");
        // The amount is shown as it came, with no currency prefix and no CR/DR label.
        holder.amount.setText(row.getTotalAmount());
        holder.type.setText(row.getType());
        holder.status.setText(row.getOrderStatus());
        holder.tranId.setText("Trans. ID : " + row.getId());
        holder.info.setText(row.getRemarks());
        // The raw createdAt text goes to the parent's formatTime.
        holder.time.setText(formatTime(row.getCreatedAt()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatementViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.screen_statement_row, parent, false);
            holder = new StatementViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.type = convertView.findViewById(R.id.type);
            holder.status = convertView.findViewById(R.id.status);
            holder.tranId = convertView.findViewById(R.id.tranid);
            holder.info = convertView.findViewById(R.id.info);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (StatementViewHolder) convertView.getTag();
        }
        try {
            // A failing bind is logged and the view is still returned, so one bad row does not
            // stop the list.
            bind(holder, items.get(position));
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
        return convertView;
    }

    /**
     * Package-private and static so FillsSourceAdapter, in the same package, can fill it in its
     * own bind.
     */
    static class StatementViewHolder {
        TextView name, amount, type, status, tranId, info, time;
    }
}
