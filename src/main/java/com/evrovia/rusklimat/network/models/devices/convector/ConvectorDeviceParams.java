/*
 * Request body for changing a convector. A Builder fills one instance field by field, and build
 * hands it over for Gson to serialize. Keys follow the field names except for the three goals,
 * which use snake_case. State and ConvectorMode values go out as their wire codes, so
 * setMode(NIGHT) alone gives {"mode":"1"}.
 */
package com.evrovia.rusklimat.network.models.devices.convector;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

/**
 * Gson model of the parameters sent to a convector. Null fields are skipped when serializing, so
 * a Builder that sets one field yields a payload carrying just that key.
 */
public class ConvectorDeviceParams {

    public State state;
    public State lock;
    public State led;
    public State timer;
    public ConvectorPower power;
    public ConvectorMode mode;
    public Integer hours;
    public Integer minutes;

    @SerializedName("temp_goal") public Integer tempGoal;
    @SerializedName("temp_goal_day") public Integer tempGoalDay;
    @SerializedName("temp_goal_night") public Integer tempGoalNight;

    /**
     * Private, so instances come only through the Builder.
     */
    private ConvectorDeviceParams() {
    }

    public static class Builder {
        /**
         * Each Builder has one instance, and build returns that same object rather than a copy.
         * Setters called after build therefore still change the params already returned, and a
         * second build returns the same object again.
         */
        public ConvectorDeviceParams deviceParams = new ConvectorDeviceParams();

        public Builder setState(State state) {
            // Passing null clears the field, which drops its key from the payload again; every
            // other setter behaves the same way.
            deviceParams.state = state;
            return this;
        }

        public Builder setLock(State lock) {
            deviceParams.lock = lock;
            return this;
        }

        public Builder setLed(State led) {
            deviceParams.led = led;
            return this;
        }

        public Builder setTimer(State timer) {
            deviceParams.timer = timer;
            return this;
        }

        public Builder setPower(ConvectorPower power) {
            deviceParams.power = power;
            return this;
        }

        public Builder setMode(ConvectorMode mode) {
            deviceParams.mode = mode;
            return this;
        }

        public Builder setHours(Integer hours) {
            deviceParams.hours = hours;
            return this;
        }

        public Builder setMinutes(Integer minutes) {
            deviceParams.minutes = minutes;
            return this;
        }

        public Builder setTempGoal(Integer tempGoal) {
            deviceParams.tempGoal = tempGoal;
            return this;
        }

        public Builder setTempGoalDay(Integer tempGoalDay) {
            deviceParams.tempGoalDay = tempGoalDay;
            return this;
        }

        public Builder setTempGoalNight(Integer tempGoalNight) {
            deviceParams.tempGoalNight = tempGoalNight;
            return this;
        }

        public ConvectorDeviceParams build() {
            return deviceParams;
        }
    }
}
