/*
 * Builds the parameters of a command for a Centurio2 device; each field carries its Gson key.
 * Builder creates one Centurio2DeviceParams and hands it to BaseWaterBuilder as well, so base
 * fields and the fields here end up in one object. Any field not set stays null.
 */
package com.evrovia.rusklimat.network.models.devices.centurio2;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseWaterDeviceParams;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WaterMode2;

public class Centurio2DeviceParams extends BaseWaterDeviceParams {
    /**
     * Private constructor: instances come only from Builder.
     */
    private Centurio2DeviceParams() { }

    @SerializedName("timer_hours")
    public Integer timerHours;
    @SerializedName("timer_minutes")
    public Integer timerMinutes;
    @SerializedName("clock_hours")
    public Integer clockHours;
    @SerializedName("clock_minutes")
    public Integer clockMinutes;
    @SerializedName("volume")
    public Centurio2Capacity capacity;
    /**
     * mode and timer have no SerializedName, so Gson uses "mode" and "timer" as keys.
     */
    public WaterMode2 mode;
    @SerializedName("temp_goal")
    public Integer tempGoal;
    @SerializedName("self_clean")
    public State selfClean;
    public State timer;

    public static class Builder extends BaseWaterBuilder<Builder> {
        public Centurio2DeviceParams deviceParams;

        public Builder() {
            // Both references point to one new object, so setters inherited from BaseWaterBuilder
            // and setters here write to the same target.
            super.baseWaterDeviceParams = deviceParams = new Centurio2DeviceParams();
        }

        /**
         * No copy is made: repeated calls return the same object, and later setter calls change it
         * too.
         */
        public Centurio2DeviceParams build() {
            return deviceParams;
        }

        /**
         * Setters accept null, which clears a value set earlier, and return this so calls chain,
         * e.g. setClockHours(8).setClockMinutes(0).
         */
        public Builder setTimerHours(Integer timerHours) {
            deviceParams.timerHours = timerHours;
            return this;
        }

        public Builder setTimerMinutes(Integer timerMinutes) {
            deviceParams.timerMinutes = timerMinutes;
            return this;
        }

        public Builder setClockHours(Integer clockHours) {
            deviceParams.clockHours = clockHours;
            return this;
        }

        public Builder setClockMinutes(Integer clockMinutes) {
            deviceParams.clockMinutes = clockMinutes;
            return this;
        }

        public Builder setCapacity(Centurio2Capacity capacity) {
            deviceParams.capacity = capacity;
            return this;
        }

        public Builder setMode(WaterMode2 mode) {
            deviceParams.mode = mode;
            return this;
        }

        public Builder setTempGoal(Integer tempGoal) {
            deviceParams.tempGoal = tempGoal;
            return this;
        }

        public Builder setSelfClean(State selfClean) {
            deviceParams.selfClean = selfClean;
            return this;
        }

        public Builder setTimer(State timer) {
            deviceParams.timer = timer;
            return this;
        }
    }
}
