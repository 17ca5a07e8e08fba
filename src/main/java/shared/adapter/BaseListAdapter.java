/*
 * Fills in getItem and getItemId, leaving getCount and getView to subclasses.
 */
package shared.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters. Each subclass keeps its own rows and supplies
 * getCount and getView; rows are addressed by position, so the item and its id are the position.
 * Being a BaseAdapter it can be wrapped by ListViewAnimations' AlphaInAnimationAdapter or set on a
 * GridView.
 *
 * @param <T> the type the subclass declares for its rows' keys
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        // Boxed as an Integer: getItem(3) returns 3, never the row, so a caller wanting the row
        // must read the subclass's own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
