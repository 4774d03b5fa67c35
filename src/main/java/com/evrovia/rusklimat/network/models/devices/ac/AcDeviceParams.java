/*
 * Collects the settings to send for an air conditioner: callers fill it through the nested
 * Builder, and Gson serializes it using the @SerializedName keys, or the field names where there
 * is no annotation. The constructor is private, so instances come only from Builder. Builder
 * creates one object up front, and each of its setters writes into that object and returns the
 * builder for chaining. With Gson's default settings, null fields are left out of the JSON, so
 * only the settings a caller set are sent. Compared with Ac, this class adds the startin_setted
 * and stopin_setted flags and a timezone, and it is not Parcelable.
 */
package com.evrovia.rusklimat.network.models.devices.ac;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

public class AcDeviceParams {
    @SerializedName("fan_speed")
    public AcFanSpeed fanSpeed;
    public AcMode mode;
    @SerializedName("timer_active_on")
    public State startTimer;
    @SerializedName("startin")
    public Integer startTimerHours;
    @SerializedName("startin_minutes")
    public Integer startTimerMinutes;
    /**
     * Sent under startin_setted. It is a State separate from startTimer, and only
     * setStartTimerInitialized assigns it.
     */
    @SerializedName("startin_setted")
    public State startTimerInitialized;
    @SerializedName("timer_active_off")
    public State stopTimer;
    @SerializedName("stopin")
    public Integer stopTimerHours;
    @SerializedName("stopin_minutes")
    public Integer stopTimerMinutes;
    @SerializedName("stopin_setted")
    public State stopTimerInitialized;
    @SerializedName("sleep_mode")
    public AcSleepMode sleepMode;
    @SerializedName("temp_cool")
    public Integer tempCool;
    @SerializedName("temp_dry")
    public Integer tempDry;
    @SerializedName("temp_heat")
    public Integer tempHeat;
    @SerializedName("temp_fan")
    public Integer tempFan;
    public State state;
    public AcSwingMode swing;
    public Integer temp;
    /**
     * A Float, so the value can be null and left out, or hold a non-whole number.
     */
    public Float timezone;

    /**
     * Private, so the only way to obtain an instance is through Builder.
     */
    private AcDeviceParams() {
    }

    public static class Builder {
        /**
         * The object that every Builder setter writes into. It is public, so it can also be read
         * or changed directly.
         */
        public AcDeviceParams deviceParams;

        public Builder() {
            deviceParams = new AcDeviceParams();
        }

        /**
         * Returns the same instance rather than a copy. Setter calls made after build still change
         * the returned object, and calling build twice yields the same object.
         */
        public AcDeviceParams build() {
            return deviceParams;
        }

        public Builder setFanSpeed(AcFanSpeed fanSpeed) {
            deviceParams.fanSpeed = fanSpeed;
            return this;
        }

        public Builder setMode(AcMode mode) {
            deviceParams.mode = mode;
            return this;
        }

        public Builder setSleepMode(AcSleepMode sleepMode) {
            deviceParams.sleepMode = sleepMode;
            return this;
        }

        public Builder setStartTimer(State startTimer) {
            deviceParams.startTimer = startTimer;
            return this;
        }

        public Builder setStartTimerHours(Integer startTimerHours) {
            deviceParams.startTimerHours = startTimerHours;
            return this;
        }

        public Builder setStartTimerInitialized(State startTimerInitialized) {
            deviceParams.startTimerInitialized = startTimerInitialized;
            return this;
        }

        /**
         * Takes a primitive int that is autoboxed, so the builder cannot reset this field to null;
         * setStopTimerMinutes works the same way.
         */
        public Builder setStartTimerMinutes(int startTimerMinutes) {
            deviceParams.startTimerMinutes = startTimerMinutes;
            return this;
        }

        public Builder setState(State state) {
            deviceParams.state = state;
            return this;
        }

        public Builder setStopTimer(State stopTimer) {
            deviceParams.stopTimer = stopTimer;
            return this;
        }

        public Builder setStopTimerHours(Integer stopTimerHours) {
            deviceParams.stopTimerHours = stopTimerHours;
            return this;
        }

        public Builder setStopTimerInitialized(State stopTimerInitialized) {
            deviceParams.stopTimerInitialized = stopTimerInitialized;
            return this;
        }

        public Builder setStopTimerMinutes(int stopTimerMinutes) {
            deviceParams.stopTimerMinutes = stopTimerMinutes;
            return this;
        }

        public Builder setSwingMode(AcSwingMode swing) {
            deviceParams.swing = swing;
            return this;
        }

        public Builder setTemp(Integer temp) {
            deviceParams.temp = temp;
            return this;
        }

        public Builder setTempCool(Integer tempCool) {
            deviceParams.tempCool = tempCool;
            return this;
        }

        public Builder setTempDry(Integer tempDry) {
            deviceParams.tempDry = tempDry;
            return this;
        }

        public Builder setTempFan(Integer tempFan) {
            deviceParams.tempFan = tempFan;
            return this;
        }

        public Builder setTempHeat(Integer tempHeat) {
            deviceParams.tempHeat = tempHeat;
            return this;
        }

        public Builder setTimezone(Float timezone) {
            deviceParams.timezone = timezone;
            return this;
        }
    }

    /**
     * Lets the timezone be set on an already built object, without going through Builder.
     */
    public void setTimezone(Float timezone) {
        this.timezone = timezone;
    }
}
