/*
 * Models the deviceDelete message, in which the removed device arrives under the JSON key data.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;

/**
 * Ответ при удалении устройства.
 */
public class DeleteDeviceTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "deviceDelete";

    /**
     * Mapped from data so that the payload reads directly as a Device instead of going through the
     * base result.
     */
    @SerializedName("data")
    public Device device;

    public DeleteDeviceTcpResponse() {
        super(COMMAND);
    }

    public Device getDevice() {
        return device;
    }
}
