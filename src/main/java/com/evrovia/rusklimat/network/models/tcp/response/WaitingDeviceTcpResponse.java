/*
 * Models the deviceAvaiting message. Its data lists waiting devices as full Device objects under
 * waiting_device and invalid ones as plain strings under invalid_device.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;

import java.util.List;

/**
 * Ожидающие включения питания и авторизации устройства.
 */
public class WaitingDeviceTcpResponse extends BaseTcpResponse {
    public static final String COMMAND = "deviceAvaiting";

    public static class Data {
        @SerializedName("invalid_device") public List<String> invalidDevices;
        @SerializedName("waiting_device") public List<Device> waitingDevices;

        public List<String> getInvalidDevices() {
            return invalidDevices;
        }

        public List<Device> getWaitingDevices() {
            return waitingDevices;
        }
    }

    public WaitingDeviceTcpResponse() {
        super(COMMAND);
    }

    /**
     * Null when the message has no data key; each list inside it can also be null on its own.
     */
    public Data data;

    public Data getData() {
        return data;
    }
}
