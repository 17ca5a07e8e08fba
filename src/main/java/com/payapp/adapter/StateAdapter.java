/*
 * Holds allItems, every state given to the constructor, and items, the rows shown. filter rebuilds
 * items from allItems on each call, so any query starts from the full set. RecyclerView reads only
 * items, through getItemCount and onBindViewHolder.
 */
package com.payapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.HeaderPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView list of the states (circles) to pick: each row shows the state's title over its
 * subtitle. filter() narrows the rows to those whose title or subtitle contains the query.
 */
public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> {

    private final Context context;
    private final List<HeaderPair> items = new ArrayList<>();
    /**
     * Filled once from the constructor's list and never changed afterwards, so every filter starts
     * from the full set.
     */
    private final List<HeaderPair> allItems = new ArrayList<>();

    public StateAdapter(Context context, List<HeaderPair> states) {
        this.context = context;
        allItems.addAll(states);
        items.addAll(states);
    }

    /** Shows the states whose title or subtitle contains the query, ignoring case; "" shows all. */
    public void filter(String query) {
        // Lower-cased with the default locale on both sides; for example, the query "north"
        // matches a subtitle "NORTH EAST" even when the title does not contain it.
        String lower = query.toLowerCase(Locale.getDefault());
        items.clear();
        for (HeaderPair state : allItems) {
            // An empty query keeps every state without reading its title or subtitle.
            if (lower.length() == 0
                    || state.getTitle().toLowerCase(Locale.getDefault()).contains(lower)
                    || state.getSubtitle().toLowerCase(Locale.getDefault()).contains(lower)) {
                items.add(state);
            }
        }
        // Full redraw, since any subset of rows may change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform two-line layout: text1 holds the title and text2 the subtitle.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.subtitle.setText(items.get(position).getSubtitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class StateViewHolder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;

        StateViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
        }
    }
}
