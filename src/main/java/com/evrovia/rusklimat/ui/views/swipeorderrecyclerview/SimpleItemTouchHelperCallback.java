/*
 * Translates ItemTouchHelper gestures on a RecyclerView into calls on an ItemTouchHelperAdapter
 * and on rows that implement ItemTouchHelperViewHolder. getMovementFlags decides for each row
 * whether it may be dragged or swiped. onMove and onSwiped forward adapter positions to the
 * adapter. onSelectedChanged and clearView bracket each gesture with onItemSelected and
 * onItemClear on the row. Rows whose holders don't implement ItemTouchHelperViewHolder cannot be
 * moved or swiped at all.
 */
package com.evrovia.rusklimat.ui.views.swipeorderrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public final ItemTouchHelperAdapter itemTouchHelperAdapter;
    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        itemTouchHelperAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            final int dragFlags;
            final int swipeFlags;

            // Grids are reordered in every direction without swiping; lists are dragged vertically and swiped sideways
            if (layoutManager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // Zero movement flags disable both drag and swipe for this row.
            return 0;
        }
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's boolean result is discarded and true is always returned, so
        // ItemTouchHelper treats every move as done and continues the drag from the target
        // position.
        itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so both START and END dismiss the item.
        itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /** A row picked up for a drag or swipe is told so (its onItemSelected), as onItemClear tells it the end. */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Runs after super so the default cleanup comes first, then forces the row back to full
        // opacity whatever alpha the gesture left.
        viewHolder.itemView.setAlpha(1.0f);

        // getAdapterPosition gives NO_POSITION (-1) once the item has left the adapter, for
        // example after a swipe dismiss, and that value is passed on unchanged.
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear(viewHolder.getAdapterPosition());
        }
    }
}
