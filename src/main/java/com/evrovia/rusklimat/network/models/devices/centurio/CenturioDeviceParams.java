/*
 * Collects the parameters of a command for a Centurio device, with Gson key names for each field.
 * Instances are made only through Builder, whose constructor gives the same object to
 * BaseWaterBuilder, so base setters and the setters here fill one shared object. Fields never set
 * stay null.
 */
package com.evrovia.rusklimat.network.models.devices.centurio;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseWaterDeviceParams;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WaterMode;

public class CenturioDeviceParams extends BaseWaterDeviceParams {
    /**
     * Private, so the only way to get an instance is Builder.
     */
    private CenturioDeviceParams() { }

    @SerializedName("timer_hours")
    public Integer timerHours;
    @SerializedName("timer_minutes")
    public Integer timerMinutes;
    @SerializedName("clock_hours")
    public Integer clockHours;
    @SerializedName("clock_minutes")
    public Integer clockMinutes;
    @SerializedName("volume")
    public CenturioCapacity capacity;
    /**
     * mode and timer have no SerializedName, so Gson uses the field names as keys.
     */
    public WaterMode mode;
    @SerializedName("temp_goal")
    public Integer tempGoal;
    @SerializedName("self_clean")
    public State selfClean;
    public State timer;

    public static class Builder extends BaseWaterBuilder<Builder> {
        public CenturioDeviceParams deviceParams;

        public Builder() {
            // The chained assignment stores one new object in both the base field and
            // deviceParams, so values set through either builder end up in the object that build
            // returns.
            super.baseWaterDeviceParams = deviceParams = new CenturioDeviceParams();
        }

        /**
         * Returns the same object every time, not a copy; a setter called after build still
         * changes the object already returned.
         */
        public CenturioDeviceParams build() {
            return deviceParams;
        }

        /**
         * Each setter stores the value, null included, and returns this for chaining, e.g. new
         * Builder().setTimerHours(1).setTimerMinutes(30).build().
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

        public Builder setCapacity(CenturioCapacity capacity) {
            deviceParams.capacity = capacity;
            return this;
        }

        public Builder setMode(WaterMode mode) {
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
