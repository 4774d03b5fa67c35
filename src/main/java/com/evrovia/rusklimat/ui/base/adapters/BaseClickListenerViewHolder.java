/*
 * Base view holder that binds the item view's annotated fields with ButterKnife and wires click
 * and long-click on the whole item view to an OnRecycleItemClickListener. On each event it reads
 * the holder's current adapter position, fetches the item at that position from the owning
 * BaseRecyclerViewAdapter, and passes the view, the item and the position to the listener.
 */
package com.evrovia.rusklimat.ui.base.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * <p>
 * RecyclerView.ViewHolder for simplified implementation of OnClickListener
 *
 * @param <V> The object type to be passed via OnRecycleItemClickListener
 */
public class BaseClickListenerViewHolder<V> extends RecyclerView.ViewHolder {
    /**
     * Both handlers read the item from this adapter when the click happens, so a setList call made
     * after binding gives the item from the new list.
     */
    public BaseRecyclerViewAdapter mBaseRecyclerViewAdapter;

    public BaseClickListenerViewHolder(BaseRecyclerViewAdapter baseRecyclerViewAdapter, final OnRecycleItemClickListener<V> onRecycleItemClickListener,
                                       final View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        mBaseRecyclerViewAdapter = baseRecyclerViewAdapter;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a valid row, for example after
                // removal or before the next layout, so the click is dropped instead of indexing
                // the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Object itemObject = mBaseRecyclerViewAdapter.getItem(position);
                // The listener is the one captured from the constructor argument, so changing the
                // adapter's field later does not reach existing holders.
                if (null != onRecycleItemClickListener) {
                    onRecycleItemClickListener.onItemClicked(itemView, (V) itemObject, position);
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning true consumes the long press even when no item is resolved, so no
                    // regular click follows it.
                    return true;
                }

                Object itemObject = mBaseRecyclerViewAdapter.getItem(position);
                if (null != onRecycleItemClickListener) {
                    onRecycleItemClickListener.onItemLongClicked(itemView, (V) itemObject, position);
                }

                return true;
            }
        });
    }
}
