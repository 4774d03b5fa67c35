/*
 * Fills a CalendarCopyWeekDaysAdapter.ViewHolder's toggle field by finding the view with id
 * slot_toggle_button in the row and casting it to ToggleButton.
 */
package com.evrovia.rusklimat.ui.devices.calendar;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class CalendarCopyWeekDaysAdapter$ViewHolder_ViewBinding implements Unbinder {

    public CalendarCopyWeekDaysAdapter$ViewHolder_ViewBinding(CalendarCopyWeekDaysAdapter.ViewHolder target, View source) {
        target.dayToggleButton = Utils.findRequiredViewAsType(source, R.id.slot_toggle_button, "field 'dayToggleButton'", ToggleButton.class);
    }

    @Override
    public void unbind() {

    }
}
