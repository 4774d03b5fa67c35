/*
 * Builds the getDeviceStat message. The caller supplies the Data payload, which names the device
 * uid, the statistic metric and a from/to range.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

import com.evrovia.rusklimat.network.models.devices.DeviceStatisticType;

public class GetDeviceStatisticTcpRequest extends BaseTcpRequest<GetDeviceStatisticTcpRequest.Data> {
    public static final String COMMAND = "getDeviceStat";

    public GetDeviceStatisticTcpRequest(final String appLanguageString, Data data) {
        super(COMMAND, appLanguageString);
        setData(data);
    }

    public static class Data {
        public String uid;
        public DeviceStatisticType metric;
        /**
         * Boxed Long bounds may be null, and their unit is left to the caller; nothing here checks
         * that from is before to.
         */
        public Long from;
        public Long to;

        public Data(String uid, DeviceStatisticType metric, Long from, Long to) {
            this.uid = uid;
            this.metric = metric;
            this.from = from;
            this.to = to;
        }
    }
}
