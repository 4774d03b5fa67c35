/*
 * View holder that takes its click listener from the adapter's onRecycleItemClickListener field at
 * construction, so subclasses pass only the adapter and the item view.
 */
package com.evrovia.rusklimat.ui.base.adapters;

import android.view.View;

public class BaseViewHolder<V> extends BaseClickListenerViewHolder<V> {

    public BaseViewHolder(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View itemView) {
        super(baseRecyclerViewAdapter, baseRecyclerViewAdapter.onRecycleItemClickListener, itemView);
    }
}
