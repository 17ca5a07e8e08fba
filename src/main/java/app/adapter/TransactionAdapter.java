/*
 * Displays CustomerProfile rows in a RecyclerView using the list_transaction layout, and narrows
 * them with a text filter. The constructor keeps the caller's list as the displayed list and
 * copies its current elements into allTransactions. filter reads from that copy while it clears
 * and refills the displayed list, then calls notifyDataSetChanged. onBindViewHolder reads each
 * field of the row at the given position into the views that TransactionViewHolder looks up once
 * per inflated item. Because the displayed list is the caller's own list object, filtering also
 * changes what the caller holds.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.CustomerProfile;
import app.common.AppConfig;
import app.prefs.SessionStore;
import app.core.image.ImageLoader;

import com.brirovo.R;

import lib.report.crash.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private static final String TAG = "t";
    /**
     * These are the displayed rows. It is the same list object passed to the constructor, so
     * getItemCount and binding follow whatever filter leaves in it.
     */
    private List<CustomerProfile> transactions;
    private final Context context;
    ProgressDialog progressDialog;
    private SessionStore prefs;
    /**
     * This is the filter source: a copy of the rows present at construction. Rows added to the
     * caller's list later are never matched or restored by filter.
     */
    private List<CustomerProfile> allTransactions;

    public TransactionAdapter(Context context, List<CustomerProfile> emptyList) {
        this.context = context;
        this.transactions = emptyList;
        prefs = new SessionStore(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allTransactions = new ArrayList<>();
        this.allTransactions.addAll(this.transactions);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }


    /**
     * Lowercases the query with the default locale and keeps a row when its last name, first name,
     * createdAt, phone, email address or status contains it. The else-if chain adds each row at
     * most once. For the query "Ab", a row whose first name is "Gabe" matches through "ab". An
     * empty query restores every row from allTransactions. A null query or a null field throws
     * after the clear, so the catch logs it, the displayed list keeps only the rows matched so
     * far, and no notify is sent.
     */
    public void filter(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            transactions.clear();

            if (query.length() == 0) {
                transactions.addAll(allTransactions);
            } else {
                for (CustomerProfile transactionData : allTransactions) {
                    if (transactionData.getLastname().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transactionData);
                    } else if (transactionData.getFirstName().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transactionData);
                    } else if (transactionData.getCreatedAt().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transactionData);
                    } else if (transactionData.getPhone().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transactionData);
                    } else if (transactionData.getEmailAddress().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transactionData);
                    } else if (transactionData.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transactionData);
                    }
                }

            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(TransactionAdapter.TransactionViewHolder holder, int position) {
        try {
            if (transactions.size() > 0 && transactions != null) {

                // The icon address joins the domain, the icon path, the row's createdAt value and
                // a fixed suffix with no separators added, so any slashes have to come from the
                // parts themselves.
                String iconUrl = prefs.getDomain() + prefs.getIcon() + transactions.get(position).getCreatedAt() + AppConfig.providerIconSuffix;
                ImageLoader.load(holder.icon, iconUrl, null);

                holder.providerName.setText(transactions.get(position).getCreatedAt());
                holder.mobileNo.setText(transactions.get(position).getFirstName());
                // The last-name value is parsed as a double and shown in Double's text form, so
                // "12" appears as "12.0". Non-numeric text throws, and the outer catch then skips
                // the remaining fields of this row.
                holder.amount.setText(Double.valueOf(transactions.get(position).getLastname()).toString());

                holder.opTransId.setText("Trans.ID : " + transactions.get(position).getBirthDate());
                holder.transStatus.setText(transactions.get(position).getPhone());
                holder.reqId.setText("Req. ID : " + transactions.get(position).getEmailAddress());
                holder.tranId.setText("Trans. ID : " + transactions.get(position).getStatus());

                try {
                    // Unless the time preference holds the literal text "null", customerId is
                    // parsed as yyyy-MM-dd'T'HH:mm:ss and shown again with the weekday and full
                    // month name in the default locale. With that text, or when parsing fails and
                    // the catch below runs, the raw customerId is shown instead.
                    if (!prefs.getTime().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(transactions.get(position).getCustomerId());
                        SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        String dateIs = sdf.format(date);
                        holder.time.setText(dateIs);
                    } else {
                        holder.time.setText(transactions.get(position).getCustomerId());
                    }

                } catch (Exception e) {
                    holder.time.setText(transactions.get(position).getCustomerId());
                    Logger.getInstance().log(TAG);
                    Logger.getInstance().logError(e);
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_transaction, parent, false);
        return new TransactionViewHolder(v);
    }

    /**
     * Holds the nine views of one list_transaction item. They are found once when
     * onCreateViewHolder inflates the item, so each bind only sets text and loads the icon.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView mobileNo, providerName, amount, opTransId, transStatus, reqId, tranId, time;

        TransactionViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.provider_icon);
            providerName = (TextView) itemView.findViewById(R.id.provider_name);
            mobileNo = (TextView) itemView.findViewById(R.id.mobile_no);
            amount = (TextView) itemView.findViewById(R.id.amount);
            opTransId = (TextView) itemView.findViewById(R.id.op_transid);
            transStatus = (TextView) itemView.findViewById(R.id.trans_status);
            reqId = (TextView) itemView.findViewById(R.id.reqid);
            tranId = (TextView) itemView.findViewById(R.id.tranid);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
