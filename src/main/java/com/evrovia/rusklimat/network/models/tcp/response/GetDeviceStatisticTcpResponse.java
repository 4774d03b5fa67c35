/*
 * Models the getDeviceStat reply. The result holds a device and its statistics: floor energy as a
 * Long-to-Long map, and water energy as Long keys to maps of String to Long. Getters return fresh
 * empty objects in place of missing ones, so callers need no null checks.
 */
package com.evrovia.rusklimat.network.models.tcp.response;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;

import java.util.HashMap;
import java.util.Map;

public class GetDeviceStatisticTcpResponse extends BaseTcpResponse<GetDeviceStatisticTcpResponse.Result> {
    public static final String COMMAND = "getDeviceStat";

    public GetDeviceStatisticTcpResponse() {
        super(COMMAND);
    }

    public class Result {
        public Device device;
        @SerializedName("stat") public Statistic statistic;

        public Device getDevice() {
            return device;
        }

        public Statistic getStatistic() {
            // The fallback is created on each call and never stored, so anything written to it is
            // lost.
            return statistic == null ? new Statistic() : statistic; }
    }

    public class Statistic {
        /**
         * Each getter below follows the same fallback: a null map yields a new, empty, unstored
         * HashMap.
         */
        @SerializedName("floor_energy") public Map<Long, Long> floorEnergyStatistics;
        @SerializedName("water_energy") public Map<Long, Map<String, Long>> waterEnergyStatistics;

        public Map<Long, Long> getFloorEnergyStatistics() {
            return floorEnergyStatistics == null ? new HashMap<>() : floorEnergyStatistics;
        }
        public Map<Long, Map<String, Long>> getWaterEnergyStatistics() {
            return waterEnergyStatistics == null ? new HashMap<>() : waterEnergyStatistics;
        }
    }
}
