/*
 * Binds the slot text view of a calendar slot row holder by id, failing if absent or not a
 * TextView; unbind is empty, so the field stays set.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class FloorCalendarSlotsAdapter$ViewHolder_ViewBinding implements Unbinder {
   public FloorCalendarSlotsAdapter$ViewHolder_ViewBinding(FloorCalendarSlotsAdapter.ViewHolder target, View source) {
      target.slotTextView = Utils.findRequiredViewAsType(source, R.id.slot_toggle_button, "field 'slotTextView'", TextView.class);
   }

   public void unbind() {
   }
}
