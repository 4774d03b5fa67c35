/*
 * Row callbacks that SimpleItemTouchHelperCallback invokes when a drag or swipe starts and ends.
 */
package com.evrovia.rusklimat.ui.views.swipeorderrecyclerview;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear(int position);
}
