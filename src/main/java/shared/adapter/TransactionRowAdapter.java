/*
 * getView does the shared work for every row. It recycles views through a RowViews tag, builds the
 * icon address from the stored session values and names the provider, then calls bindRow for the
 * rest. Subclasses supply only providerOf, bindRow and the search texts.
 */
package shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;

import app.common.AppConfig;
import app.core.image.ImageLoader;
import app.prefs.SessionStore;
import lib.report.crash.Logger;

import java.util.List;

/**
 * Base of the searchable lists of transfer and recharge rows (list_transaction): it inflates a
 * row, shows the provider's icon and name, and leaves the other texts of the row to the
 * subclass's {@link #bindRow}. A row that cannot be shown is logged under the subclass's name.
 *
 * @param <T> the row type
 */
public abstract class TransactionRowAdapter<T> extends SearchListAdapter<T> {

    private final SessionStore prefs;

    protected TransactionRowAdapter(Context context, List<T> rows) {
        super(context, rows);
        // Built once per adapter and read on every getView call to build the icon address.
        prefs = new SessionStore(context);
    }

    /** The provider (operator or bank) of a row, its icon's name. */
    protected abstract String providerOf(T row);

    /** Sets the texts of a row other than the provider's icon and name. */
    protected abstract void bindRow(RowViews holder, T row);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews holder;
        // A new row is inflated, its views found once and kept in the tag; a recycled row gets
        // them back from the tag. So convertView must be a list_transaction row made here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_transaction, parent, false);
            holder = new RowViews();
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
            holder = (RowViews) convertView.getTag();
        }
        try {
            T row = items.get(position);
            // The address is plain concatenation of domain, icon path, provider name and
            // AppConfig.providerIconSuffix. No separator is added, so the stored values must carry
            // their own.
            ImageLoader.load(holder.icon, prefs.getDomain() + prefs.getIcon() + providerOf(row)
                    + AppConfig.providerIconSuffix, null);
            holder.providerName.setText(providerOf(row));
            bindRow(holder, row);
        } catch (Exception e) {
            Logger.getInstance().log(getClass().getSimpleName());
            Logger.getInstance().logError(e);
        }
        return convertView;
    }

    /** The views of one list_transaction row. */
    protected static class RowViews {
        public ImageView icon;
        public TextView providerName, mobileNo, amount, opTransId, transStatus, reqId, tranId, time;
    }
}
