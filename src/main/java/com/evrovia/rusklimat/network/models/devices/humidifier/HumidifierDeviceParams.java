/*
 * Carries a set of humidifier settings as a Gson-mapped object. Snake_case JSON keys such as
 * "hum_goal" or "led_up_down" are bound through @SerializedName, and the remaining fields go by
 * their Java names under Gson's default naming. Every field is a boxed type or an enum, so a
 * setting that was never given stays null. The constructor is private, so code builds instances
 * through the nested Builder, which fills one object in place and returns it from build. Enum
 * fields such as HeatingMode and HumidifierMode use their own JSON codes.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

public class HumidifierDeviceParams {
    @SerializedName("alarm_hours")
    public Integer alarmHours;

    @SerializedName("alarm_interval")
    public Integer alarmInterval;

    @SerializedName("alarm_minute")
    public Integer alarmMinute;

    public State anion;

    @SerializedName("hum_goal")
    public Integer goalHumidity;

    /**
     * The JSON key "heating" carries a HeatingMode code; for example, "2" maps to ULTRAVIOLET.
     */
    @SerializedName("heating")
    public HeatingMode heatingMode;

    public Integer hours;

    @SerializedName("hum_speed")
    public HumidifierSpeed humidifierSpeed;

    @SerializedName("led_color_speed_1")
    public Integer ledColorSpeed1;

    @SerializedName("led_color_speed_2")
    public Integer ledColorSpeed2;

    @SerializedName("led_fix")
    public Integer ledFix;

    @SerializedName("led")
    public LedMode ledMode;

    @SerializedName("led_up_down")
    public LedUpDownMode ledUpDownMode;

    public State lock;

    @SerializedName("meditation_setting")
    public Integer meditationSetting;

    public Integer minutes;

    /**
     * Its value uses HumidifierMode codes, which skip "5", so "6" selects FITNESS.
     */
    public HumidifierMode mode;

    @SerializedName("prana_breathe_ratio")
    public Integer pranaBreatheRatio;

    @SerializedName("prana_inhale_ratio")
    public Integer pranaInhaleRatio;

    @SerializedName("prana_ratio")
    public Integer pranaRatio;

    @SerializedName("prana_stop_1_ratio")
    public Integer pranaStop1Ratio;

    @SerializedName("prana_stop_2_ratio")
    public Integer pranaStop2Ratio;

    @SerializedName("remote_lock")
    public State remoteLock;

    public State silence;

    public State state;

    /**
     * Start and stop times are split into separate hour and minute fields. Values are stored as
     * given, with no range check such as 0..23 or 0..59.
     */
    @SerializedName("timer_start_hours")
    public Integer timerStartHours;

    @SerializedName("timer_start_minutes")
    public Integer timerStartMinutes;

    @SerializedName("timer_stop_hours")
    public Integer timerStopHours;

    @SerializedName("timer_stop_minutes")
    public Integer timerStopMinutes;

    /**
     * Has an empty body, so every field starts null. Apart from the Builder, Gson can reach this
     * private no-argument constructor by reflection.
     */
    private HumidifierDeviceParams() {
    }

    /**
     * Each setter assigns one field on the same HumidifierDeviceParams and returns the builder for
     * chaining. Calling a setter twice keeps the last value, and passing null clears the field.
     */
    public static class Builder {
        /**
         * Public, so callers can also read or change the object under construction directly,
         * bypassing the setters.
         */
        public HumidifierDeviceParams deviceParams;

        public Builder() {
            deviceParams = new HumidifierDeviceParams();
        }

        /**
         * Returns the instance created in the constructor, not a copy. A second build returns the
         * same object, and setters called after build still change the object already handed out,
         * so each independent parameter set needs its own Builder.
         */
        public HumidifierDeviceParams build() {
            return deviceParams;
        }

        public Builder setAlarmHours(Integer alarmHours) {
            deviceParams.alarmHours = alarmHours;
            return this;
        }

        public Builder setAlarmInterval(Integer alarmInterval) {
            deviceParams.alarmInterval = alarmInterval;
            return this;
        }

        public Builder setAlarmMinute(Integer alarmMinute) {
            deviceParams.alarmMinute = alarmMinute;
            return this;
        }

        public Builder setAnion(State anion) {
            deviceParams.anion = anion;
            return this;
        }

        public Builder setGoalHumidity(Integer goalHumidity) {
            deviceParams.goalHumidity = goalHumidity;
            return this;
        }

        public Builder setHeatingMode(HeatingMode heatingMode) {
            deviceParams.heatingMode = heatingMode;
            return this;
        }

        public Builder setHours(Integer hours) {
            deviceParams.hours = hours;
            return this;
        }

        public Builder setHumidifierSpeed(HumidifierSpeed humidifierSpeed) {
            deviceParams.humidifierSpeed = humidifierSpeed;
            return this;
        }

        public Builder setLedColorSpeed1(Integer ledColorSpeed1) {
            deviceParams.ledColorSpeed1 = ledColorSpeed1;
            return this;
        }

        public Builder setLedColorSpeed2(Integer ledColorSpeed2) {
            deviceParams.ledColorSpeed2 = ledColorSpeed2;
            return this;
        }

        public Builder setLedFix(Integer ledFix) {
            deviceParams.ledFix = ledFix;
            return this;
        }

        public Builder setLedMode(LedMode ledMode) {
            deviceParams.ledMode = ledMode;
            return this;
        }

        public Builder setLedUpDownMode(LedUpDownMode ledUpDownMode) {
            deviceParams.ledUpDownMode = ledUpDownMode;
            return this;
        }

        public Builder setLock(State lock) {
            deviceParams.lock = lock;
            return this;
        }

        public Builder setMeditationSetting(Integer meditationSetting) {
            deviceParams.meditationSetting = meditationSetting;
            return this;
        }

        public Builder setMinutes(Integer minutes) {
            deviceParams.minutes = minutes;
            return this;
        }

        public Builder setMode(HumidifierMode mode) {
            deviceParams.mode = mode;
            return this;
        }

        public Builder setPranaBreatheRatio(Integer pranaBreatheRatio) {
            deviceParams.pranaBreatheRatio = pranaBreatheRatio;
            return this;
        }

        public Builder setPranaInhaleRatio(Integer pranaInhaleRatio) {
            deviceParams.pranaInhaleRatio = pranaInhaleRatio;
            return this;
        }

        public Builder setPranaRatio(Integer pranaRatio) {
            deviceParams.pranaRatio = pranaRatio;
            return this;
        }

        public Builder setPranaStop1Ratio(Integer pranaStop1Ratio) {
            deviceParams.pranaStop1Ratio = pranaStop1Ratio;
            return this;
        }

        public Builder setPranaStop2Ratio(Integer pranaStop2Ratio) {
            deviceParams.pranaStop2Ratio = pranaStop2Ratio;
            return this;
        }

        public Builder setRemoteLock(State remoteLock) {
            deviceParams.remoteLock = remoteLock;
            return this;
        }

        public Builder setSilence(State silence) {
            deviceParams.silence = silence;
            return this;
        }

        public Builder setState(State state) {
            deviceParams.state = state;
            return this;
        }

        public Builder setTimerStartHours(Integer timerStartHours) {
            deviceParams.timerStartHours = timerStartHours;
            return this;
        }

        public Builder setTimerStartMinutes(Integer timerStartMinutes) {
            deviceParams.timerStartMinutes = timerStartMinutes;
            return this;
        }

        public Builder setTimerStopHours(Integer timerStopHours) {
            deviceParams.timerStopHours = timerStopHours;
            return this;
        }

        public Builder setTimerStopMinutes(Integer timerStopMinutes) {
            deviceParams.timerStopMinutes = timerStopMinutes;
            return this;
        }
    }
}
