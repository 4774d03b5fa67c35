/*
 * RecyclerView adapter for a wheel picker. Each row shows String.valueOf of its item and gets
 * selectedItemColor if its position equals selectedItemPosition, otherwise defaultItemColor.
 * selectItem and clearSelectedItem change the selection and rebind only the row they are given.
 * Callers must therefore clear the old row and select the new one themselves.
 */
package com.evrovia.rusklimat.ui.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter;
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import ru.rusklimat.ballu.R;

public class WheelPickerAdapter<T> extends BaseRecyclerViewAdapter {
    /**
     * NO_POSITION (-1) means nothing is selected, and every row uses defaultItemColor.
     */
    public int selectedItemPosition = RecyclerView.NO_POSITION;
    /**
     * Both colors start at 0, which setTextColor treats as fully transparent, so callers must set
     * them before rows bind.
     */
    public int defaultItemColor;
    public int selectedItemColor;

    public WheelPickerAdapter(Activity context, List<T> objects) {
        super(context, objects);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        T item = (T) objectsList.get(position);
        // A null item is shown as the text null.
        itemHolder.valueTextView.setText(String.valueOf(item));
        if (position == selectedItemPosition) {
            itemHolder.valueTextView.setTextColor(selectedItemColor);
        } else {
            itemHolder.valueTextView.setTextColor(defaultItemColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this, layoutInflater.inflate(R.layout.item_wheel_picker, parent, false));
    }

    /**
     * The position only chooses which row to refresh; the selection is cleared regardless, so
     * passing a row other than the selected one leaves the old highlight on screen until that row
     * rebinds.
     */
    public void clearSelectedItem(int position) {
        selectedItemPosition = RecyclerView.NO_POSITION;
        notifyItemRangeChanged(position, 1);
    }

    public void selectItem(int position) {
        // Only the new row is refreshed; the previously selected row keeps its highlight until it
        // rebinds or is passed to clearSelectedItem.
        selectedItemPosition = position;
        notifyItemRangeChanged(position, 1);
    }



    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.value_text_view) public AutofitTextView valueTextView;

        public ViewHolder(WheelPickerAdapter<?> adapter, View view) {
            super(adapter, view);
        }
    }
}
