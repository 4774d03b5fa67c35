/*
 * Carries one convector's settings as a Gson model. Each public field maps to a JSON key: the one
 * named in its @SerializedName, or its own field name when it has no annotation. Code outside the
 * class can build instances only through the nested Builder, while Gson creates them reflectively
 * when parsing. Every Builder setter writes straight into one instance, and build() hands that
 * same instance back. Fields left unset stay null, so under Gson's default settings a partly
 * filled object serializes to only the keys that were set.
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

public class Convector2DeviceParams {

    @SerializedName("heat_mode") public Convector2HeatMode heatMode;

    /**
     * The three temperatures are boxed Integers, so an unset value stays null rather than 0 and is
     * not written as a zero. setTempByMode picks among them by Convector2Mode.
     */
    @SerializedName("temp_antifrost") public Integer noFrostTemp;
    @SerializedName("temp_comfort") public Integer comfortTemp;
    /**
     * The Java name differs from the key: this field is read and written under "delta_eco", and
     * setTempByMode(ECO, ...) fills it.
     */
    @SerializedName("delta_eco") public Integer ecoTemp;

    /**
     * These fields have no annotation, so their JSON keys are "mute" and "state", taken from the
     * field names. Renaming either field changes the key on the wire.
     */
    public State mute;
    public State state;

    /**
     * Despite the field name, the JSON key is "led_off_auto", holding "0" for PERMANENT or "1" for
     * AUTO.
     */
    @SerializedName("led_off_auto") public Convector2LedMode ledMode;
    public Convector2Power power;
    public Convector2Mode mode;

    /**
     * Keyed as "hours" and "minutes". They are separate from deviceHours and deviceMinutes below,
     * which use the keys time_hour and time_minutes.
     */
    public Integer hours;
    public Integer minutes;

    /**
     * Two distinct keys, "window_open" and "window_opened", each mapped to its own State field.
     * Setting one does not set the other.
     */
    @SerializedName("window_open") public State windowOpen;
    @SerializedName("window_opened") public State windowOpened;
    @SerializedName("child_lock") public State childLock;
    /**
     * timer keeps its field name as its key, while calendar is read and written under
     * "calendar_on".
     */
    public State timer;
    @SerializedName("calendar_on") public State calendar;

    /**
     * Twenty-four numbered slots, keyed preset_day_1 to preset_day_24. Each holds one
     * Convector2Mode, written as "0" to "3", and has its own setter in Builder.
     */
    @SerializedName("preset_day_1") public Convector2Mode presetDay1;
    @SerializedName("preset_day_2") public Convector2Mode presetDay2;
    @SerializedName("preset_day_3") public Convector2Mode presetDay3;
    @SerializedName("preset_day_4") public Convector2Mode presetDay4;
    @SerializedName("preset_day_5") public Convector2Mode presetDay5;
    @SerializedName("preset_day_6") public Convector2Mode presetDay6;
    @SerializedName("preset_day_7") public Convector2Mode presetDay7;
    @SerializedName("preset_day_8") public Convector2Mode presetDay8;
    @SerializedName("preset_day_9") public Convector2Mode presetDay9;
    @SerializedName("preset_day_10") public Convector2Mode presetDay10;
    @SerializedName("preset_day_11") public Convector2Mode presetDay11;
    @SerializedName("preset_day_12") public Convector2Mode presetDay12;
    @SerializedName("preset_day_13") public Convector2Mode presetDay13;
    @SerializedName("preset_day_14") public Convector2Mode presetDay14;
    @SerializedName("preset_day_15") public Convector2Mode presetDay15;
    @SerializedName("preset_day_16") public Convector2Mode presetDay16;
    @SerializedName("preset_day_17") public Convector2Mode presetDay17;
    @SerializedName("preset_day_18") public Convector2Mode presetDay18;
    @SerializedName("preset_day_19") public Convector2Mode presetDay19;
    @SerializedName("preset_day_20") public Convector2Mode presetDay20;
    @SerializedName("preset_day_21") public Convector2Mode presetDay21;
    @SerializedName("preset_day_22") public Convector2Mode presetDay22;
    @SerializedName("preset_day_23") public Convector2Mode presetDay23;
    @SerializedName("preset_day_24") public Convector2Mode presetDay24;

    /**
     * One Convector2CalendarPreset per weekday, keyed preset_monday through preset_sunday.
     */
    @SerializedName("preset_monday") public Convector2CalendarPreset presetMonday;
    @SerializedName("preset_tuesday") public Convector2CalendarPreset presetTuesday;
    @SerializedName("preset_wednesday") public Convector2CalendarPreset presetWednesday;
    @SerializedName("preset_thursday") public Convector2CalendarPreset presetThursday;
    @SerializedName("preset_friday") public Convector2CalendarPreset presetFriday;
    @SerializedName("preset_saturday") public Convector2CalendarPreset presetSaturday;
    @SerializedName("preset_sunday") public Convector2CalendarPreset presetSunday;

    /**
     * Clock parts keyed time_hour, time_minutes, time_seconds, time_day, time_weekday, time_year
     * and time_month. Builder sets each one separately, so only the parts a caller sets are
     * filled.
     */
    @SerializedName("time_hour") public Integer deviceHours;
    @SerializedName("time_minutes") public Integer deviceMinutes;
    @SerializedName("time_seconds") public Integer deviceSeconds;
    @SerializedName("time_day") public Integer deviceDay;
    @SerializedName("time_weekday") public Integer deviceWeekday;
    /**
     * Unlike its Integer neighbours, the year is a String, so Gson writes it as a JSON string
     * value rather than a number.
     */
    @SerializedName("time_year") public String deviceYear;
    @SerializedName("time_month") public Integer deviceMonth;

    @SerializedName("brightness") public Convector2BrightnessMode brightnessMode;

    /**
     * Private, so code outside this class gets an instance only through Builder. Gson can still
     * construct one reflectively when parsing a response.
     */
    private Convector2DeviceParams () {
    }

    /**
     * Fluent builder: each setter assigns one field of deviceParams and returns this, so calls
     * chain. Calling the same setter twice keeps only the later value.
     */
    public static class Builder {
        /**
         * Created once with the Builder and never replaced, so build() returns this same object
         * rather than a copy. Setters called after build() still change the object already handed
         * out, and two build() calls return the same instance. The field is public, so callers can
         * also reach it without build().
         */
        public Convector2DeviceParams deviceParams = new Convector2DeviceParams();

        /**
         * As with every setter here, passing null puts the field back to unset; the null is
         * stored, not ignored.
         */
        public Builder setDeviceYear(String deviceYear) {
            deviceParams.deviceYear = deviceYear;
            return this;
        }

        public Builder setDeviceMonth(Integer deviceMonth) {
            deviceParams.deviceMonth = deviceMonth;
            return this;
        }

        public Builder setDeviceDay(Integer deviceDay) {
            deviceParams.deviceDay = deviceDay;
            return this;
        }

        public Builder setDeviceWeekday(Integer deviceWeekday) {
            deviceParams.deviceWeekday = deviceWeekday;
            return this;
        }

        public Builder setDeviceHours(Integer deviceHours) {
            deviceParams.deviceHours = deviceHours;
            return this;
        }

        public Builder setDeviceMinutes(Integer deviceMinutes) {
            deviceParams.deviceMinutes = deviceMinutes;
            return this;
        }

        public Builder setDeviceSeconds(Integer deviceSeconds) {
            deviceParams.deviceSeconds = deviceSeconds;
            return this;
        }

        public Builder setBrightnessMode(Convector2BrightnessMode brightnessMode) {
            deviceParams.brightnessMode = brightnessMode;
            return this;
        }

        public Builder setHeatMode(Convector2HeatMode heatMode) {
            deviceParams.heatMode = heatMode;
            return this;
        }

        public Builder setMinutes(Integer minutes) {
            deviceParams.minutes = minutes;
            return this;
        }

        public Builder setHours(Integer hours) {
            deviceParams.hours = hours;
            return this;
        }

        public Builder setNoFrostTemp(Integer noFrostTemp) {
            deviceParams.noFrostTemp = noFrostTemp;
            return this;
        }

        public Builder setComfortTemp(Integer comfortTemp) {
            deviceParams.comfortTemp = comfortTemp;
            return this;
        }

        public Builder setEcoTemp(Integer ecoTemp) {
            deviceParams.ecoTemp = ecoTemp;
            return this;
        }

        public Builder setMute(State mute) {
            deviceParams.mute = mute;
            return this;
        }

        public Builder setState(State state) {
            deviceParams.state = state;
            return this;
        }

        public Builder setLedMode(Convector2LedMode ledMode) {
            deviceParams.ledMode = ledMode;
            return this;
        }

        public Builder setPower(Convector2Power power) {
            deviceParams.power = power;
            return this;
        }

        public Builder setMode(Convector2Mode mode) {
            deviceParams.mode = mode;
            return this;
        }

        public Builder setWindowOpen(State windowOpen) {
            deviceParams.windowOpen = windowOpen;
            return this;
        }

        public Builder setWindowOpened(State windowOpened) {
            deviceParams.windowOpened = windowOpened;
            return this;
        }

        public Builder setChildLock(State childLock) {
            deviceParams.childLock = childLock;
            return this;
        }

        public Builder setTimer(State timer) {
            deviceParams.timer = timer;
            return this;
        }

        public Builder setCalendar(State calendar) {
            deviceParams.calendar = calendar;
            return this;
        }

        /**
         * Each slot setter stores the mode for one numbered slot: setPresetDay1 fills
         * preset_day_1, and so on up to setPresetDay24 for preset_day_24.
         */
        public Builder setPresetDay1(Convector2Mode mode) {
            deviceParams.presetDay1 = mode;
            return this;
        }

        public Builder setPresetDay2(Convector2Mode mode) {
            deviceParams.presetDay2 = mode;
            return this;
        }

        public Builder setPresetDay3(Convector2Mode mode) {
            deviceParams.presetDay3 = mode;
            return this;
        }

        public Builder setPresetDay4(Convector2Mode mode) {
            deviceParams.presetDay4 = mode;
            return this;
        }

        public Builder setPresetDay5(Convector2Mode mode) {
            deviceParams.presetDay5 = mode;
            return this;
        }

        public Builder setPresetDay6(Convector2Mode mode) {
            deviceParams.presetDay6 = mode;
            return this;
        }

        public Builder setPresetDay7(Convector2Mode mode) {
            deviceParams.presetDay7 = mode;
            return this;
        }

        public Builder setPresetDay8(Convector2Mode mode) {
            deviceParams.presetDay8 = mode;
            return this;
        }

        public Builder setPresetDay9(Convector2Mode mode) {
            deviceParams.presetDay9 = mode;
            return this;
        }

        public Builder setPresetDay10(Convector2Mode mode) {
            deviceParams.presetDay10 = mode;
            return this;
        }

        public Builder setPresetDay11(Convector2Mode mode) {
            deviceParams.presetDay11 = mode;
            return this;
        }

        public Builder setPresetDay12(Convector2Mode mode) {
            deviceParams.presetDay12 = mode;
            return this;
        }

        public Builder setPresetDay13(Convector2Mode mode) {
            deviceParams.presetDay13 = mode;
            return this;
        }

        public Builder setPresetDay14(Convector2Mode mode) {
            deviceParams.presetDay14 = mode;
            return this;
        }

        public Builder setPresetDay15(Convector2Mode mode) {
            deviceParams.presetDay15 = mode;
            return this;
        }

        public Builder setPresetDay16(Convector2Mode mode) {
            deviceParams.presetDay16 = mode;
            return this;
        }

        public Builder setPresetDay17(Convector2Mode mode) {
            deviceParams.presetDay17 = mode;
            return this;
        }

        public Builder setPresetDay18(Convector2Mode mode) {
            deviceParams.presetDay18 = mode;
            return this;
        }

        public Builder setPresetDay19(Convector2Mode mode) {
            deviceParams.presetDay19 = mode;
            return this;
        }

        public Builder setPresetDay20(Convector2Mode mode) {
            deviceParams.presetDay20 = mode;
            return this;
        }

        public Builder setPresetDay21(Convector2Mode mode) {
            deviceParams.presetDay21 = mode;
            return this;
        }

        public Builder setPresetDay22(Convector2Mode mode) {
            deviceParams.presetDay22 = mode;
            return this;
        }

        public Builder setPresetDay23(Convector2Mode mode) {
            deviceParams.presetDay23 = mode;
            return this;
        }

        public Builder setPresetDay24(Convector2Mode mode) {
            deviceParams.presetDay24 = mode;
            return this;
        }

        /**
         * Each weekday setter stores the given Convector2CalendarPreset as-is under its
         * preset_<weekday> key.
         */
        public Builder setPresetMonday(Convector2CalendarPreset preset) {
            deviceParams.presetMonday = preset;
            return this;
        }

        public Builder setPresetTuesday(Convector2CalendarPreset preset) {
            deviceParams.presetTuesday = preset;
            return this;
        }

        public Builder setPresetWednesday(Convector2CalendarPreset preset) {
            deviceParams.presetWednesday = preset;
            return this;
        }

        public Builder setPresetThursday(Convector2CalendarPreset preset) {
            deviceParams.presetThursday = preset;
            return this;
        }

        public Builder setPresetFriday(Convector2CalendarPreset preset) {
            deviceParams.presetFriday = preset;
            return this;
        }

        public Builder setPresetSaturday(Convector2CalendarPreset preset) {
            deviceParams.presetSaturday = preset;
            return this;
        }

        public Builder setPresetSunday(Convector2CalendarPreset preset) {
            deviceParams.presetSunday = preset;
            return this;
        }

        /**
         * Routes one temperature to the field for the given mode. For example,
         * setTempByMode(COMFORT, 22) sets comfortTemp to 22 and leaves ecoTemp and noFrostTemp
         * untouched.
         */
        public Builder setTempByMode(Convector2Mode mode, Integer temp) {
            // A switch on a null mode throws NullPointerException. OFF matches no case, so that
            // call changes nothing and still returns the builder.
            switch (mode) {
                case COMFORT:
                    deviceParams.comfortTemp = temp;
                    break;
                case ECO:
                    deviceParams.ecoTemp = temp;
                    break;
                case NO_FROST:
                    deviceParams.noFrostTemp = temp;
                    break;
            }
            return this;
        }

        /**
         * No validation happens here; any field never set stays null in the returned object.
         */
        public Convector2DeviceParams build() {
            return deviceParams;
        }
    }

}
