/*
 * Adapts a list of Quota to grid cells inflated from gridview_layout_op. getView inflates a cell
 * only when none is recycled, keeps its two views in a TileViewHolder set as the view's tag, and
 * rebinds icon and label for the position. Binding errors are recorded in Crashlytics instead of
 * thrown, so getView still returns a cell.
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

import app.billing.Quota;
import shared.adapter.BaseListAdapter;

import java.util.List;

/**
 * Grid of service tiles (home screen and the services screen). Each Quota is one tile: its
 * quotaUsed holds the icon's drawable id and its quotaLabel the text under it.
 */
public class HomeTileAdapter extends BaseListAdapter<String> {

    private final static String TAG = HomeTileAdapter.class.getSimpleName();
    private List<Quota> tiles;
    private LayoutInflater inflater;

    /**
     * Holds the cell's image and text views so that a recycled cell skips findViewById.
     */
    private static class TileViewHolder {
        private ImageView icon;
        private TextView label;
        private TileViewHolder() {}
    }

    public HomeTileAdapter(Context context, List<Quota> tiles, String slug) {
        this.tiles = tiles;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tiles.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TileViewHolder holder;
        // A null convertView means there is no cell to reuse; otherwise the holder stored in its
        // tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_layout_op, parent, false);
            holder = new TileViewHolder();
            holder.icon = convertView.findViewById(R.id.android_gridview_image);
            holder.label = convertView.findViewById(R.id.android_gridview_text);
            convertView.setTag(holder);
        } else {
            holder = (TileViewHolder) convertView.getTag();
        }

        try {
            Quota tile = tiles.get(position);
            holder.icon.setImageResource(tile.getQuotaUsed());
            holder.label.setText(tile.getQuotaLabel());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }
}
