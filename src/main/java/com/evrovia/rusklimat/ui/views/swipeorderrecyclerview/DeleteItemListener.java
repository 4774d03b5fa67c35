/*
 * Declares a single no-argument callback, deletePendingIfExists, for implementers.
 */
package com.evrovia.rusklimat.ui.views.swipeorderrecyclerview;

public interface DeleteItemListener {
    void deletePendingIfExists();

}
