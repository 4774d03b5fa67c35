/*
 * Lists LED brightness numbers in a selectable list, using BaseFloorPropertiesAdapter for shared
 * binding and selection and writing each number as row text.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.ui.base.adapters.BaseClickListenerViewHolder;

import java.util.List;

public class FloorLedBrightnessAdapter extends BaseFloorPropertiesAdapter {

  public FloorLedBrightnessAdapter(Activity activity, List<Integer> objects) {
    super(activity, objects);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder((BaseClickListenerViewHolder) holder, position);
    ViewHolder viewHolder = (ViewHolder) holder;
    Integer ledBrightness = (Integer) objectsList.get(position);
    // The number is turned into a String first, because setText(int) would treat it as a resource
    // id. A value of 50 must appear as "50", not trigger a lookup of resource 50.
    viewHolder.nameTextView.setText(String.valueOf(ledBrightness));
  }
}
