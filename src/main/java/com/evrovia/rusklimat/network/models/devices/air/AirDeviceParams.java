/*
 * Holds the air-device parameters that Gson maps to and from JSON, each field bound to a key by
 * its @SerializedName. Outside code can only make a params object through the nested Builder,
 * since the constructor is private, though Gson can still create one reflectively. The Builder
 * owns one instance from the start. Each setter writes one field and returns the Builder for
 * chaining, and build hands back that same instance. Fields never set stay null, so a caller can
 * fill in only the parameters it means to change.
 */
package com.evrovia.rusklimat.network.models.devices.air;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

public class AirDeviceParams {

    /**
     * Writes values straight into a single params object rather than copying at build time, so
     * setters called after build still change the object already returned.
     */
    public static class Builder {

        /**
         * Created eagerly with the Builder; being public, it can also be read or replaced
         * directly, without going through build.
         */
        public AirDeviceParams deviceParams = new AirDeviceParams();

        /**
         * Returns the same instance on every call, so two calls on one Builder give two references
         * to one object, not two separate objects.
         */
        public AirDeviceParams build() {
            return deviceParams;
        }

        public Builder setCombi(State combi) {
            deviceParams.combi = combi;
            return this;
        }

        public Builder setCombiIndoorDuration(Integer combiIndoorDuration) {
            deviceParams.combiIndoorDuration = combiIndoorDuration;
            return this;
        }

        public Builder setCombiIndoorSpeed(Integer combiIndoorSpeed) {
            deviceParams.combiIndoorSpeed = combiIndoorSpeed;
            return this;
        }

        /**
         * Takes no argument and always stores 1 under combi_mode_next_value; no setter here stores
         * any other value.
         */
        public Builder setCombiNextValue() {
            deviceParams.combiNextValue = 1;
            return this;
        }

        public Builder setCombiOutdoorDuration(Integer combiOutdoorDuration) {
            deviceParams.combiOutdoorDuration = combiOutdoorDuration;
            return this;
        }

        public Builder setCombiOutdoorSpeed(Integer combiOutdoorSpeed) {
            deviceParams.combiOutdoorSpeed = combiOutdoorSpeed;
            return this;
        }

        public Builder setFilterStatus(Integer filterStatus) {
            deviceParams.filterStatus = filterStatus;
            return this;
        }

        public Builder setFlowMode(AirFlowMode flowMode) {
            deviceParams.flowMode = flowMode;
            return this;
        }

        public Builder setHours(Integer hours) {
            deviceParams.hours = hours;
            return this;
        }

        public Builder setIon(State ion) {
            deviceParams.ion = ion;
            return this;
        }

        public Builder setLock(State lock) {
            deviceParams.lock = lock;
            return this;
        }

        public Builder setMinutes(Integer minutes) {
            deviceParams.minutes = minutes;
            return this;
        }

        public Builder setMode(AirMode mode) {
            deviceParams.mode = mode;
            return this;
        }

        public Builder setSpeed(AirSpeed speed) {
            deviceParams.speed = speed;
            return this;
        }

        public Builder setState(State state) {
            deviceParams.state = state;
            return this;
        }

        public Builder setTempGoal(Integer tempGoal) {
            deviceParams.tempGoal = tempGoal;
            return this;
        }

        public Builder setTimerAuto(State timerAuto) {
            deviceParams.timerAuto = timerAuto;
            return this;
        }

        public Builder setTimerFlowMode(AirTimerFlowMode timerFlowMode) {
            deviceParams.timerFlowMode = timerFlowMode;
            return this;
        }

        public Builder setTimerOff(State timerOff) {
            deviceParams.timerOff = timerOff;
            return this;
        }

        public Builder setTimerOffHours(Integer timerOffHours) {
            deviceParams.timerOffHours = timerOffHours;
            return this;
        }

        public Builder setTimerOffMinutes(Integer timerOffMinutes) {
            deviceParams.timerOffMinutes = timerOffMinutes;
            return this;
        }

        public Builder setTimerOn(State timerOn) {
            deviceParams.timerOn = timerOn;
            return this;
        }

        public Builder setTimerOnHours(Integer timerOnHours) {
            deviceParams.timerOnHours = timerOnHours;
            return this;
        }

        public Builder setTimerOnMinutes(Integer timerOnMinutes) {
            deviceParams.timerOnMinutes = timerOnMinutes;
            return this;
        }

        public Builder setTimerSleep(State timerSleep) {
            deviceParams.timerSleep = timerSleep;
            return this;
        }

        public Builder setUv(State uv) {
            deviceParams.uv = uv;
            return this;
        }
    }

    /**
     * Enum and State fields are converted by Gson through each type's own mapping, so their JSON
     * form is decided by State and the air enums, not by this class.
     */
    @SerializedName("combi_mode")
    public State combi;

    @SerializedName("combi_mode_indoor_time")
    public Integer combiIndoorDuration;

    @SerializedName("combi_mode_indoor_speed")
    public Integer combiIndoorSpeed;

    @SerializedName("combi_mode_next_value")
    public Integer combiNextValue;

    @SerializedName("combi_mode_outdoor_time")
    public Integer combiOutdoorDuration;

    @SerializedName("combi_mode_outdoor_speed")
    public Integer combiOutdoorSpeed;

    @SerializedName("filter_s")
    public Integer filterStatus;

    @SerializedName("indoor")
    public AirFlowMode flowMode;

    public Integer hours;

    public State ion;

    public State lock;

    public Integer minutes;

    public AirMode mode;

    @SerializedName("speed")
    public AirSpeed speed;

    public State state;

    @SerializedName("temp_goal")
    public Integer tempGoal;

    @SerializedName("timer_auto")
    public State timerAuto;

    /**
     * Stored under timer_inf and decoded through AirTimerFlowMode, whose constants map 0 and 1.
     */
    @SerializedName("timer_inf")
    public AirTimerFlowMode timerFlowMode;

    @SerializedName("timer_off")
    public State timerOff;

    @SerializedName("timer_off_hours")
    public Integer timerOffHours;

    @SerializedName("timer_off_minutes")
    public Integer timerOffMinutes;

    @SerializedName("timer_on")
    public State timerOn;

    @SerializedName("timer_on_hours")
    public Integer timerOnHours;

    @SerializedName("timer_on_minutes")
    public Integer timerOnMinutes;

    @SerializedName("timer_sleep")
    public State timerSleep;

    public State uv;

    /**
     * Private so that outside code goes through Builder; Gson can still instantiate it
     * reflectively when parsing.
     */
    private AirDeviceParams() {}
}
