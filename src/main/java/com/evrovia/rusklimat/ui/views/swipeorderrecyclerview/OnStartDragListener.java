/*
 * Single callback that is handed the ViewHolder whose drag has started.
 */
package com.evrovia.rusklimat.ui.views.swipeorderrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract interface OnStartDragListener {
    void onDragStarted(RecyclerView.ViewHolder viewHolder);
}
