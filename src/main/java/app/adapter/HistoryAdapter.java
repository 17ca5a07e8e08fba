package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;

import app.billing.Transaction;
import app.common.AppConfig;
import app.core.image.ImageLoader;
import app.listener.ApiCallback;
import app.prefs.SessionStore;
import lib.report.crash.Logger;
import shared.adapter.SearchListAdapter;

import java.util.List;

/**
 * Sticky-header list of recharge history rows (list_transaction): operator icon and name, number,
 * amount, operator transaction id, status, request id, transaction id and time. A row's values
 * are read from Transaction as HistoryRequest fills it: productName, number, totalAmount,
 * reference (operator's id), orderStatus, externalId (request id), id and createdAt. The search
 * matches operator, number, amount, status and the ids.
 */
public class HistoryAdapter extends SearchListAdapter<Transaction> {

    private static final String TAG = HistoryAdapter.class.getSimpleName();
    private final SessionStore prefs;

    /**
     * The callback and the date range, number and status the rows were asked for are accepted as
     * the screens pass them; the rows are shown as they came.
     */
    public HistoryAdapter(Context context, List<Transaction> rows, ApiCallback callback,
                          String fromDate, String toDate, String mobile, String status) {
        super(context, rows);
        prefs = new SessionStore(context);
    }

    @Override
    protected String[] searchTexts(Transaction row) {
        return new String[]{row.getProductName(), row.getNumber(), row.getTotalAmount(), row.getOrderStatus(),
                row.getExternalId(), row.getReference(), row.getId()};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_transaction, parent, false);
            holder = new HistoryViewHolder();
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
            holder = (HistoryViewHolder) convertView.getTag();
        }
        try {
            Transaction row = items.get(position);
            ImageLoader.load(holder.icon, prefs.getDomain() + prefs.getIcon() + row.getProductName()
                    + AppConfig.providerIconSuffix, null);
            holder.providerName.setText(row.getProductName());
            holder.mobileNo.setText(row.getNumber());
            holder.amount.setText(row.getTotalAmount());
            holder.opTransId.setText("Op. ID : " + row.getReference());
            holder.transStatus.setText(row.getOrderStatus());
            holder.reqId.setText("Req. ID : " + row.getExternalId());
            holder.tranId.setText("Trans. ID : " + row.getId());
            holder.time.setText(formatTime(row.getCreatedAt()));
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
        return convertView;
    }

    static class HistoryViewHolder {
        ImageView icon;
        TextView providerName, mobileNo, amount, opTransId, transStatus, reqId, tranId, time;
    }
}
