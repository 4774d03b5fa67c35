/*
 * RecyclerView adapter listing FloorSensorType entries, with each row labelled from the entry's
 * name string resource; the rest of the list handling comes from BaseFloorPropertiesAdapter.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorType;
import com.evrovia.rusklimat.ui.base.adapters.BaseClickListenerViewHolder;

import java.util.List;

public class FloorSensorTypesAdapter extends BaseFloorPropertiesAdapter {

    public FloorSensorTypesAdapter(Activity activity, List<FloorSensorType> itemsList) {
        super(activity, itemsList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first on the same holder. The entry is then cast back to
        // FloorSensorType, the element type the constructor accepts, and its name id goes to
        // TextView.setText(int), which loads the string resource.
        super.onBindViewHolder((BaseClickListenerViewHolder) holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        FloorSensorType item = (FloorSensorType) objectsList.get(position);
        viewHolder.nameTextView.setText(item.getNameResId());
    }

}
