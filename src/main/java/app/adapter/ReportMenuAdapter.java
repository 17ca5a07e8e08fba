/*
 * Fills a grid of report menu entries from QueryOptions records; each cell has an icon, a label
 * and an optional description line. getView inflates a cell only when no recycled view is offered,
 * keeps its three views in a TransactionViewHolder stored as the tag, and binds the record at the
 * requested position. Binding errors are logged to Crashlytics under the class-name tag, and the
 * cell is returned as it stands.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.billing.QueryOptions;
import shared.adapter.BaseListAdapter;

import java.util.List;

public class ReportMenuAdapter extends BaseListAdapter<String> {

    private final static String TAG = ReportMenuAdapter.class.getSimpleName();
    private final Context context;
    private List<QueryOptions> items;
    private LayoutInflater inflater;

    /**
     * Caches a cell's icon, label and description views so a recycled cell skips the lookups.
     */
    private static class TransactionViewHolder {
        private ImageView icon;
        private TextView label;
        private TextView description;
        private TransactionViewHolder() {}
    }

    public ReportMenuAdapter(Context context, List<QueryOptions> items, String slug) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.gridview_transactions_report,parent,false);
            holder = new TransactionViewHolder();
            holder.icon = convertView.findViewById(R.id.android_gridview_image);
            holder.label = convertView.findViewById(R.id.android_gridview_text);
            holder.description = convertView.findViewById(R.id.android_gridview_desc);
            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder)convertView.getTag();
        }
        try{
            if(items.size()>0) {
                // The value from getSize is passed to the icon as a drawable resource id, and
                // getSortBy supplies the label text.
                holder.icon.setImageResource(items.get(position).getSize());
                holder.label.setText(items.get(position).getSortBy());
                // The description shows only when the filter text has more than one character. For
                // example, "ab" makes it visible, while "a" or null hides it.
                if(items.get(position).getFilter()!=null && items.get(position).getFilter().length()>1) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(items.get(position).getFilter());
                } else {
                    // This is reset on every bind because a recycled cell may still be showing an
                    // earlier description. INVISIBLE keeps the view's layout space, whereas GONE
                    // would not.
                    holder.description.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }
}
