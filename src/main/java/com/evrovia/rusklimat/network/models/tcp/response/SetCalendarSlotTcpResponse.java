/*
 * Models the SetTimeSlot reply, adding only its command name to the base fields.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

public class SetCalendarSlotTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "SetTimeSlot";

    public SetCalendarSlotTcpResponse() {
        super(COMMAND);
    }
}
