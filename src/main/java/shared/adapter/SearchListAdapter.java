/*
 * Holds two lists, the full set and the shown subset; filter rebuilds the subset from the full set
 * and notifies the view. getCount and the header methods work on the subset, so positions and
 * header blocks follow what is shown. Subclasses bind rows from items and supply only searchTexts,
 * so the matching rule stays in one place.
 */
package shared.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirovo.R;

import lib.headers.HeaderListAdapter;
import lib.report.crash.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the report lists shown in a StickyListHeadersListView with a search box: it keeps the
 * rows it was given, shows those that match the last filter() query, and gives one plain header
 * (list_header) to each block of a hundred rows, as the app's other sticky lists do. Subclasses
 * inflate and bind a row in getView and say which texts of a row the search looks at.
 *
 * @param <T> the row type
 */
public abstract class SearchListAdapter<T> extends BaseListAdapter<String> implements HeaderListAdapter {

    private static final String TAG = SearchListAdapter.class.getSimpleName();
    protected final Context context;
    protected final LayoutInflater inflater;
    /** The rows shown now. */
    protected final List<T> items = new ArrayList<>();
    /** Every row given at construction; filter() picks from these. */
    private final List<T> allItems = new ArrayList<>();

    protected SearchListAdapter(Context context, List<T> rows) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The rows are copied into both lists, so later changes to the caller's list do not reach
        // the adapter. A null list gives an empty adapter.
        if (rows != null) {
            allItems.addAll(rows);
            items.addAll(rows);
        }
    }

    /** The texts of a row a search query is matched against; null entries are skipped. */
    protected abstract String[] searchTexts(T row);

    /**
     * Shows the rows having a text that contains the query, ignoring case; an empty query shows
     * every row again.
     */
    public void filter(String query) {
        try {
            // A null query throws here, before items is cleared, so the shown rows stay as they
            // were and the exception is only logged.
            String lower = query.toLowerCase(Locale.getDefault());
            items.clear();
            for (T row : allItems) {
                // The query is lowered once and each text on every check, both in the default
                // locale; e.g. query "Sbi" becomes "sbi" and matches a row with "SBIN0001".
                if (lower.length() == 0 || matches(row, lower)) {
                    items.add(row);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
    }

    private boolean matches(T row, String query) {
        for (String text : searchTexts(row)) {
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a server time such as "2024-03-05T14:07:00" as "05 Mar 2024 02:07 PM"; any other text
     * is shown as it came.
     */
    protected static String formatTime(String serverTime) {
        try {
            // parse reads from the start of the text and may ignore what follows, so
            // "2024-03-05T14:07:00Z" still formats. Null or a mismatched start falls to the catch.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(serverTime);
            return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(date);
        } catch (Exception e) {
            return serverTime;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    // One header per block of a hundred rows.
    @Override
    public long getHeaderId(int position) {
        // For example, positions 0 to 99 share header 0, and position 150 falls under header 1.
        return position / 100;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header is inflated once and reused with no data bound, so every block's header looks
        // the same.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }
        return convertView;
    }
}
