/*
 * Models the deviceAdded message, which carries the new Device in its device field; a setter can
 * also fill that field.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.evrovia.rusklimat.network.models.devices.Device;

/**
 * Ответ с информацией о новом устройстве.
 */
public class NewDeviceTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "deviceAdded";

    public Device device;

    public NewDeviceTcpResponse() {
        super(COMMAND);
    }

    /**
     * Returns null when the message had no device.
     */
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
