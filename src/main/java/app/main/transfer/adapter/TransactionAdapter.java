/*
 * Only the field mapping lives here: the superclass gets the searchable texts, the header provider
 * and the bound views for each row from the three overrides.
 */
package app.main.transfer.adapter;

import android.content.Context;

import app.billing.CustomerProfile;
import shared.adapter.TransactionRowAdapter;

import java.util.List;

/**
 * Sticky-header list of the Eko remitter's transactions (list_transaction rows). A row is read
 * from CustomerProfile as the transaction search rows are (app.adapter.TransactionAdapter):
 * createdAt is the provider, firstName the number, lastName the amount, birthDate the operator
 * transaction id, phone the status, emailAddress the request id, status the transaction id and
 * customerId the time.
 */
public class TransactionAdapter extends TransactionRowAdapter<CustomerProfile> {

    public TransactionAdapter(Context context, List<CustomerProfile> rows) {
        super(context, rows);
    }

    @Override
    protected String[] searchTexts(CustomerProfile row) {
        // The operator transaction id and the time are left out, so typing either finds nothing; a
        // search for a request id, for example, matches through getEmailAddress.
        return new String[]{row.getCreatedAt(), row.getFirstName(), row.getLastName(), row.getPhone(),
                row.getEmailAddress(), row.getStatus()};
    }

    @Override
    protected String providerOf(CustomerProfile row) {
        return row.getCreatedAt();
    }

    @Override
    protected void bindRow(RowViews holder, CustomerProfile row) {
        holder.mobileNo.setText(row.getFirstName());
        holder.amount.setText(row.getLastName());
        // Two labels read Trans.ID and Trans. ID: the first shows birthDate, the operator id, and
        // the second shows status, the transaction id.
        holder.opTransId.setText("Trans.ID : " + row.getBirthDate());
        holder.transStatus.setText(row.getPhone());
        holder.reqId.setText("Req. ID : " + row.getEmailAddress());
        holder.tranId.setText("Trans. ID : " + row.getStatus());
        holder.time.setText(formatTime(row.getCustomerId()));
    }
}
