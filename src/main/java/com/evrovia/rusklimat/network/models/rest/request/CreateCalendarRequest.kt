/*
 * Request body that sends a calendar under the "calend" key, together with its devices. The token
 * is set separately after construction.
 */
package com.evrovia.rusklimat.network.models.rest.request

import com.google.gson.annotations.SerializedName
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice

class CreateCalendarRequest(
    @SerializedName("calend") val calendar: Calendar,
    val devices: List<CalendarDevice>
) {
    var token: String? = null

    /**
     * Delegates to calendar.setActive, so the state lands in the calendar part of the request.
     */
    fun setCalendarState(state: State?) {
        calendar.setActive(state)
    }
}
