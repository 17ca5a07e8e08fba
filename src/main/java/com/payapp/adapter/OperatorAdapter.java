/*
 * Keeps two lists: allItems, the operators given to the constructor, and items, the rows currently
 * shown. filter rebuilds items from allItems each time, so both narrowing and widening the query
 * work. RecyclerView reads only items, through getItemCount and onBindViewHolder.
 */
package com.payapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.NotificationRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView list of the operators to pick a plan for: one line per operator, its name (the
 * record's status). filter() narrows the rows to the names containing the query.
 */
public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {

    private final Context context;
    private final List<NotificationRecord> items = new ArrayList<>();
    /**
     * Copied once in the constructor; later changes to the caller's list do not reach the adapter.
     */
    private final List<NotificationRecord> allItems = new ArrayList<>();

    public OperatorAdapter(Context context, List<NotificationRecord> operators) {
        this.context = context;
        allItems.addAll(operators);
        items.addAll(operators);
    }

    /** Shows the operators whose name contains the query, ignoring case; "" shows them all. */
    public void filter(String query) {
        // Both sides are lower-cased with the default locale, so the query "TEL" matches a name
        // "State tel".
        String lower = query.toLowerCase(Locale.getDefault());
        items.clear();
        for (NotificationRecord operator : allItems) {
            // An operator with a null name is shown only when the query is empty.
            if (lower.length() == 0 || (operator.getStatus() != null
                    && operator.getStatus().toLowerCase(Locale.getDefault()).contains(lower))) {
                items.add(operator);
            }
        }
        // Redraws the whole list, since rows may be added and removed anywhere.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OperatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the platform's one-line list layout, whose only TextView is text1.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OperatorViewHolder holder, int position) {
        holder.name.setText(items.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OperatorViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        OperatorViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
