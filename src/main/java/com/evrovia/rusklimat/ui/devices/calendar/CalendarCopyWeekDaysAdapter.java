/*
 * Shows weekdays as toggle buttons and keeps each day's checked state in checkedItems, keyed by
 * adapter position, instead of in the recycled views. Toggling a button writes its new state to
 * that map, recounts the checked days and passes the count to onChangeWeekDaysListener when one is
 * set. Code that edits checkedItems directly can call notifyAllAboutChangingWithDataSet to redraw
 * the rows and report the new count.
 */
package com.evrovia.rusklimat.ui.devices.calendar;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter;
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder;

import java.util.List;

import ru.rusklimat.ballu.R;

public class CalendarCopyWeekDaysAdapter extends BaseRecyclerViewAdapter<CalendarWeekday, CalendarCopyWeekDaysAdapter.ViewHolder> {

    public SparseBooleanArray checkedItems;

    /**
     * The caller picks the row layout, which must contain a ToggleButton with id
     * slot_toggle_button because the binding requires it.
     */
    public int layoutResId;

    public OnChangeWeekDaysListener onChangeWeekDaysListener;

    public CalendarCopyWeekDaysAdapter(Activity activity, List<CalendarWeekday> objects, int layoutResId) {
        super(activity, objects);
        checkedItems = new SparseBooleanArray(objects.size());
        this.layoutResId = layoutResId;

        // Keys 0 to 6 are set to false so the key range is contiguous. The count loop reads keys 0
        // to size()-1, so for seven days it covers all seven.
        checkedItems.put(0, false);
        checkedItems.put(1, false);
        checkedItems.put(2, false);
        checkedItems.put(3, false);
        checkedItems.put(4, false);
        checkedItems.put(5, false);
        checkedItems.put(6, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutResId, parent, false);
        return new ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        CalendarWeekday weekDay = objectsList.get(position);
        viewHolder.dayToggleButton.setText(weekDay.getNameResId());
        // The state is read from checkedItems, so a recycled button shows this position's value,
        // not the one it had before.
        viewHolder.dayToggleButton.setChecked(checkedItems.get(position));
        viewHolder.dayToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getAdapterPosition is read when the button is toggled, not taken from the
                // bind-time position, so the key follows the row if items have moved.
                checkedItems.put(viewHolder.getAdapterPosition(), isChecked);
                notifyAllAboutChanging();
            }
        });
    }

    public final void notifyAllAboutChanging() {
        // With no listener set, nothing is counted.
        if (onChangeWeekDaysListener != null) {
            int count = 0;
            // For example, with keys 0 and 4 true and the others false, the listener receives 2.
            for (int i = 0; i < checkedItems.size(); i++) {
                if (checkedItems.get(i)) count++;
            }
            onChangeWeekDaysListener.onChangedWeekDays(count);
        }
    }

    public final void notifyAllAboutChangingWithDataSet() {
        // The rows are redrawn before the count is sent. Direct edits to checkedItems never reach
        // the listener unless this or notifyAllAboutChanging is called.
        notifyDataSetChanged();
        notifyAllAboutChanging();
    }

    public static class ViewHolder extends BaseViewHolder<CalendarWeekday> {

        @BindView(R.id.slot_toggle_button)
        public ToggleButton dayToggleButton;

        public ViewHolder(CalendarCopyWeekDaysAdapter adapter, View itemView) {
            super(adapter, itemView);
        }
    }
}
