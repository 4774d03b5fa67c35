/*
 * Holds the state of one device model extending BaseConvector, as parsed from a JSON API and as
 * passed between Android components. Gson fills the annotated public fields using the wire keys
 * gathered in the nested RestKeys class. update merges a freshly parsed copy into an existing
 * instance, keeping old values wherever the new copy has null. writeToParcel and the Parcel
 * constructor, reached through CREATOR, flatten and rebuild the same fields in one fixed order
 * after the superclass has handled its own part. tempGoalByMode derives an integer from the
 * current mode and the three stored temperature settings.
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseConvector;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;

public class Convector2 extends BaseConvector {
    /**
     * Every annotated field is matched to its JSON key through a RestKeys constant. Renaming a
     * Java field is harmless to parsing, but changing a constant changes which key Gson reads and
     * writes.
     */
    @SerializedName(RestKeys.KEY_HEAT_MODE)
    public Convector2HeatMode heatMode;
    /**
     * State-typed fields are flattened with writeParcelable and rebuilt with readParcelable using
     * State's class loader. The enum-like mode types are written with writeSerializable instead.
     */
    @SerializedName(RestKeys.KEY_CHILD_LOCK)
    public State childLock;
    /**
     * The key behind this field is the string in KEY_LED_MODE, which does not match the field
     * name. Check RestKeys rather than guessing the key from the field name.
     */
    @SerializedName(RestKeys.KEY_LED_MODE)
    public Convector2LedMode ledMode;
    @SerializedName(RestKeys.KEY_BRIGHTNESS_MODE)
    public Convector2BrightnessMode brightnessMode;
    @SerializedName(RestKeys.KEY_WINDOW_OPEN)
    public State windowOpen;
    @SerializedName(RestKeys.KEY_WINDOW_OPENED)
    public State windowOpened;
    @SerializedName(RestKeys.KEY_CALENDAR)
    public State calendar;
    /**
     * The device clock arrives split over seven fields, each nullable. Each one is merged
     * independently in update, so a partial payload can refresh the hours without touching the
     * date.
     */
    @SerializedName(RestKeys.KEY_DEVICE_TIME_HOURS)
    public Integer deviceHours;
    @SerializedName(RestKeys.KEY_DEVICE_TIME_MINUTES)
    public Integer deviceMinutes;
    @SerializedName(RestKeys.KEY_DEVICE_TIME_SECONDS)
    public Integer deviceSeconds;
    @SerializedName(RestKeys.KEY_DEVICE_TIME_DAY)
    public Integer deviceDay;
    @SerializedName(RestKeys.KEY_DEVICE_TIME_MONTH)
    public Integer deviceMonth;
    /**
     * Unlike the other clock parts, the year is a String. It is therefore parcelled with
     * writeString, which needs no presence byte, while its Integer neighbours use the byte-flag
     * scheme.
     */
    @SerializedName(RestKeys.KEY_DEVICE_TIME_YEAR)
    public String deviceYear;
    @SerializedName(RestKeys.KEY_DEVICE_TIME_WEEKDAY)
    public Integer deviceWeekday;
    /**
     * Used directly by tempGoalByMode in COMFORT mode and as the base from which ecoTemp is
     * subtracted in ECO mode.
     */
    @SerializedName(RestKeys.KEY_COMFORT_TEMP)
    public Integer comfortTemp;
    /**
     * Read from the key "delta_eco" and treated as an offset, not an absolute value.
     * tempGoalByMode returns comfortTemp minus this field in ECO mode.
     */
    @SerializedName(RestKeys.KEY_ECO_TEMP)
    public Integer ecoTemp;
    /**
     * Returned unchanged by tempGoalByMode when the mode is NO_FROST.
     */
    @SerializedName(RestKeys.KEY_NO_FROST_TEMP)
    public Integer noFrostTemp;
    /**
     * Twenty-four slots of the same mode type as the mode field, numbered 1 to 24 and each bound
     * to its own preset_day_N key. They are parcelled as Parcelables in numeric order, even though
     * the getters and setters below are listed in string order (1, 10, 11, …, 19, 2, 20, …).
     */
    @SerializedName(RestKeys.KEY_PRESET_DAY_1)
    public Convector2Mode presetDay1;
    @SerializedName(RestKeys.KEY_PRESET_DAY_2)
    public Convector2Mode presetDay2;
    @SerializedName(RestKeys.KEY_PRESET_DAY_3)
    public Convector2Mode presetDay3;
    @SerializedName(RestKeys.KEY_PRESET_DAY_4)
    public Convector2Mode presetDay4;
    @SerializedName(RestKeys.KEY_PRESET_DAY_5)
    public Convector2Mode presetDay5;
    @SerializedName(RestKeys.KEY_PRESET_DAY_6)
    public Convector2Mode presetDay6;
    @SerializedName(RestKeys.KEY_PRESET_DAY_7)
    public Convector2Mode presetDay7;
    @SerializedName(RestKeys.KEY_PRESET_DAY_8)
    public Convector2Mode presetDay8;
    @SerializedName(RestKeys.KEY_PRESET_DAY_9)
    public Convector2Mode presetDay9;
    @SerializedName(RestKeys.KEY_PRESET_DAY_10)
    public Convector2Mode presetDay10;
    @SerializedName(RestKeys.KEY_PRESET_DAY_11)
    public Convector2Mode presetDay11;
    @SerializedName(RestKeys.KEY_PRESET_DAY_12)
    public Convector2Mode presetDay12;
    @SerializedName(RestKeys.KEY_PRESET_DAY_13)
    public Convector2Mode presetDay13;
    @SerializedName(RestKeys.KEY_PRESET_DAY_14)
    public Convector2Mode presetDay14;
    @SerializedName(RestKeys.KEY_PRESET_DAY_15)
    public Convector2Mode presetDay15;
    @SerializedName(RestKeys.KEY_PRESET_DAY_16)
    public Convector2Mode presetDay16;
    @SerializedName(RestKeys.KEY_PRESET_DAY_17)
    public Convector2Mode presetDay17;
    @SerializedName(RestKeys.KEY_PRESET_DAY_18)
    public Convector2Mode presetDay18;
    @SerializedName(RestKeys.KEY_PRESET_DAY_19)
    public Convector2Mode presetDay19;
    @SerializedName(RestKeys.KEY_PRESET_DAY_20)
    public Convector2Mode presetDay20;
    @SerializedName(RestKeys.KEY_PRESET_DAY_21)
    public Convector2Mode presetDay21;
    @SerializedName(RestKeys.KEY_PRESET_DAY_22)
    public Convector2Mode presetDay22;
    @SerializedName(RestKeys.KEY_PRESET_DAY_23)
    public Convector2Mode presetDay23;
    @SerializedName(RestKeys.KEY_PRESET_DAY_24)
    public Convector2Mode presetDay24;

    /**
     * Seven per-weekday values, parcelled with writeSerializable rather than writeParcelable. A
     * change to this type must keep it Serializable for the parcel round trip.
     */
    @SerializedName(RestKeys.KEY_PRESET_MONDAY)
    public Convector2CalendarPreset presetMonday;
    @SerializedName(RestKeys.KEY_PRESET_TUESDAY)
    public Convector2CalendarPreset presetTuesday;
    @SerializedName(RestKeys.KEY_PRESET_WEDNESDAY)
    public Convector2CalendarPreset presetWednesday;
    @SerializedName(RestKeys.KEY_PRESET_THURSDAY)
    public Convector2CalendarPreset presetThursday;
    @SerializedName(RestKeys.KEY_PRESET_FRIDAY)
    public Convector2CalendarPreset presetFriday;
    @SerializedName(RestKeys.KEY_PRESET_SATURDAY)
    public Convector2CalendarPreset presetSaturday;
    @SerializedName(RestKeys.KEY_PRESET_SUNDAY)
    public Convector2CalendarPreset presetSunday;

    public Convector2Mode mode;
    public Convector2Power power;
    public State timer;
    public State mute;

    /**
     * Only the superclass state is set here; every field of this class starts as null. An instance
     * built this way holds nothing for update or tempGoalByMode to work with until those fields
     * are filled.
     */
    public Convector2(DeviceType type, State status) {
        super(type, status);

    }
    /**
     * The getters and setters below are plain field accessors with no checks or side effects.
     * update goes through them, so any logic added to a setter also runs during a merge.
     */
    public Convector2BrightnessMode getBrightnessMode() {
        return brightnessMode;
    }

    public State getCalendar() {
        return calendar;
    }

    public State getChildLock() {
        return childLock;
    }
    public Integer getComfortTemp() {
        return comfortTemp;
    }

    public Integer getDeviceDay() {
        return deviceDay;
    }

    public Integer getDeviceHours() {
        return deviceHours;
    }

    public Integer getDeviceMinutes() {
        return deviceMinutes;
    }

    public Integer getDeviceMonth() {
        return deviceMonth;
    }

    public Integer getDeviceSeconds() {
        return deviceSeconds;
    }
    public Integer getDeviceWeekday() {
        return deviceWeekday;
    }
    public String getDeviceYear() {
        return deviceYear;
    }

    public Integer getEcoTemp() {
        return ecoTemp;
    }
    public Convector2HeatMode getHeatMode() {
        return heatMode;
    }
    public Convector2LedMode getLedMode() {
        return ledMode;
    }

    public Convector2Mode getMode() {
        return mode;
    }
    public State getMute() {
        return mute;
    }

    public Integer getNoFrostTemp() {
        return noFrostTemp;
    }
    public Convector2Power getPower() {
        return power;
    }

    public Convector2Mode getPresetDay1() {
        return presetDay1;
    }
    public Convector2Mode getPresetDay10() {
        return presetDay10;
    }

    public Convector2Mode getPresetDay11() {
        return presetDay11;
    }

    public Convector2Mode getPresetDay12() {
        return presetDay12;
    }

    public Convector2Mode getPresetDay13() {
        return presetDay13;
    }

    public Convector2Mode getPresetDay14() {
        return presetDay14;
    }

    public Convector2Mode getPresetDay15() {
        return presetDay15;
    }

    public Convector2Mode getPresetDay16() {
        return presetDay16;
    }

    public Convector2Mode getPresetDay17() {
        return presetDay17;
    }

    public Convector2Mode getPresetDay18() {
        return presetDay18;
    }

    public Convector2Mode getPresetDay19() {
        return presetDay19;
    }

    public Convector2Mode getPresetDay2() {
        return presetDay2;
    }

    public Convector2Mode getPresetDay20() {
        return presetDay20;
    }

    public Convector2Mode getPresetDay21() {
        return presetDay21;
    }

    public Convector2Mode getPresetDay22() {
        return presetDay22;
    }

    public Convector2Mode getPresetDay23() {
        return presetDay23;
    }

    public Convector2Mode getPresetDay24() {
        return presetDay24;
    }

    public Convector2Mode getPresetDay3() {
        return presetDay3;
    }

    public Convector2Mode getPresetDay4() {
        return presetDay4;
    }

    public Convector2Mode getPresetDay5() {
        return presetDay5;
    }

    public Convector2Mode getPresetDay6() {
        return presetDay6;
    }

    public Convector2Mode getPresetDay7() {
        return presetDay7;
    }

    public Convector2Mode getPresetDay8() {
        return presetDay8;
    }

    public Convector2Mode getPresetDay9() {
        return presetDay9;
    }

    public Convector2CalendarPreset getPresetFriday() {
        return presetFriday;
    }

    public Convector2CalendarPreset getPresetMonday() {
        return presetMonday;
    }

    public Convector2CalendarPreset getPresetSaturday() {
        return presetSaturday;
    }

    public Convector2CalendarPreset getPresetSunday() {
        return presetSunday;
    }

    public Convector2CalendarPreset getPresetThursday() {
        return presetThursday;
    }

    public Convector2CalendarPreset getPresetTuesday() {
        return presetTuesday;
    }

    public Convector2CalendarPreset getPresetWednesday() {
        return presetWednesday;
    }

    public State getTimer() {
        return timer;
    }

    public State getWindowOpen() {
        return windowOpen;
    }

    public State getWindowOpened() {
        return windowOpened;
    }

    /**
     * Setters accept null and store it as given. update never calls them with null, so a merge
     * cannot clear a field.
     */
    public void setBrightnessMode(Convector2BrightnessMode brightnessMode) {
        this.brightnessMode = brightnessMode;
    }

    public void setCalendar(State calendar) {
        this.calendar = calendar;
    }

    public void setChildLock(State childLock) {
        this.childLock = childLock;
    }

    public void setComfortTemp(Integer comfortTemp) {
        this.comfortTemp = comfortTemp;
    }

    public void setDeviceDay(Integer deviceDay) {
        this.deviceDay = deviceDay;
    }

    public void setDeviceHours(Integer deviceHours) {
        this.deviceHours = deviceHours;
    }

    public void setDeviceMinutes(Integer deviceMinutes) {
        this.deviceMinutes = deviceMinutes;
    }

    public void setDeviceMonth(Integer deviceMonth) {
        this.deviceMonth = deviceMonth;
    }

    public void setDeviceSeconds(Integer deviceSeconds) {
        this.deviceSeconds = deviceSeconds;
    }

    public void setDeviceWeekday(Integer deviceWeekday) {
        this.deviceWeekday = deviceWeekday;
    }

    public void setDeviceYear(String deviceYear) {
        this.deviceYear = deviceYear;
    }

    public void setEcoTemp(Integer ecoTemp) {
        this.ecoTemp = ecoTemp;
    }

    public void setHeatMode(Convector2HeatMode heatMode) {
        this.heatMode = heatMode;
    }

    public void setLedMode(Convector2LedMode ledMode) {
        this.ledMode = ledMode;
    }

    public void setMode(Convector2Mode mode) {
        this.mode = mode;
    }

    public void setMute(State mute) {
        this.mute = mute;
    }

    public void setNoFrostTemp(Integer noFrostTemp) {
        this.noFrostTemp = noFrostTemp;
    }

    public void setPower(Convector2Power power) {
        this.power = power;
    }

    public void setPresetDay1(Convector2Mode presetDay1) {
        this.presetDay1 = presetDay1;
    }

    public void setPresetDay10(Convector2Mode presetDay10) {
        this.presetDay10 = presetDay10;
    }

    public void setPresetDay11(Convector2Mode presetDay11) {
        this.presetDay11 = presetDay11;
    }

    public void setPresetDay12(Convector2Mode presetDay12) {
        this.presetDay12 = presetDay12;
    }

    public void setPresetDay13(Convector2Mode presetDay13) {
        this.presetDay13 = presetDay13;
    }

    public void setPresetDay14(Convector2Mode presetDay14) {
        this.presetDay14 = presetDay14;
    }

    public void setPresetDay15(Convector2Mode presetDay15) {
        this.presetDay15 = presetDay15;
    }

    public void setPresetDay16(Convector2Mode presetDay16) {
        this.presetDay16 = presetDay16;
    }

    public void setPresetDay17(Convector2Mode presetDay17) {
        this.presetDay17 = presetDay17;
    }

    public void setPresetDay18(Convector2Mode presetDay18) {
        this.presetDay18 = presetDay18;
    }

    public void setPresetDay19(Convector2Mode presetDay19) {
        this.presetDay19 = presetDay19;
    }

    public void setPresetDay2(Convector2Mode presetDay2) {
        this.presetDay2 = presetDay2;
    }

    public void setPresetDay20(Convector2Mode presetDay20) {
        this.presetDay20 = presetDay20;
    }

    public void setPresetDay21(Convector2Mode presetDay21) {
        this.presetDay21 = presetDay21;
    }

    public void setPresetDay22(Convector2Mode presetDay22) {
        this.presetDay22 = presetDay22;
    }

    public void setPresetDay23(Convector2Mode presetDay23) {
        this.presetDay23 = presetDay23;
    }

    public void setPresetDay24(Convector2Mode presetDay24) {
        this.presetDay24 = presetDay24;
    }

    public void setPresetDay3(Convector2Mode presetDay3) {
        this.presetDay3 = presetDay3;
    }

    public void setPresetDay4(Convector2Mode presetDay4) {
        this.presetDay4 = presetDay4;
    }

    public void setPresetDay5(Convector2Mode presetDay5) {
        this.presetDay5 = presetDay5;
    }

    public void setPresetDay6(Convector2Mode presetDay6) {
        this.presetDay6 = presetDay6;
    }

    public void setPresetDay7(Convector2Mode presetDay7) {
        this.presetDay7 = presetDay7;
    }

    public void setPresetDay8(Convector2Mode presetDay8) {
        this.presetDay8 = presetDay8;
    }

    public void setPresetDay9(Convector2Mode presetDay9) {
        this.presetDay9 = presetDay9;
    }

    public void setPresetFriday(Convector2CalendarPreset presetFriday) {
        this.presetFriday = presetFriday;
    }

    public void setPresetMonday(Convector2CalendarPreset presetMonday) {
        this.presetMonday = presetMonday;
    }

    public void setPresetSaturday(Convector2CalendarPreset presetSaturday) {
        this.presetSaturday = presetSaturday;
    }

    public void setPresetSunday(Convector2CalendarPreset presetSunday) {
        this.presetSunday = presetSunday;
    }

    public void setPresetThursday(Convector2CalendarPreset presetThursday) {
        this.presetThursday = presetThursday;
    }

    public void setPresetTuesday(Convector2CalendarPreset presetTuesday) {
        this.presetTuesday = presetTuesday;
    }

    public void setPresetWednesday(Convector2CalendarPreset presetWednesday) {
        this.presetWednesday = presetWednesday;
    }

    public void setTimer(State timer) {
        this.timer = timer;
    }

    public void setWindowOpen(State windowOpen) {
        this.windowOpen = windowOpen;
    }

    public void setWindowOpened(State windowOpened) {
        this.windowOpened = windowOpened;
    }

    /**
     * Picks the temperature field that matches the current mode. For example, with comfortTemp 22
     * and ecoTemp 3: COMFORT yields 22, ECO yields 22 − 3 = 19, and NO_FROST yields noFrostTemp. A
     * mode outside these three cases leaves temp null, which is then turned into 0.
     */
    public
    Integer tempGoalByMode() {
        Integer temp = null;
        switch (mode) {
            case COMFORT:
                temp = comfortTemp;
                break;
            case ECO:
                // ecoTemp is a delta from the comfort setting, not its own target. The result
                // therefore depends on comfortTemp as well.
                temp = comfortTemp - ecoTemp;
                break;
            case NO_FROST:
                temp = noFrostTemp;
                break;
        }
        // Callers always get a non-null Integer. A missing stored value, or a mode with no
        // matching case, is reported as 0 rather than null.
        if (temp == null) {
            temp = 0;
        }
        return temp;
    }

    /**
     * Merges a newly received snapshot into this instance, which keeps its identity for anyone
     * holding it. The superclass merges its own fields first. The argument must be a Convector2,
     * because the cast below fails for any other Device subtype.
     */
    @Override
    public void update(Device device) {
        super.update(device);
        final Convector2 convector = (Convector2) device;
        // Each field is copied only when the incoming value is non-null. A sparse payload that
        // omits a key leaves the previous value in place. For example, a payload carrying only
        // mode changes mode and nothing else here. The order of these checks does not matter,
        // since each touches a different field.
        if (convector.getHeatMode() != null) setHeatMode(convector.getHeatMode());
        if (convector.getChildLock() != null) setChildLock(convector.getChildLock());
        if (convector.getLedMode() != null) setLedMode(convector.getLedMode());
        if (convector.getBrightnessMode() != null) setBrightnessMode(convector.getBrightnessMode());
        if (convector.getWindowOpen() != null) setWindowOpen(convector.getWindowOpen());
        if (convector.getWindowOpened() != null) setWindowOpened(convector.getWindowOpened());
        if (convector.getCalendar() != null) setCalendar(convector.getCalendar());
        if (convector.getDeviceHours() != null) setDeviceHours(convector.getDeviceHours());
        if (convector.getDeviceMinutes() != null) setDeviceMinutes(convector.getDeviceMinutes());
        if (convector.getDeviceSeconds() != null) setDeviceSeconds(convector.getDeviceSeconds());
        if (convector.getDeviceDay() != null) setDeviceDay(convector.getDeviceDay());
        if (convector.getDeviceMonth() != null) setDeviceMonth(convector.getDeviceMonth());
        if (convector.getDeviceYear() != null) setDeviceYear(convector.getDeviceYear());
        if (convector.getDeviceWeekday() != null) setDeviceWeekday(convector.getDeviceWeekday());
        if (convector.getComfortTemp() != null) setComfortTemp(convector.getComfortTemp());
        if (convector.getEcoTemp() != null) setEcoTemp(convector.getEcoTemp());
        if (convector.getNoFrostTemp() != null) setNoFrostTemp(convector.getNoFrostTemp());
        if (convector.getPresetDay1() != null) setPresetDay1(convector.getPresetDay1());
        if (convector.getPresetDay2() != null) setPresetDay2(convector.getPresetDay2());
        if (convector.getPresetDay3() != null) setPresetDay3(convector.getPresetDay3());
        if (convector.getPresetDay4() != null) setPresetDay4(convector.getPresetDay4());
        if (convector.getPresetDay5() != null) setPresetDay5(convector.getPresetDay5());
        if (convector.getPresetDay6() != null) setPresetDay6(convector.getPresetDay6());
        if (convector.getPresetDay7() != null) setPresetDay7(convector.getPresetDay7());
        if (convector.getPresetDay8() != null) setPresetDay8(convector.getPresetDay8());
        if (convector.getPresetDay9() != null) setPresetDay9(convector.getPresetDay9());
        if (convector.getPresetDay10() != null) setPresetDay10(convector.getPresetDay10());
        if (convector.getPresetDay11() != null) setPresetDay11(convector.getPresetDay11());
        if (convector.getPresetDay12() != null) setPresetDay12(convector.getPresetDay12());
        if (convector.getPresetDay13() != null) setPresetDay13(convector.getPresetDay13());
        if (convector.getPresetDay14() != null) setPresetDay14(convector.getPresetDay14());
        if (convector.getPresetDay15() != null) setPresetDay15(convector.getPresetDay15());
        if (convector.getPresetDay16() != null) setPresetDay16(convector.getPresetDay16());
        if (convector.getPresetDay17() != null) setPresetDay17(convector.getPresetDay17());
        if (convector.getPresetDay18() != null) setPresetDay18(convector.getPresetDay18());
        if (convector.getPresetDay19() != null) setPresetDay19(convector.getPresetDay19());
        if (convector.getPresetDay20() != null) setPresetDay20(convector.getPresetDay20());
        if (convector.getPresetDay21() != null) setPresetDay21(convector.getPresetDay21());
        if (convector.getPresetDay22() != null) setPresetDay22(convector.getPresetDay22());
        if (convector.getPresetDay23() != null) setPresetDay23(convector.getPresetDay23());
        if (convector.getPresetDay24() != null) setPresetDay24(convector.getPresetDay24());
        if (convector.getPresetMonday() != null) setPresetMonday(convector.getPresetMonday());
        if (convector.getPresetTuesday() != null) setPresetTuesday(convector.getPresetTuesday());
        if (convector.getPresetWednesday() != null) setPresetWednesday(convector.getPresetWednesday());
        if (convector.getPresetThursday() != null) setPresetThursday(convector.getPresetThursday());
        if (convector.getPresetFriday() != null) setPresetFriday(convector.getPresetFriday());
        if (convector.getPresetSaturday() != null) setPresetSaturday(convector.getPresetSaturday());
        if (convector.getPresetSunday() != null) setPresetSunday(convector.getPresetSunday());
        // mode, power, timer and mute follow the same non-null rule, although Gson matches them by
        // field name rather than by a RestKeys constant.
        if (convector.getMode() != null) setMode(convector.getMode());
        if (convector.getPower() != null) setPower(convector.getPower());
        if (convector.getTimer() != null) setTimer(convector.getTimer());
        if (convector.getMute() != null) setMute(convector.getMute());
    }

    /**
     * The write order here is the wire format. The Parcel constructor must read the same types in
     * exactly the same order, so any field added, removed or reordered must change both methods
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first and the Parcel constructor calls super(in) first.
        // Together these keep the two halves of the parcel aligned.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.heatMode);
        dest.writeParcelable(this.childLock, flags);
        dest.writeSerializable(this.ledMode);
        dest.writeSerializable(this.brightnessMode);
        dest.writeParcelable(this.windowOpen, flags);
        dest.writeParcelable(this.windowOpened, flags);
        dest.writeParcelable(this.calendar, flags);
        // Parcel has no nullable int, so each Integer is written as a presence byte followed by
        // the value only when it is present. A null deviceHours costs one byte (0), and a value of
        // 14 costs the byte 1 followed by the int 14. The reader must check the byte before
        // reading an int.
        if (deviceHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceHours);
        }
        if (deviceMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceMinutes);
        }
        if (deviceSeconds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceSeconds);
        }
        if (deviceDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceDay);
        }
        if (deviceMonth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceMonth);
        }
        // writeString carries null by itself, so the year needs no presence byte, unlike the
        // Integer fields around it.
        dest.writeString(this.deviceYear);
        if (deviceWeekday == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceWeekday);
        }
        if (comfortTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(comfortTemp);
        }
        if (ecoTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ecoTemp);
        }
        if (noFrostTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(noFrostTemp);
        }
        // The 24 day slots go out in numeric order, 1 through 24. readParcelable on the other side
        // restores them in that same order.
        dest.writeParcelable(this.presetDay1, flags);
        dest.writeParcelable(this.presetDay2, flags);
        dest.writeParcelable(this.presetDay3, flags);
        dest.writeParcelable(this.presetDay4, flags);
        dest.writeParcelable(this.presetDay5, flags);
        dest.writeParcelable(this.presetDay6, flags);
        dest.writeParcelable(this.presetDay7, flags);
        dest.writeParcelable(this.presetDay8, flags);
        dest.writeParcelable(this.presetDay9, flags);
        dest.writeParcelable(this.presetDay10, flags);
        dest.writeParcelable(this.presetDay11, flags);
        dest.writeParcelable(this.presetDay12, flags);
        dest.writeParcelable(this.presetDay13, flags);
        dest.writeParcelable(this.presetDay14, flags);
        dest.writeParcelable(this.presetDay15, flags);
        dest.writeParcelable(this.presetDay16, flags);
        dest.writeParcelable(this.presetDay17, flags);
        dest.writeParcelable(this.presetDay18, flags);
        dest.writeParcelable(this.presetDay19, flags);
        dest.writeParcelable(this.presetDay20, flags);
        dest.writeParcelable(this.presetDay21, flags);
        dest.writeParcelable(this.presetDay22, flags);
        dest.writeParcelable(this.presetDay23, flags);
        dest.writeParcelable(this.presetDay24, flags);
        // The weekday presets are written as Serializable objects in Monday-to-Sunday order. The
        // constructor casts them back in that order.
        dest.writeSerializable(this.presetMonday);
        dest.writeSerializable(this.presetTuesday);
        dest.writeSerializable(this.presetWednesday);
        dest.writeSerializable(this.presetThursday);
        dest.writeSerializable(this.presetFriday);
        dest.writeSerializable(this.presetSaturday);
        dest.writeSerializable(this.presetSunday);
        // These four trailing fields close the layout. Anything appended after them must also be
        // appended at the end of the constructor.
        dest.writeParcelable(this.mode, flags);
        dest.writeParcelable(this.power, flags);
        dest.writeParcelable(this.timer, flags);
        dest.writeParcelable(this.mute, flags);
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. It is reached through CREATOR
     * when Android unparcels the object, and every read below mirrors one write in the same
     * position.
     */
    public Convector2(Parcel in) {
        // The superclass reads its own block first. It must consume exactly what
        // super.writeToParcel wrote, or every read after it shifts onto the wrong bytes.
        super(in);
        // A writeSerializable value comes back as Serializable, so it is cast to the field type. A
        // mismatch between the written and the expected type fails here with a ClassCastException.
        this.heatMode = (Convector2HeatMode) in.readSerializable();
        // readParcelable is given the class loader of the declared type so that the Parcelable's
        // creator can be found when the object is rebuilt.
        this.childLock = in.readParcelable(State.class.getClassLoader());
        this.ledMode = (Convector2LedMode) in.readSerializable();
        this.brightnessMode = (Convector2BrightnessMode) in.readSerializable();
        this.windowOpen = in.readParcelable(State.class.getClassLoader());
        this.windowOpened = in.readParcelable(State.class.getClassLoader());
        this.calendar = in.readParcelable(State.class.getClassLoader());
        // A 0 byte means the writer stored null and wrote no int. Any other byte means an int
        // follows. Reading the int unconditionally would consume the next field's bytes.
        if (in.readByte() == 0) {
            deviceHours = null;
        } else {
            deviceHours = in.readInt();
        }
        if (in.readByte() == 0) {
            deviceMinutes = null;
        } else {
            deviceMinutes = in.readInt();
        }
        if (in.readByte() == 0) {
            deviceSeconds = null;
        } else {
            deviceSeconds = in.readInt();
        }
        if (in.readByte() == 0) {
            deviceDay = null;
        } else {
            deviceDay = in.readInt();
        }
        if (in.readByte() == 0) {
            deviceMonth = null;
        } else {
            deviceMonth = in.readInt();
        }
        // This matches the writeString call, so a null year comes back as null without a flag
        // byte.
        this.deviceYear = in.readString();
        if (in.readByte() == 0) {
            deviceWeekday = null;
        } else {
            deviceWeekday = in.readInt();
        }
        // The three temperature settings are restored with the same flag scheme. After
        // unparcelling, tempGoalByMode sees the same values, nulls included, that the sender had.
        if (in.readByte() == 0) {
            comfortTemp = null;
        } else {
            comfortTemp = in.readInt();
        }
        if (in.readByte() == 0) {
            ecoTemp = null;
        } else {
            ecoTemp = in.readInt();
        }
        if (in.readByte() == 0) {
            noFrostTemp = null;
        } else {
            noFrostTemp = in.readInt();
        }
        // The day slots are read in the same 1-to-24 order in which they were written.
        this.presetDay1 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay2 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay3 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay4 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay5 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay6 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay7 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay8 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay9 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay10 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay11 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay12 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay13 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay14 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay15 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay16 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay17 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay18 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay19 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay20 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay21 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay22 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay23 = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.presetDay24 = in.readParcelable(Convector2Mode.class.getClassLoader());
        // The weekday presets are read back as Serializable and cast, in the same Monday-to-Sunday
        // order used by writeToParcel.
        this.presetMonday = (Convector2CalendarPreset) in.readSerializable();
        this.presetTuesday = (Convector2CalendarPreset) in.readSerializable();
        this.presetWednesday = (Convector2CalendarPreset) in.readSerializable();
        this.presetThursday = (Convector2CalendarPreset) in.readSerializable();
        this.presetFriday = (Convector2CalendarPreset) in.readSerializable();
        this.presetSaturday = (Convector2CalendarPreset) in.readSerializable();
        this.presetSunday = (Convector2CalendarPreset) in.readSerializable();
        // mode is restored here, so tempGoalByMode works on an unparcelled copy just as it did on
        // the original, as long as the mode was non-null when written.
        this.mode = in.readParcelable(Convector2Mode.class.getClassLoader());
        this.power = in.readParcelable(Convector2Power.class.getClassLoader());
        this.timer = in.readParcelable(State.class.getClassLoader());
        this.mute = in.readParcelable(State.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when it reads a Convector2 from a Parcel. Without
     * it, unparcelling this class fails at runtime.
     */
    public static final Parcelable.Creator<Convector2> CREATOR = new Parcelable.Creator<Convector2>() {
        @Override
        public Convector2 createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which holds all of the read logic.
            return new Convector2(source);
        }

        @Override
        public Convector2[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcel uses when
            // reading arrays of this type.
            return new Convector2[size];
        }
    };

    public static class RestKeys {
        public static final String KEY_HEAT_MODE = "heat_mode";
        public static final String KEY_CHILD_LOCK = "child_lock";
        public static final String KEY_LED_MODE = "led_off_auto";
        public static final String KEY_BRIGHTNESS_MODE = "brightness";
        public static final String KEY_WINDOW_OPEN = "window_open";
        public static final String KEY_WINDOW_OPENED = "window_opened";
        public static final String KEY_CALENDAR = "calendar_on";
        public static final String KEY_DEVICE_TIME_HOURS = "time_hour";
        public static final String KEY_DEVICE_TIME_MINUTES = "time_minutes";
        public static final String KEY_DEVICE_TIME_SECONDS = "time_seconds";
        public static final String KEY_DEVICE_TIME_DAY = "time_day";
        public static final String KEY_DEVICE_TIME_MONTH = "time_month";
        public static final String KEY_DEVICE_TIME_YEAR = "time_year";
        public static final String KEY_DEVICE_TIME_WEEKDAY = "time_weekday";
        public static final String KEY_COMFORT_TEMP = "temp_comfort";
        /**
         * This key names a delta, which is why tempGoalByMode subtracts ecoTemp from comfortTemp
         * instead of returning it directly.
         */
        public static final String KEY_ECO_TEMP = "delta_eco";
        public static final String KEY_NO_FROST_TEMP = "temp_antifrost";
        /**
         * One key per day slot, following the pattern preset_day_N for N from 1 to 24, each used
         * by the matching presetDayN field.
         */
        public static final String KEY_PRESET_DAY_1 = "preset_day_1";
        public static final String KEY_PRESET_DAY_2 = "preset_day_2";
        public static final String KEY_PRESET_DAY_3 = "preset_day_3";
        public static final String KEY_PRESET_DAY_4 = "preset_day_4";
        public static final String KEY_PRESET_DAY_5 = "preset_day_5";
        public static final String KEY_PRESET_DAY_6 = "preset_day_6";
        public static final String KEY_PRESET_DAY_7 = "preset_day_7";
        public static final String KEY_PRESET_DAY_8 = "preset_day_8";
        public static final String KEY_PRESET_DAY_9 = "preset_day_9";
        public static final String KEY_PRESET_DAY_10 = "preset_day_10";
        public static final String KEY_PRESET_DAY_11 = "preset_day_11";
        public static final String KEY_PRESET_DAY_12 = "preset_day_12";
        public static final String KEY_PRESET_DAY_13 = "preset_day_13";
        public static final String KEY_PRESET_DAY_14 = "preset_day_14";
        public static final String KEY_PRESET_DAY_15 = "preset_day_15";
        public static final String KEY_PRESET_DAY_16 = "preset_day_16";
        public static final String KEY_PRESET_DAY_17 = "preset_day_17";
        public static final String KEY_PRESET_DAY_18 = "preset_day_18";
        public static final String KEY_PRESET_DAY_19 = "preset_day_19";
        public static final String KEY_PRESET_DAY_20 = "preset_day_20";
        public static final String KEY_PRESET_DAY_21 = "preset_day_21";
        public static final String KEY_PRESET_DAY_22 = "preset_day_22";
        public static final String KEY_PRESET_DAY_23 = "preset_day_23";
        public static final String KEY_PRESET_DAY_24 = "preset_day_24";
        /**
         * Weekday keys for the seven Convector2CalendarPreset fields, one per day from Monday to
         * Sunday.
         */
        public static final String KEY_PRESET_MONDAY = "preset_monday";
        public static final String KEY_PRESET_TUESDAY = "preset_tuesday";
        public static final String KEY_PRESET_WEDNESDAY = "preset_wednesday";
        public static final String KEY_PRESET_THURSDAY = "preset_thursday";
        public static final String KEY_PRESET_FRIDAY = "preset_friday";
        public static final String KEY_PRESET_SATURDAY = "preset_saturday";
        public static final String KEY_PRESET_SUNDAY = "preset_sunday";
    }
}
