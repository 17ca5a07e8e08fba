/*
 * Adapts a list of AwardItem rows to row views for a searchable list. searchTexts gives the
 * strings the search matches. getView inflates a row or reuses one, keeps its TextViews in a
 * holder on the view's tag, and fills them from the row at that position.
 */
package app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovo.R;

import app.billing.AwardItem;
import app.common.AppConfig;
import lib.report.crash.Logger;
import shared.adapter.SearchListAdapter;

import java.util.List;

/**
 * Sticky-header list of the cashback winners (screen_award_row): the winning user, the amount
 * awarded, the scheme, its description, the winner's parent and the time.
 */
public class DataModel extends SearchListAdapter<AwardItem> {

    private static final String TAG = DataModel.class.getSimpleName();

    public DataModel(Context context, List<AwardItem> awards) {
        super(context, awards);
    }

    @Override
    protected String[] searchTexts(AwardItem row) {
        // Description and time are not included, so searching by them finds nothing.
        return new String[]{row.getUser(), row.getSchemeName(), row.getParent(), row.getAwardedAmount()};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardViewHolder holder;
        // A new view is inflated only when the list has none to reuse; a reused view already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.screen_award_row, parent, false);
            holder = new AwardViewHolder();
            holder.user = convertView.findViewById(R.id.user);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.scheme = convertView.findViewById(R.id.title);
            holder.description = convertView.findViewById(R.id.info);
            holder.parent = convertView.findViewById(R.id.parent);
            holder.time = convertView.findViewById(R.id.timestamp);
            convertView.setTag(holder);
        } else {
            holder = (AwardViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is logged and the view is still returned, so the
        // list keeps drawing.
        try {
            AwardItem row = items.get(position);
            holder.user.setText(row.getUser());
            // The symbol is joined straight to the amount text with no space, e.g. the symbol
            // followed directly by 50.
            holder.amount.setText(AppConfig.CURRENCY_SYMBOL + row.getAwardedAmount());
            holder.scheme.setText(row.getSchemeName());
            holder.description.setText(row.getDescription());
            holder.parent.setText(row.getParent());
            holder.time.setText(formatTime(row.getTimestamp()));
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
        return convertView;
    }

    /**
     * Stored on the row view so findViewById runs only once per inflated view.
     */
    static class AwardViewHolder {
        TextView user, amount, scheme, description, parent, time;
    }
}
