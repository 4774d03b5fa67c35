/*
 * Builds the putDevice message. The constructor sets the command through the base class and wraps
 * the given Device in a Data holder, so the JSON nests it under data.device.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

public class AddDeviceTcpRequest extends BaseTcpRequest<AddDeviceTcpRequest.Data> {
    public static final String COMMAND = "putDevice";

    public AddDeviceTcpRequest(final AddDeviceTcpRequest.Device device) {
        super(COMMAND);

        //set data
        setData(new Data(device));
    }

    public static class Device {
        public String room, uid, mac;
        /**
         * The constructor does not set this, so it stays 0 unless assigned afterwards.
         */
        public int sort;

        public Device(String room, String uid, String mac) {
            this.room = room;
            this.uid = uid;
            this.mac = mac;
        }
    }

    public static class Data {
        public Device device;

        public Data(Device device) {
            this.device = device;
        }
    }
}
