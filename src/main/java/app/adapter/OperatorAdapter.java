/*
 * Binds a list of Reference records into grid cells, each showing an icon loaded through
 * ImageLoader from the record's reference type and a label from its reference name. getCount
 * follows the list size. getView inflates a cell only when no recycled view is offered, and caches
 * the cell's two child views in a GridViewHolder kept as the view's tag, so later binds skip the
 * lookups. An exception while binding is logged to Crashlytics under the class-name tag, and the
 * cell is returned as it stands.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.billing.Reference;
import app.core.image.ImageLoader;
import shared.adapter.BaseListAdapter;

import java.util.List;

public class OperatorAdapter extends BaseListAdapter<String> {

    private final static String TAG = OperatorAdapter.class.getSimpleName();
    private final Context context;
    private List<Reference> items;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;

    /**
     * Holds the icon and label views of one inflated cell; it is stored in the cell's tag and read
     * back when the cell is recycled.
     */
    private static class GridViewHolder {
        private ImageView icon;
        private TextView label;
        private GridViewHolder() {}
    }

    public OperatorAdapter(Context context, List<Reference> items, String operatorName) {
        this.context = context;
        this.items = items;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.gridview_layout_op,parent,false);
            holder = new GridViewHolder();
            holder.icon = convertView.findViewById(R.id.android_gridview_image);
            holder.label = convertView.findViewById(R.id.android_gridview_text);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries the holder stored when it was first inflated above, so the
            // cast matches as long as this method is the only one creating cells.
            holder = (GridViewHolder)convertView.getTag();
        }

        try {
            if(items.size() > 0 && items!=null) {
                // The image is loaded from the reference type rather than from a resource id.
                ImageLoader.load(holder.icon, items.get(position).getRefType(), null);
                holder.label.setText(items.get(position).getRefName());
            }
        } catch (Exception e) {
            // The tag is logged first so that the exception recorded next can be traced to this
            // adapter in the crash report.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }
}
