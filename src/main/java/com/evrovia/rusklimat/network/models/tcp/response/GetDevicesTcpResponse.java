/*
 * Models the getDeviceParams reply with three device lists: active, invalid and waiting. Each list
 * stays null when the reply lacks it, and the setters replace a list outright without copying it.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.evrovia.rusklimat.network.models.devices.Device;

import java.util.List;

/**
 * Ответ содержащий информаци по всем устройствам.
 */
public class GetDevicesTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "getDeviceParams";

    public GetDevicesTcpResponse() {
        super(COMMAND);
    }

    public List<Device> devices;
    public List<Device> invalidDevices;
    public List<Device> waitingDevices;

    /**
     * Returns the list itself, so edits made through it change this response.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public List<Device> getInvalidDevices() {
        return invalidDevices;
    }

    public List<Device> getWaitingDevices() {
        return waitingDevices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public void setInvalidDevices(List<Device> invalidDevices) {
        this.invalidDevices = invalidDevices;
    }

    public void setWaitingDevices(List<Device> waitingDevices) {
        this.waitingDevices = waitingDevices;
    }
}
