/*
 * Builds the getTimeSlots message with a language tag and a Data payload that holds one device
 * uid.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

/**
 * Запрос получения временых слотов у устройства.
 */

public class GetCalendarSlotsTcpRequest extends BaseTcpRequest<GetCalendarSlotsTcpRequest.Data> {
    public static final String COMMAND = "getTimeSlots";

    /**
     * Passes a null uid, so the payload is still a Data object, but its uid is null.
     */
    public GetCalendarSlotsTcpRequest(final String appLanguage) {
        this(null, appLanguage);
    }

    public GetCalendarSlotsTcpRequest(final String uid, final String appLanguage) {
        super(COMMAND, appLanguage);

        //set data
        setData(new GetCalendarSlotsTcpRequest.Data(uid));
    }

    public static class Data {
        public String uid;
        public Data(String uid) {
            this.uid = uid;
        }
    }
}
