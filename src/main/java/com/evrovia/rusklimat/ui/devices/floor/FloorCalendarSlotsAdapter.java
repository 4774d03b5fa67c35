/*
 * Shows a day's calendar slots as tappable labels, each tap moving the slot through a three-step
 * mode cycle. The click handler changes the slot object held in the list, repaints the same label
 * through setColors, then reports the slot to the optional change listener. No rebind is
 * requested, so the label is updated in place.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.evrovia.rusklimat.models.FloorLocalCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter;
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder;
import com.evrovia.rusklimat.ui.devices.calendar.OnChangeSlotsListener;

import java.util.List;

import ru.rusklimat.ballu.R;

public class FloorCalendarSlotsAdapter extends BaseRecyclerViewAdapter<FloorLocalCalendarSlot, FloorCalendarSlotsAdapter.ViewHolder> {
   /**
    * May stay null; taps then change the slots without notifying anyone.
    */
   public OnChangeSlotsListener onChangeSlotsListener;

   public FloorCalendarSlotsAdapter(Activity context, List<FloorLocalCalendarSlot> objectList) {
      super(context, objectList);
   }

   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      // The slot captured here is the list's own object, so changing its mode in the click handler
      // changes the data the adapter holds.
      FloorLocalCalendarSlot slot = objectsList.get(position);
      holder.slotTextView.setText(slot.getName());
      this.setColors(slot, holder.slotTextView);
      holder.slotTextView.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // Cycle order is COMFORT to FORSAGE, FORSAGE to ECO, ECO back to COMFORT, so three
            // taps return a slot to its starting mode. A null mode makes this switch throw a
            // NullPointerException.
            switch(slot.getFloorMode()) {
               case COMFORT:
                  slot.setFloorMode(FloorMode.FORSAGE);
                  break;
               case ECO:
                  slot.setFloorMode(FloorMode.COMFORT);
                  break;
               case FORSAGE:
                  slot.setFloorMode(FloorMode.ECO);
            }

            // Repainting happens before the listener runs, so the listener is told about a mode
            // that is already shown.
            FloorCalendarSlotsAdapter.this.setColors(slot, holder.slotTextView);
            if (FloorCalendarSlotsAdapter.this.onChangeSlotsListener != null) {
               FloorCalendarSlotsAdapter.this.onChangeSlotsListener.onChangeSlots(slot);
            }

         }
      });
   }

   @NonNull
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(this, layoutInflater.inflate(R.layout.item_calendar_slot, parent, false));
   }

   /**
    * Picks background and text color per mode: ECO uses a drawable background, the other two plain
    * colors, and the text color is applied once after the switch.
    */
   public final void setColors(FloorLocalCalendarSlot slot, TextView slotTextView) {
      int textColor = 0;
      switch(slot.getFloorMode()) {
         case COMFORT:
            slotTextView.setBackgroundColor(context.getResources().getColor(R.color.floor_calendar_slot_mode_comfort));
            textColor = R.color.floor_calendar_slot_mode_comfort_text_color;
            break;
         case ECO:
            slotTextView.setBackground(context.getResources().getDrawable(R.drawable.calendar_slot_floor_mode_eco_background));
            textColor = R.color.floor_calendar_slot_mode_eco_text_color;
            break;
         case FORSAGE:
            slotTextView.setBackgroundColor(context.getResources().getColor(R.color.floor_calendar_slot_mode_forsage));
            textColor = R.color.floor_calendar_slot_mode_forsage_text_color;
      }

      slotTextView.setTextColor(context.getResources().getColor(textColor));
   }

   public static class ViewHolder extends BaseViewHolder<FloorLocalCalendarSlot> {
      @BindView(R.id.slot_toggle_button)
      public TextView slotTextView;

      public ViewHolder(FloorCalendarSlotsAdapter adapter, View view) {
         super(adapter, view);
      }
   }
}
