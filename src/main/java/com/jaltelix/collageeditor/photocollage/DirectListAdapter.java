/*
 * Shows a list of DirectItem entries as icon-and-title rows and reports taps by adapter position.
 * Each view holder receives the adapter's listener field when it is created and checks it for null
 * on every click. A listener assigned after rows exist therefore never reaches those holders.
 * onBindViewHolder copies each item's icon, background and title into the holder.
 */
package com.jaltelix.collageeditor.photocollage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class DirectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private and read only in onCreateViewHolder; holders that were already made keep the
     * value they were given.
     */
    OnItemClickListener listener;
    /**
     * The caller's list is kept by reference and read again in every getItemCount and
     * onBindViewHolder call.
     */
    private ArrayList<DirectItem> items;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the row's icon and title views and forwards clicks to the listener passed in at
     * construction; VerticalViewHolder works the same way.
     */
    public final class HorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        HorizontalViewHolder(View view, final OnItemClickListener onItemClickListener) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.home_list_icon);
            this.title = (TextView) view.findViewById(R.id.home_list_title);
            // Clicks are dropped when getAdapterPosition() returns -1. Otherwise the listener gets the value getAdapterPosition()
            // has at click time, not one fixed when the holder was made.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = HorizontalViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public final class VerticalViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        VerticalViewHolder(View view, final OnItemClickListener onItemClickListener) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.home_list_icon);
            this.title = (TextView) view.findViewById(R.id.home_list_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = VerticalViewHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public DirectListAdapter(ArrayList<DirectItem> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return 22;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate;
        if (viewType == 11) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.directli_vertical, viewGroup, false);
            return new VerticalViewHolder(inflate, this.listener);
        }
        inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.directli_horizontal, viewGroup, false);
        return new HorizontalViewHolder(inflate, this.listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalViewHolder horizontalViewHolder = (HorizontalViewHolder) holder;
        DirectItem directItem = this.items.get(position);
        // Both resource ids and the title are applied on every bind, replacing whatever a recycled
        // holder showed before.
        horizontalViewHolder.icon.setImageResource(directItem.iconRes);
        horizontalViewHolder.icon.setBackgroundResource(directItem.backgroundRes);
        horizontalViewHolder.title.setText(directItem.title);
    }
}
