package app.main.transfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;

import app.billing.CustomerProfile;
import app.common.AppConfig;
import app.core.image.ImageLoader;
import app.prefs.SessionStore;
import lib.report.crash.Logger;
import shared.adapter.SearchListAdapter;

import java.util.List;

/**
 * Sticky-header list of the Eko remitter's transactions (list_transaction rows). A row is read
 * from CustomerProfile as the transaction search rows are (app.adapter.TransactionAdapter):
 * createdAt is the provider, firstName the number, lastName the amount, birthDate the operator
 * transaction id, phone the status, emailAddress the request id, status the transaction id and
 * customerId the time.
 */
public class TransactionAdapter extends SearchListAdapter<CustomerProfile> {

    private static final String TAG = TransactionAdapter.class.getSimpleName();
    private final SessionStore prefs;

    public TransactionAdapter(Context context, List<CustomerProfile> rows) {
        super(context, rows);
        prefs = new SessionStore(context);
    }

    @Override
    protected String[] searchTexts(CustomerProfile row) {
        return new String[]{row.getCreatedAt(), row.getFirstName(), row.getLastName(), row.getPhone(),
                row.getEmailAddress(), row.getStatus()};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_transaction, parent, false);
            holder = new TransactionViewHolder();
            holder.icon = convertView.findViewById(R.id.provider_icon);
            holder.providerName = convertView.findViewById(R.id.provider_name);
            holder.mobileNo = convertView.findViewById(R.id.mobile_no);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.opTransId = convertView.findViewById(R.id.op_transid);
            holder.transStatus = convertView.findViewById(R.id.trans_status);
            holder.reqId = convertView.findViewById(R.id.reqid);
            holder.tranId = convertView.findViewById(R.id.tranid);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }
        try {
            CustomerProfile row = items.get(position);
            ImageLoader.load(holder.icon, prefs.getDomain() + prefs.getIcon() + row.getCreatedAt()
                    + AppConfig.providerIconSuffix, null);
            holder.providerName.setText(row.getCreatedAt());
            holder.mobileNo.setText(row.getFirstName());
            holder.amount.setText(row.getLastName());
            holder.opTransId.setText("Trans.ID : " + row.getBirthDate());
            holder.transStatus.setText(row.getPhone());
            holder.reqId.setText("Req. ID : " + row.getEmailAddress());
            holder.tranId.setText("Trans. ID : " + row.getStatus());
            holder.time.setText(formatTime(row.getCustomerId()));
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
        return convertView;
    }

    static class TransactionViewHolder {
        ImageView icon;
        TextView providerName, mobileNo, amount, opTransId, transStatus, reqId, tranId, time;
    }
}
