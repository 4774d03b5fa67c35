/*
 * Models the changedDeviceParams message, which carries one Device in its device field; a setter
 * lets code fill that field directly.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.evrovia.rusklimat.network.models.devices.Device;

public class ChangeDeviceTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "changedDeviceParams";

    public Device device;

    public ChangeDeviceTcpResponse() {
        super(COMMAND);
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
