/*
 * Holds the parameter set of a convector device as an object that Gson maps to and from JSON, with
 * keys taken from the @SerializedName annotations and unannotated fields using their own names.
 * Besides on/off state, target temperature, hours, minutes, mode, power, child lock, window flag
 * and current weekday, it carries a weekly schedule of three start/stop pairs per day, 42 Integer
 * fields in all. Other code creates instances only through the nested Builder: its constructor
 * makes one empty instance, each setter writes one field of it and returns the Builder for
 * chaining, and build() hands back that same instance. Every field is a reference type, so
 * anything never set stays null, and Gson's default configuration leaves null fields out of the
 * JSON it writes.
 */
package com.evrovia.rusklimat.network.models.devices.convector_ce;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WeekDay;

public class ConvectorCEDeviceParams {

    public State state;

    @SerializedName("temp_goal")
    public Integer tempGoal; // температура

    public Integer minutes;
    public Integer hours;

    /**
     * Gson reads and writes mode as the string declared on each ConvectorCEMode constant ("0" to
     * "6"), not as the constant's name.
     */
    public ConvectorCEMode mode;

    /**
     * Like mode, power travels as the "0" to "6" string of its ConvectorCEPower constant; an
     * incoming string that matches none of them leaves no matching constant, and Gson's default
     * enum handling then stores null here.
     */
    public ConvectorCEPower power;

    @SerializedName("child_lock")
    public State childLock;

    @SerializedName("window_open")
    public State windowOpen; // окно

    /**
     * The wire key is "week" while the field is weekDay, so the annotation has to stay in place if
     * the field is renamed.
     */
    @SerializedName("week")
    public WeekDay weekDay; // текущий день

    /**
     * Weekly schedule: each day has three numbered periods, each a start and a stop Integer under
     * keys from mon_period_start_1 to sun_period_stop_3; nothing here checks that a start comes
     * before its stop or that a day's periods are filled in order.
     */
    @SerializedName("mon_period_start_1")
    public Integer mondayPeriodStart1;

    @SerializedName("mon_period_start_2")
    public Integer mondayPeriodStart2;

    @SerializedName("mon_period_start_3")
    public Integer mondayPeriodStart3;
    @SerializedName("mon_period_stop_1")
    public Integer mondayPeriodStop1;
    @SerializedName("mon_period_stop_2")
    public Integer mondayPeriodStop2;
    @SerializedName("mon_period_stop_3")
    public Integer mondayPeriodStop3;
    @SerializedName("tue_period_start_1")
    public Integer tuesdayPeriodStart1;
    @SerializedName("tue_period_start_2")
    public Integer tuesdayPeriodStart2;
    @SerializedName("tue_period_start_3")
    public Integer tuesdayPeriodStart3;
    @SerializedName("tue_period_stop_1")
    public Integer tuesdayPeriodStop1;
    @SerializedName("tue_period_stop_2")
    public Integer tuesdayPeriodStop2;
    @SerializedName("tue_period_stop_3")
    public Integer tuesdayPeriodStop3;
    @SerializedName("wed_period_start_1")
    public Integer wednesdayPeriodStart1;
    @SerializedName("wed_period_start_2")
    public Integer wednesdayPeriodStart2;
    @SerializedName("wed_period_start_3")
    public Integer wednesdayPeriodStart3;
    @SerializedName("wed_period_stop_1")
    public Integer wednesdayPeriodStop1;
    @SerializedName("wed_period_stop_2")
    public Integer wednesdayPeriodStop2;
    @SerializedName("wed_period_stop_3")
    public Integer wednesdayPeriodStop3;
    @SerializedName("thu_period_start_1")
    public Integer thursdayPeriodStart1;
    @SerializedName("thu_period_start_2")
    public Integer thursdayPeriodStart2;
    @SerializedName("thu_period_start_3")
    public Integer thursdayPeriodStart3;
    @SerializedName("thu_period_stop_1")
    public Integer thursdayPeriodStop1;
    @SerializedName("thu_period_stop_2")
    public Integer thursdayPeriodStop2;
    @SerializedName("thu_period_stop_3")
    public Integer thursdayPeriodStop3;
    @SerializedName("fri_period_start_1")
    public Integer fridayPeriodStart1;
    @SerializedName("fri_period_start_2")
    public Integer fridayPeriodStart2;
    @SerializedName("fri_period_start_3")
    public Integer fridayPeriodStart3;
    @SerializedName("fri_period_stop_1")
    public Integer fridayPeriodStop1;
    @SerializedName("fri_period_stop_2")
    public Integer fridayPeriodStop2;
    @SerializedName("fri_period_stop_3")
    public Integer fridayPeriodStop3;
    @SerializedName("sat_period_start_1")
    public Integer saturdayPeriodStart1;
    @SerializedName("sat_period_start_2")
    public Integer saturdayPeriodStart2;
    @SerializedName("sat_period_start_3")
    public Integer saturdayPeriodStart3;
    @SerializedName("sat_period_stop_1")
    public Integer saturdayPeriodStop1;
    @SerializedName("sat_period_stop_2")
    public Integer saturdayPeriodStop2;
    @SerializedName("sat_period_stop_3")
    public Integer saturdayPeriodStop3;
    @SerializedName("sun_period_start_1")
    public Integer sundayPeriodStart1;
    @SerializedName("sun_period_start_2")
    public Integer sundayPeriodStart2;
    @SerializedName("sun_period_start_3")
    public Integer sundayPeriodStart3;
    @SerializedName("sun_period_stop_1")
    public Integer sundayPeriodStop1;
    @SerializedName("sun_period_stop_2")
    public Integer sundayPeriodStop2;
    @SerializedName("sun_period_stop_3")
    public Integer sundayPeriodStop3;

    /**
     * Private so that other code goes through Builder; Gson still creates instances through this
     * no-argument constructor by reflection when parsing JSON.
     */
    private ConvectorCEDeviceParams() {

    }

    /**
     * Fluent builder around a single ConvectorCEDeviceParams. For example, new
     * Builder().setState(s).setTempGoal(22).build() yields an object with state and tempGoal set
     * and every other field null, which default Gson writes as JSON containing only "state" and
     * "temp_goal".
     */
    public static class Builder {

        /**
         * The one instance every setter writes into; being public, it can also be read or changed
         * directly before or after build().
         */
        public ConvectorCEDeviceParams deviceParams;

        /**
         * Each Builder owns a fresh instance with all fields null, so two Builders never share
         * state.
         */
        public Builder() {

            deviceParams = new ConvectorCEDeviceParams();

        }

        /**
         * Each setter below stores its argument as given, null included, with no range or
         * consistency check, and returns this so calls chain; calling the same setter twice keeps
         * only the last value, and setting null removes that key from default Gson output.
         */
        public Builder setSundayPeriodStop3(Integer sundayPeriodStop3) {
            deviceParams.sundayPeriodStop3 = sundayPeriodStop3;
            return this;
        }

        public Builder setSundayPeriodStop2(Integer sundayPeriodStop2) {
            deviceParams.sundayPeriodStop2 = sundayPeriodStop2;
            return this;
        }

        public Builder setSundayPeriodStop1(Integer sundayPeriodStop1) {
            deviceParams.sundayPeriodStop1 = sundayPeriodStop1;
            return this;
        }

        public Builder setSundayPeriodStart3(Integer sundayPeriodStart3) {
            deviceParams.sundayPeriodStart3 = sundayPeriodStart3;
            return this;
        }

        public Builder setSundayPeriodStart2(Integer sundayPeriodStart2) {
            deviceParams.sundayPeriodStart2 = sundayPeriodStart2;
            return this;
        }

        public Builder setSundayPeriodStart1(Integer sundayPeriodStart1) {
            deviceParams.sundayPeriodStart1 = sundayPeriodStart1;
            return this;
        }

        public Builder setSaturdayPeriodStop3(Integer saturdayPeriodStop3) {
            deviceParams.saturdayPeriodStop3 = saturdayPeriodStop3;
            return this;
        }

        public Builder setSaturdayPeriodStop2(Integer saturdayPeriodStop2) {
            deviceParams.saturdayPeriodStop2 = saturdayPeriodStop2;
            return this;
        }

        public Builder setSaturdayPeriodStop1(Integer saturdayPeriodStop1) {
            deviceParams.saturdayPeriodStop1 = saturdayPeriodStop1;
            return this;
        }

        public Builder setSaturdayPeriodStart3(Integer saturdayPeriodStart3) {
            deviceParams.saturdayPeriodStart3 = saturdayPeriodStart3;
            return this;
        }

        public Builder setSaturdayPeriodStart2(Integer saturdayPeriodStart2) {
            deviceParams.saturdayPeriodStart2 = saturdayPeriodStart2;
            return this;
        }

        public Builder setSaturdayPeriodStart1(Integer saturdayPeriodStart1) {
            deviceParams.saturdayPeriodStart1 = saturdayPeriodStart1;
            return this;
        }

        public Builder setFridayPeriodStop3(Integer fridayPeriodStop3) {
            deviceParams.fridayPeriodStop3 = fridayPeriodStop3;
            return this;
        }

        public Builder setFridayPeriodStop2(Integer fridayPeriodStop2) {
            deviceParams.fridayPeriodStop2 = fridayPeriodStop2;
            return this;
        }

        public Builder setFridayPeriodStop1(Integer fridayPeriodStop1) {
            deviceParams.fridayPeriodStop1 = fridayPeriodStop1;
            return this;
        }

        public Builder setFridayPeriodStart3(Integer fridayPeriodStart3) {
            deviceParams.fridayPeriodStart3 = fridayPeriodStart3;
            return this;
        }

        public Builder setFridayPeriodStart2(Integer fridayPeriodStart2) {
            deviceParams.fridayPeriodStart2 = fridayPeriodStart2;
            return this;
        }

        public Builder setFridayPeriodStart1(Integer fridayPeriodStart1) {
            deviceParams.fridayPeriodStart1 = fridayPeriodStart1;
            return this;
        }

        public Builder setThursdayPeriodStop3(Integer thursdayPeriodStop3) {
            deviceParams.thursdayPeriodStop3 = thursdayPeriodStop3;
            return this;
        }

        public Builder setThursdayPeriodStop2(Integer thursdayPeriodStop2) {
            deviceParams.thursdayPeriodStop2 = thursdayPeriodStop2;
            return this;
        }

        public Builder setThursdayPeriodStop1(Integer thursdayPeriodStop1) {
            deviceParams.thursdayPeriodStop1 = thursdayPeriodStop1;
            return this;
        }

        public Builder setThursdayPeriodStart3(Integer thursdayPeriodStart3) {
            deviceParams.thursdayPeriodStart3 = thursdayPeriodStart3;
            return this;
        }

        public Builder setThursdayPeriodStart2(Integer thursdayPeriodStart2) {
            deviceParams.thursdayPeriodStart2 = thursdayPeriodStart2;
            return this;
        }

        public Builder setThursdayPeriodStart1(Integer thursdayPeriodStart1) {
            deviceParams.thursdayPeriodStart1 = thursdayPeriodStart1;
            return this;
        }

        public Builder setWednesdayPeriodStop3(Integer wednesdayPeriodStop3) {
            deviceParams.wednesdayPeriodStop3 = wednesdayPeriodStop3;
            return this;
        }

        public Builder setWednesdayPeriodStop2(Integer wednesdayPeriodStop2) {
            deviceParams.wednesdayPeriodStop2 = wednesdayPeriodStop2;
            return this;
        }

        public Builder setWednesdayPeriodStop1(Integer wednesdayPeriodStop1) {
            deviceParams.wednesdayPeriodStop1 = wednesdayPeriodStop1;
            return this;
        }

        public Builder setWednesdayPeriodStart3(Integer wednesdayPeriodStart3) {
            deviceParams.wednesdayPeriodStart3 = wednesdayPeriodStart3;
            return this;
        }

        public Builder setWednesdayPeriodStart2(Integer wednesdayPeriodStart2) {
            deviceParams.wednesdayPeriodStart2 = wednesdayPeriodStart2;
            return this;
        }

        public Builder setWednesdayPeriodStart1(Integer wednesdayPeriodStart1) {
            deviceParams.wednesdayPeriodStart1 = wednesdayPeriodStart1;
            return this;
        }

        public Builder setTuesdayPeriodStop3(Integer tuesdayPeriodStop3) {
            deviceParams.tuesdayPeriodStop3 = tuesdayPeriodStop3;
            return this;
        }

        public Builder setTuesdayPeriodStop2(Integer tuesdayPeriodStop2) {
            deviceParams.tuesdayPeriodStop2 = tuesdayPeriodStop2;
            return this;
        }

        public Builder setTuesdayPeriodStop1(Integer tuesdayPeriodStop1) {
            deviceParams.tuesdayPeriodStop1 = tuesdayPeriodStop1;
            return this;
        }

        public Builder setTuesdayPeriodStart3(Integer tuesdayPeriodStart3) {
            deviceParams.tuesdayPeriodStart3 = tuesdayPeriodStart3;
            return this;
        }

        public Builder setTuesdayPeriodStart2(Integer tuesdayPeriodStart2) {
            deviceParams.tuesdayPeriodStart2 = tuesdayPeriodStart2;
            return this;
        }

        public Builder setTuesdayPeriodStart1(Integer tuesdayPeriodStart1) {
            deviceParams.tuesdayPeriodStart1 = tuesdayPeriodStart1;
            return this;
        }

        public Builder setMondayPeriodStop3(Integer mondayPeriodStop3) {
            deviceParams.mondayPeriodStop3 = mondayPeriodStop3;
            return this;
        }

        public Builder setMondayPeriodStop2(Integer mondayPeriodStop2) {
            deviceParams.mondayPeriodStop2 = mondayPeriodStop2;
            return this;
        }

        public Builder setMondayPeriodStop1(Integer mondayPeriodStop1) {
            deviceParams.mondayPeriodStop1 = mondayPeriodStop1;
            return this;
        }

        public Builder setMondayPeriodStart3(Integer mondayPeriodStart3) {
            deviceParams.mondayPeriodStart3 = mondayPeriodStart3;
            return this;
        }

        public Builder setMondayPeriodStart2(Integer mondayPeriodStart2) {
            deviceParams.mondayPeriodStart2 = mondayPeriodStart2;
            return this;
        }

        public Builder setMondayPeriodStart1(Integer mondayPeriodStart1) {
            deviceParams.mondayPeriodStart1 = mondayPeriodStart1;
            return this;
        }

        public Builder setWindowOpen(State state) {
            deviceParams.windowOpen = state;
            return this;
        }

        public Builder setWeekDay(WeekDay weekDay) {
            deviceParams.weekDay = weekDay;
            return this;
        }

        public Builder setChildLock(State state) {
            deviceParams.childLock = state;
            return this;
        }

        public Builder setMode(ConvectorCEMode modeAccept) {
            deviceParams.mode = modeAccept;
            return this;
        }

        public Builder setMinutes(Integer mins) {
            deviceParams.minutes = mins;
            return this;
        }

        public Builder setHours(Integer hours) {
            deviceParams.hours = hours;
            return this;
        }

        public Builder setState(State state) {
            deviceParams.state = state;
            return this;
        }
        public Builder setPower(ConvectorCEPower power) {
            deviceParams.power = power;
            return this;
        }
        public Builder setTempGoal(Integer tempGoal) {
            deviceParams.tempGoal = tempGoal;
            return this;
        }

        /**
         * Returns the Builder's own instance rather than a copy, so setter calls made on the same
         * Builder after build() also change the object already returned; a separate Builder is
         * needed for each independent parameter set.
         */
        public ConvectorCEDeviceParams build() {
            return deviceParams;
        }

    }

}
