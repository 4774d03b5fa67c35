/*
 * Models the changeTimeSlots reply. Its data carries the calendar id under the key calend_id, the
 * created and deleted entries as Long arrays, and text messages.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;

public class ChangeCalendarSlotsTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "changeTimeSlots";

    public ChangeCalendarSlotsTcpResponse() {
        super(COMMAND);
    }

    /**
     * An inner class whose getters return the arrays themselves, so a caller that changes them
     * alters this response.
     */
    public class Data {
        @SerializedName("calend_id") public String calendarId;
        public Long[] created;
        public Long[] deleted;
        public String[] messages;


        public String getCalendarId() {
            return calendarId;
        }

        public Long[] getCreated() {
            return created;
        }

        public Long[] getDeleted() {
            return deleted;
        }

        public String[] getMessages() {
            return messages;
        }
    }

    public Data data;

    public Data getData() {
        return data;
    }
}
