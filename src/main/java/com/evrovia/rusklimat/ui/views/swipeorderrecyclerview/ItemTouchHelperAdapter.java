/*
 * Receives move and dismiss events by adapter position; SimpleItemTouchHelperCallback calls both.
 */
package com.evrovia.rusklimat.ui.views.swipeorderrecyclerview;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
