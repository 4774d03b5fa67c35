package com.evrovia.rusklimat.network.models.rest.request;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;

/**
 * Параметры запроса для удаления календаря.
 */
public class DeleteCalendarRequest {

  @SerializedName("calend")
  public Calendar calendar;

  public String token;

  /**
   * @param calendar Удаляемый календарь (сохраняется копия).
   */
  public DeleteCalendarRequest(Calendar calendar) {
    // Keeps a new Calendar built from the argument rather than the caller's instance.
    this.calendar = new Calendar(calendar);
  }

  public void setToken(String token) {
    this.token = token;
  }
}
