package com.evrovia.rusklimat.ui.devices.calendar;

import com.evrovia.rusklimat.models.FloorLocalCalendarSlot;

/**
 * Told of a slot whose mode was just changed in place (FloorCalendarSlotsAdapter).
 */
public interface OnChangeSlotsListener {
    void onChangeSlots(FloorLocalCalendarSlot slot);
}
