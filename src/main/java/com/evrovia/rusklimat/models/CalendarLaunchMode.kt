/*
 * Names which device family a calendar of slots is opened for.
 */
package com.evrovia.rusklimat.models

enum class CalendarLaunchMode {

    FLOOR_CALENDAR_SLOTS,
    CONVECTOR_CE_CALENDAR_SLOTS,
    CONVECTOR_2_CALENDAR_SLOTS,
    WATER_CALENDAR_SLOTS
}
