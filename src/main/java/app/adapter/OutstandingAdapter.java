/*
 * Shows outstanding-balance rows for a list of UserEntry records in a list with sticky section
 * headers, and opens a details screen when a row's details button is tapped. getView binds the
 * role, user, parent and three amount fields into a cached OutstandingViewHolder and stores the
 * row position on the details button. The adapter is the click listener for every such button, so
 * onClick reads that position back from the tag. The role label comes from the session's role when
 * it matches one of four names, and otherwise from the entry. The constructor also copies the
 * incoming list into two further lists, while counting and binding read only the list as passed.
 */
package app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brirovo.R;
import com.brirovo.activity.OutDetailsActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.billing.UserEntry;
import app.prefs.SessionStore;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import shared.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OutstandingAdapter extends BaseListAdapter<String> implements StickyListHeadersAdapter,View.OnClickListener {

    private final Context context;
    private List<UserEntry> items;
    private SessionStore session;
    private ProgressDialog progressDialog;
    private String userId = "", userRole = "";
    private LayoutInflater inflater;
    private List<UserEntry> filteredItems;
    private List<UserEntry> originalItems;

    public OutstandingAdapter(Context context,List<UserEntry> items, String userId, String role) {
        this.context = context;
        this.items = items;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        this.userId = userId;
        this.userRole = role;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filteredItems = new ArrayList<>();
        filteredItems.addAll(this.items);
        originalItems = new ArrayList<>();
        originalItems.addAll(this.items);
    }

    // One header per block of a hundred rows
    @Override
    public long getHeaderId(int position) {
        // Integer division groups rows into sections: positions 0 to 99 give id 0, position 100
        // gives id 1 and position 250 gives id 2. Rows sharing an id sit under one header.
        return position / 100;
    }

    @Override
    public View getHeaderView(int headerIndex, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Headers carry no per-section data: the holder has no fields, and the same inflated
        // layout is returned for every header id.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder = new HeaderViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        // The count follows the list passed in, not the filtered or original copies.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutstandingViewHolder holder;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.list_outstand,parent,false);
            holder = new OutstandingViewHolder();
            CardView card = convertView.findViewById(R.id.card_books);
            holder.role = convertView.findViewById(R.id.role);
            holder.user = convertView.findViewById(R.id.user);
            holder.parent = convertView.findViewById(R.id.parent);
            holder.amountGiven =  convertView.findViewById(R.id.amtgiven);
            holder.amountOutstanding = convertView.findViewById(R.id.amtoutstanding);
            holder.amountReceived = convertView.findViewById(R.id.amtreceived);
            holder.detailsButton = convertView.findViewById(R.id.view_details);
            // A single listener, this adapter, serves the details button of every row; rows are
            // told apart only by the position tag that getView sets.
            holder.detailsButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (OutstandingViewHolder)convertView.getTag();
        }
        try {
            if(items.size()>0) {
                // The role label depends on the signed-in session's role, not on the entry. For
                // Vendor, Dealer, MDealer and SDealer every row shows the same string resource.
                // Any other session role falls back to the entry's own role name.
                if (session.getRole().equals("Vendor"))
                    holder.role.setText(context.getResources().getString(R.string.USER_TYPE_R));
                else if (session.getRole().equals("Dealer"))
                    holder.role.setText(context.getResources().getString(R.string.USER_TYPE_D));
                else if (session.getRole().equals("MDealer"))
                    holder.role.setText(context.getResources().getString(R.string.USER_TYPE_MD));
                else if (session.getRole().equals("SDealer"))
                    holder.role.setText(context.getResources().getString(R.string.USER_TYPE_SD));
                else
                    holder.role.setText(items.get(position).getRoleName());

                holder.user.setText(items.get(position).getUserName());
                holder.parent.setText(items.get(position).getParentUser());
                holder.amountGiven.setText(items.get(position).getAmountGiven());
                holder.amountOutstanding.setText(items.get(position).getAmountOutstanding());
                holder.amountReceived.setText(items.get(position).getAmountReceived());
                // This is set on every bind, not only on inflation, because a recycled button
                // would otherwise keep the position of the row it showed before.
                holder.detailsButton.setTag(position);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag is unboxed from the Integer set in getView; a missing or non-Integer tag
            // throws, and the catch below records it.
            final int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.view_details:
                    Intent i = new Intent(context, OutDetailsActivity.class);
                    // Only the row index goes into the Intent, under the key "P"; the entry itself
                    // is not passed.
                    i.putExtra("P",position);
                    // The extra keys for the user id and the role are read from the session store
                    // rather than fixed here, so reading them back needs the same session values.
                    i.putExtra(session.getDateOne(),userId);
                    i.putExtra(session.getDateTwo(), userRole);
                    ((Activity) context).startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Caches the six text views and the details button of one row, so recycled rows are bound
     * without further lookups.
     */
    private static class OutstandingViewHolder {
        private TextView role,user,parent;
        private TextView amountGiven,amountOutstanding,amountReceived;
        private TextView detailsButton;
        private OutstandingViewHolder() {}
    }

    private static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }

}
