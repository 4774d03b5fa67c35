/*
 * Result holder for the getTimeSlots TCP command. The constructor passes COMMAND to
 * BaseTcpResponse, and the deserializer stores the parsed calendars through setCalendars.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;

import java.util.List;

/**
 * Reply to getTimeSlots. GetCalendarSlotsTcpResponseDeserializer fills the calendars from the
 * "result" object; the list stays null when the reply has no usable result.
 */
public class GetCalendarSlotsTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "getTimeSlots";

    public GetCalendarSlotsTcpResponse() {
        super(COMMAND);
    }

    /**
     * The field is public as well as settable, and readers must check it for null before use.
     */
    public List<Calendar> calendars;

    public List<Calendar> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<Calendar> calendars) {
        this.calendars = calendars;
    }
}
