package com.evrovia.rusklimat.ui.devices.convector

import com.evrovia.rusklimat.models.ConvectorCELocalMode

/**
 * Интерфейс колбека смены слота для расписания
 */
interface OnChangeCalendarCESlotsListener {
    /**
     * position indexes the current weekday's slot list, and mode is the slot's new mode.
     */
    fun onChangedSlots(position: Int, mode: ConvectorCELocalMode)
}
