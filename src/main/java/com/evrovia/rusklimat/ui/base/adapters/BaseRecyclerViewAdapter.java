/*
 * Abstract RecyclerView adapter that keeps the Activity context, an inflater and resources for
 * subclasses, plus the item list that drives both the item count and position lookups.
 * BaseClickListenerViewHolder reads items back through getItem when handling clicks, and setList
 * swaps in a whole new list and redraws.
 */
package com.evrovia.rusklimat.ui.base.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * RecyclerView.Adapter<BaseClickListenerViewHolder> for simplified implementation of OnClickListener
 *
 * @param <T>  The object type to be passed via BaseClickListenerViewHolder and ViewHolder
 * @param <VH> The RecyclerView.ViewHolder implemented by the user
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseClickListenerViewHolder> extends RecyclerView.Adapter<VH> {

    public final Context context;
    public final LayoutInflater layoutInflater;
    public final Resources resources;
    public List<T> objectsList;
    /**
     * BaseViewHolder reads this field in its constructor, so it must be assigned before subclasses
     * create holders; holders created earlier keep the old value.
     */
    public OnRecycleItemClickListener<T> onRecycleItemClickListener;

    public BaseRecyclerViewAdapter(Activity context, List<T> objectsList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        resources = this.context.getResources();

        this.objectsList = new ArrayList<>();
        this.objectsList = objectsList;
    }

    public T getItem(int position) {
        // Valid positions run from 0 to size minus 1; any other position throws
        // IndexOutOfBoundsException.
        return objectsList.get(position);
    }

    @Override
    public int getItemCount() {
        return objectsList.size();
    }

    public void setList(List<T> objectsList) {
        // The reference is stored as given, so later changes to the caller's list show up here
        // without any notify call.
        this.objectsList = objectsList;
        notifyDataSetChanged();
    }
}
