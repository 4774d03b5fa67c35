/*
 * Models the deviceUpdate message, whose data key parses into UpdateDevice to give a device uid
 * and its room name.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "deviceUpdate";

    @SerializedName("data") public UpdateDevice updateDevice;

    public UpdateDeviceTcpResponse() {
        super(COMMAND);
    }

    /**
     * Static nested, so Gson can create it without an enclosing response.
     */
    public static class UpdateDevice {
        public String uid;
        public String room;

        public String getRoom() {
            return room;
        }

        public String getUid() {
            return uid;
        }
    }

    public UpdateDevice getUpdateDevice() {
        return updateDevice;
    }
}
