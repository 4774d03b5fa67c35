/*
 * Request body for saving a calendar's time slots: a copy of the calendar under the key calend,
 * its device list, and a token set later.
 */
package com.evrovia.rusklimat.network.models.rest.request;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice;

import java.util.List;

/**
 * Параметры запроса для обновления тайм-слотов календаря.
 *
 * @see Calendar
 */
public class UpdateCalendarSlotsRequest {

  @SerializedName("calend")
  public Calendar calendar;

  public List<CalendarDevice> devices;

  public String token;

  /**
   * @param calendar Календарь с обновлёнными тайм-слотами.
   */
  public UpdateCalendarSlotsRequest(Calendar calendar) {
    this.calendar = new Calendar(calendar);
    // The device list is read from the argument, not from the copy made on the line above.
    this.devices  = calendar.getDevices();
  }

  public void setToken(String token) {
    this.token = token;
  }
}
