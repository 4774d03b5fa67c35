package com.evrovia.rusklimat.ui.base.adapters;

import android.view.View;

/**
 * <p>
 * Listener for clicks and long clicks on RecyclerView items
 *
 * @param <T> The object type
 */
public interface OnRecycleItemClickListener<T> {

    void onItemClicked(View view, T clickedObject, int position);

    /**
     * Called on a long press; the holder always consumes that event.
     */
    void onItemLongClicked(View view, T longClickedObject, int position);
}
