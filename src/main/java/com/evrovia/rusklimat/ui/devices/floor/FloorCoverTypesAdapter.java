/*
 * Shows floor cover types in a selectable list. It reuses BaseFloorPropertiesAdapter for shared
 * binding and selection, and fills each row's name from the cover type's string resource.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.network.models.devices.floor.FloorCoverType;
import com.evrovia.rusklimat.ui.base.adapters.BaseClickListenerViewHolder;

import java.util.List;

public class FloorCoverTypesAdapter extends BaseFloorPropertiesAdapter {

  public FloorCoverTypesAdapter(Activity activity, List<FloorCoverType> objects) {
    super(activity, objects);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The base class binds its shared row state first. The holder must be both a
    // BaseClickListenerViewHolder and a ViewHolder, or the casts throw.
    super.onBindViewHolder((BaseClickListenerViewHolder) holder, position);
    ViewHolder viewHolder = (ViewHolder) holder;
    FloorCoverType floorCoverType = (FloorCoverType) objectsList.get(position);
    // getNameResId is passed as an int, so TextView treats it as a string resource id and shows
    // that resource's text.
    viewHolder.nameTextView.setText(floorCoverType.getNameResId());
  }
}
