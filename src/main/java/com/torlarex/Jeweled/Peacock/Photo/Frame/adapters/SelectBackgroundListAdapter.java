/*
 * Shows a grid of drawable resource ids, one ImageView per id, inflated from item_select. A tap
 * reports the tapped view and its adapter position to the listener set by setClickListener. Items
 * come only from addData, which appends and sends the RecyclerView no change notice.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlarex.Jeweled.Peacock.Photo.Frame.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> data = new ArrayList<>();
    private MenuItemClickLister clickListener;

    public SelectBackgroundListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(MenuItemClickLister clickListener) {
        this.clickListener = clickListener;
    }

    public void addData(List<Integer> list) {
        data.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the inflated
        // view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current index when tapped;
                // setClickListener must have been called before any tap.
                clickListener.onMenuListClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
