/*
 * Builds the setDefaultDeviceParams message, wrapping one DeviceParams in a one-element list sent
 * under the key device.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResetDeviceTcpRequest extends BaseTcpRequest<ResetDeviceTcpRequest.Data> {
    public static final String COMMAND = "setDefaultDeviceParams";

    public ResetDeviceTcpRequest(DeviceParams deviceParams) {
        super(COMMAND);
        setData(new Data(deviceParams));
    }

    /**
     * A non-static inner class, so each Data belongs to its enclosing request; the list is sized
     * for the single entry added.
     */
    public class Data {
        @SerializedName("device")
        public List<DeviceParams> devices;

        public Data(DeviceParams device) {
            devices = new ArrayList<>(1);
            devices.add(device);
        }
    }
}
