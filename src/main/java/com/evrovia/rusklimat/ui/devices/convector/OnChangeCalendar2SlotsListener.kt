/*
 * Callback that reports which slot position changed and its new Convector2CalendarLocalMode.
 */
package com.evrovia.rusklimat.ui.devices.convector

import com.evrovia.rusklimat.models.Convector2CalendarLocalMode

interface OnChangeCalendar2SlotsListener {
    fun onChangedSlots(position: Int, mode: Convector2CalendarLocalMode)
}
