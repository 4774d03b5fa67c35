/*
 * Models one humidifier as a Device subclass whose nullable fields Gson fills from JSON. Annotated
 * fields use the key strings in the nested RestKeys class, and the other fields use their plain
 * names under Gson's default naming. update merges a newer snapshot into an existing instance by
 * copying only the fields the snapshot actually carries, so a partial response leaves earlier
 * values in place. writeToParcel and the private Parcel constructor, reached through CREATOR,
 * carry the full state across Android Parcels: each side handles the superclass part first, then
 * every field in one fixed order. Integer fields travel as a presence byte plus an int, and object
 * fields travel as nested Parcelables.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;

/**
 * Every value field is a reference type, Integer or an object, so null can mean "no value
 * reported". update and the parcel code both depend on that distinction, and a primitive field
 * would lose it.
 */
public class Humidifier extends Device {

    /**
     * Holds the temperature on this class rather than in Device: Gson fills it from "cur_temp",
     * getCurrentTemp returns it, and setCurrentTemp writes it alongside the superclass value.
     * update has no copy step for it, so that method alone never changes it.
     */
    @SerializedName(RestKeys.KEY_CURRENT_TEMP)
    public Integer curTemp;

    /**
     * The ratio, meditation and travel values are stored as raw integers exactly as received;
     * nothing in this class checks their range or how they relate to each other.
     */
    @SerializedName(RestKeys.KEY_PRANA_RATIO)
    public Integer pranaRatio;

    @SerializedName(RestKeys.KEY_PRANA_INHALE_RATIO)
    public Integer pranaInhaleRatio;

    @SerializedName(RestKeys.KEY_PRANA_STOR_1_RATIO)
    public Integer pranaStop1Ratio;

    @SerializedName(RestKeys.KEY_PRANA_STOR_2_RATIO)
    public Integer pranaStop2Ratio;

    @SerializedName(RestKeys.KEY_PRANA_BREATHE_RATIO)
    public Integer pranaBreatheRatio;

    @SerializedName(RestKeys.KEY_MEDITATION_SETTINGS)
    public Integer meditationSetting;

    @SerializedName(RestKeys.KEY_MEDITATION_TRAVEL)
    public Integer meditationTravel;

    @SerializedName(RestKeys.KEY_TRAVEL_TIME)
    public Integer travelTime;

    /**
     * HeatingMode, StandbyMode, LedUpDownMode, HumidifierSpeed, HumidifierMode, LedMode and State
     * are all passed to writeParcelable below, so each of these types must implement Parcelable.
     */
    @SerializedName(RestKeys.KEY_HEATING)
    public HeatingMode heatingMode;

    @SerializedName(RestKeys.KEY_CLOCK_HIDE)
    public Integer clockHide;

    @SerializedName(RestKeys.KEY_STANDBY)
    public StandbyMode standbyMode;

    /**
     * Raw numeric form of the LED fix setting. getLedFixMode converts it on demand, and only this
     * integer is merged by update and written to the parcel.
     */
    @SerializedName(RestKeys.KEY_LED_FIX)
    public Integer ledFix;

    @SerializedName(RestKeys.KEY_LED_UP_DOWN)
    public LedUpDownMode ledUpDownMode;

    @SerializedName(RestKeys.KEY_LED_COLOR_SPEED)
    public Integer ledColorSpeed;

    /**
     * The target humidity is copied by update independently of currentHumidity, so a snapshot
     * carrying only the measured value keeps the previous target.
     */
    @SerializedName(RestKeys.KEY_HUM_GOAL)
    public Integer goalHumidity;

    @SerializedName(RestKeys.KEY_HUM_SPEED)
    public HumidifierSpeed humidifierSpeed;

    @SerializedName(RestKeys.KEY_CUR_HUM)
    public Integer currentHumidity;

    /**
     * Typed as State like several flags below; it stays null when the response gives no value for
     * its key, which update treats as "keep the old value".
     */
    @SerializedName(RestKeys.KEY_NO_WATER)
    public State noWater;

    /**
     * The clock, alarm, timer and med_N groups each split a time into separate hour and minute
     * integers. Nothing here combines or validates them, so an hour of 25 would be stored as
     * given.
     */
    @SerializedName(RestKeys.KEY_CLOCK_HOURS_SETTED)
    public Integer clockHoursSetted;

    @SerializedName(RestKeys.KEY_CLOCK_MINUTE_SETTED)
    public Integer clockMinuteSetted;

    @SerializedName(RestKeys.KEY_ALARM_INTERVAL)
    public Integer alarmInterval;

    @SerializedName(RestKeys.KEY_ALARM_HOURS)
    public Integer alarmHours;

    @SerializedName(RestKeys.KEY_ALARM_MINUTE)
    public Integer alarmMinute;

    @SerializedName(RestKeys.KEY_TIMER_START_HOURS)
    public Integer timerStartHours;

    @SerializedName(RestKeys.KEY_TIMER_START_MINUTES)
    public Integer timerStartMinutes;

    @SerializedName(RestKeys.KEY_TIMER_STOP_HOURS)
    public Integer timerStopHours;

    @SerializedName(RestKeys.KEY_TIMER_STOP_MINUTES)
    public Integer timerStopMinutes;

    /**
     * Three parallel med_N groups of duration, hours and minutes follow. Each field has its own
     * accessor pair, its own merge step in update and its own write and read steps in the parcel
     * code.
     */
    @SerializedName(RestKeys.KEY_MED_1_DURATION)
    public Integer med1Duration;

    @SerializedName(RestKeys.KEY_MED_1_HOURS)
    public Integer med1Hours;

    @SerializedName(RestKeys.KEY_MED_1_MINUTES)
    public Integer med1Minutes;

    @SerializedName(RestKeys.KEY_MED_2_DURATION)
    public Integer med2Duration;

    @SerializedName(RestKeys.KEY_MED_2_HOURS)
    public Integer med2Hours;

    @SerializedName(RestKeys.KEY_MED_2_MINUTES)
    public Integer med2Minutes;

    @SerializedName(RestKeys.KEY_MED_3_DURATION)
    public Integer med3Duration;

    @SerializedName(RestKeys.KEY_MED_3_HOURS)
    public Integer med3Hours;

    @SerializedName(RestKeys.KEY_MED_3_MINUTES)
    public Integer med3Minutes;

    @SerializedName(RestKeys.KEY_TIMER_HUM_HOURS)
    public Integer timerHumHours;

    @SerializedName(RestKeys.KEY_TIMER_HUM_MINUTES)
    public Integer timerHumMinutes;

    @SerializedName(RestKeys.KEY_TIMER_SET_VALID)
    public State timerSetValid;

    @SerializedName(RestKeys.KEY_REMOTE_LOCK)
    public State remoteLock;

    /**
     * Two more LED speed integers next to ledColorSpeed; each of the three is merged and parcelled
     * separately, so updating one leaves the others untouched.
     */
    @SerializedName(RestKeys.KEY_LED_COLOR_SPEED_1)
    public Integer ledColorSpeed1;

    @SerializedName(RestKeys.KEY_LED_COLOR_SPEED_2)
    public Integer ledColorSpeed2;

    /**
     * These five fields, like hours, minutes and demo below, carry no SerializedName. Under Gson's
     * default naming they match the JSON keys state, mode, anion, silence and lock, so renaming
     * one of them changes the key it reads. state is also the one field besides type that the
     * public constructor sets.
     */
    public State state;
    public HumidifierMode mode;
    public State anion;
    public State silence;
    public State lock;

    /**
     * Read from the "led" key; it is separate from getLedFixMode, which derives its value from
     * ledFix.
     */
    @SerializedName(RestKeys.KEY_LED)
    public LedMode ledMode;

    /**
     * Unannotated like the group above, so their JSON keys are the field names hours, minutes and
     * demo.
     */
    public Integer hours;
    public Integer minutes;
    public Integer demo;

    /**
     * The accessors that follow only read or assign their field, with no range checks and no
     * copying. null is accepted, so setGoalHumidity(150) and setGoalHumidity(null) both store the
     * value as given.
     */
    public Integer getAlarmHours() {
        return alarmHours;
    }

    public void setAlarmHours(Integer alarmHours) {
        this.alarmHours = alarmHours;
    }

    public Integer getAlarmInterval() {
        return alarmInterval;
    }

    public void setAlarmInterval(Integer alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    public Integer getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(Integer alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public State getAnion() {
        return anion;
    }

    public void setAnion(State anion) {
        this.anion = anion;
    }

    public Integer getClockHide() {
        return clockHide;
    }

    public void setClockHide(Integer clockHide) {
        this.clockHide = clockHide;
    }

    public Integer getClockHoursSetted() {
        return clockHoursSetted;
    }

    public void setClockHoursSetted(Integer clockHoursSetted) {
        this.clockHoursSetted = clockHoursSetted;
    }

    public Integer getClockMinuteSetted() {
        return clockMinuteSetted;
    }

    public void setClockMinuteSetted(Integer clockMinuteSetted) {
        this.clockMinuteSetted = clockMinuteSetted;
    }

    public Integer getCurrentHumidity() {
        return currentHumidity;
    }

    public void setCurrentHumidity(Integer currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    @Override
    public Integer getCurrentTemp() {
        return curTemp;
    }

    @Override
    public void setCurrentTemp(Integer currentTemp) {
        super.setCurrentTemp(currentTemp);
        this.curTemp = currentTemp;
    }

    public Integer getDemo() {
        return demo;
    }

    public void setDemo(Integer demo) {
        this.demo = demo;
    }

    public Integer getGoalHumidity() {
        return goalHumidity;
    }

    public void setGoalHumidity(Integer goalHumidity) {
        this.goalHumidity = goalHumidity;
    }

    public HeatingMode getHeatingMode() {
        return heatingMode;
    }

    public void setHeatingMode(HeatingMode heatingMode) {
        this.heatingMode = heatingMode;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public HumidifierSpeed getHumidifierSpeed() {
        return humidifierSpeed;
    }

    public void setHumidifierSpeed(HumidifierSpeed humidifierSpeed) {
        this.humidifierSpeed = humidifierSpeed;
    }

    public Integer getLedColorSpeed() {
        return ledColorSpeed;
    }

    public void setLedColorSpeed(Integer ledColorSpeed) {
        this.ledColorSpeed = ledColorSpeed;
    }

    public Integer getLedColorSpeed1() {
        return ledColorSpeed1;
    }

    public void setLedColorSpeed1(Integer ledColorSpeed1) {
        this.ledColorSpeed1 = ledColorSpeed1;
    }

    public Integer getLedColorSpeed2() {
        return ledColorSpeed2;
    }

    public void setLedColorSpeed2(Integer ledColorSpeed2) {
        this.ledColorSpeed2 = ledColorSpeed2;
    }

    public Integer getLedFix() {
        return ledFix;
    }

    public void setLedFix(Integer ledFix) {
        this.ledFix = ledFix;
    }

    /**
     * Computed on every call from ledFix via LedFixMode.getByValue rather than stored, so it
     * reflects the latest ledFix after update or setLedFix. What it returns for an unmatched or
     * null ledFix depends on getByValue.
     */
    public LedFixMode getLedFixMode() {
        return LedFixMode.getByValue(ledFix);
    }

    public LedMode getLedMode() {
        return ledMode;
    }

    public void setLedMode(LedMode ledMode) {
        this.ledMode = ledMode;
    }

    public LedUpDownMode getLedUpDownMode() {
        return ledUpDownMode;
    }

    public void setLedUpDownMode(LedUpDownMode ledUpDownMode) {
        this.ledUpDownMode = ledUpDownMode;
    }

    public State getLock() {
        return lock;
    }

    public void setLock(State lock) {
        this.lock = lock;
    }

    public Integer getMed1Duration() {
        return med1Duration;
    }

    public void setMed1Duration(Integer med1Duration) {
        this.med1Duration = med1Duration;
    }

    public Integer getMed1Hours() {
        return med1Hours;
    }

    public void setMed1Hours(Integer med1Hours) {
        this.med1Hours = med1Hours;
    }

    public Integer getMed1Minutes() {
        return med1Minutes;
    }

    public void setMed1Minutes(Integer med1Minutes) {
        this.med1Minutes = med1Minutes;
    }

    public Integer getMed2Duration() {
        return med2Duration;
    }

    public void setMed2Duration(Integer med2Duration) {
        this.med2Duration = med2Duration;
    }

    public Integer getMed2Hours() {
        return med2Hours;
    }

    public void setMed2Hours(Integer med2Hours) {
        this.med2Hours = med2Hours;
    }

    public Integer getMed2Minutes() {
        return med2Minutes;
    }

    public void setMed2Minutes(Integer med2Minutes) {
        this.med2Minutes = med2Minutes;
    }

    public Integer getMed3Duration() {
        return med3Duration;
    }

    public void setMed3Duration(Integer med3Duration) {
        this.med3Duration = med3Duration;
    }

    public Integer getMed3Hours() {
        return med3Hours;
    }

    public void setMed3Hours(Integer med3Hours) {
        this.med3Hours = med3Hours;
    }

    public Integer getMed3Minutes() {
        return med3Minutes;
    }

    public void setMed3Minutes(Integer med3Minutes) {
        this.med3Minutes = med3Minutes;
    }

    public Integer getMeditationSetting() {
        return meditationSetting;
    }

    public void setMeditationSetting(Integer meditationSetting) {
        this.meditationSetting = meditationSetting;
    }

    public Integer getMeditationTravel() {
        return meditationTravel;
    }

    public void setMeditationTravel(Integer meditationTravel) {
        this.meditationTravel = meditationTravel;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public HumidifierMode getMode() {
        return mode;
    }

    public void setMode(HumidifierMode mode) {
        this.mode = mode;
    }

    public State getNoWater() {
        return noWater;
    }

    public void setNoWater(State noWater) {
        this.noWater = noWater;
    }

    public Integer getPranaBreatheRatio() {
        return pranaBreatheRatio;
    }

    public void setPranaBreatheRatio(Integer pranaBreatheRatio) {
        this.pranaBreatheRatio = pranaBreatheRatio;
    }

    public Integer getPranaInhaleRatio() {
        return pranaInhaleRatio;
    }

    public void setPranaInhaleRatio(Integer pranaInhaleRatio) {
        this.pranaInhaleRatio = pranaInhaleRatio;
    }

    public Integer getPranaRatio() {
        return pranaRatio;
    }

    public void setPranaRatio(Integer pranaRatio) {
        this.pranaRatio = pranaRatio;
    }

    public Integer getPranaStop1Ratio() {
        return pranaStop1Ratio;
    }

    public void setPranaStop1Ratio(Integer pranaStop1Ratio) {
        this.pranaStop1Ratio = pranaStop1Ratio;
    }

    public Integer getPranaStop2Ratio() {
        return pranaStop2Ratio;
    }

    public void setPranaStop2Ratio(Integer pranaStop2Ratio) {
        this.pranaStop2Ratio = pranaStop2Ratio;
    }

    public State getRemoteLock() {
        return remoteLock;
    }

    public void setRemoteLock(State remoteLock) {
        this.remoteLock = remoteLock;
    }

    public State getSilence() {
        return silence;
    }

    public void setSilence(State silence) {
        this.silence = silence;
    }

    public StandbyMode getStandbyMode() {
        return standbyMode;
    }

    public void setStandbyMode(StandbyMode standbyMode) {
        this.standbyMode = standbyMode;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Integer getTimerHumHours() {
        return timerHumHours;
    }

    public void setTimerHumHours(Integer timerHumHours) {
        this.timerHumHours = timerHumHours;
    }

    public Integer getTimerHumMinutes() {
        return timerHumMinutes;
    }

    public void setTimerHumMinutes(Integer timerHumMinutes) {
        this.timerHumMinutes = timerHumMinutes;
    }

    public State getTimerSetValid() {
        return timerSetValid;
    }

    public void setTimerSetValid(State timerSetValid) {
        this.timerSetValid = timerSetValid;
    }

    public Integer getTimerStartHours() {
        return timerStartHours;
    }

    public void setTimerStartHours(Integer timerStartHours) {
        this.timerStartHours = timerStartHours;
    }

    public Integer getTimerStartMinutes() {
        return timerStartMinutes;
    }

    public void setTimerStartMinutes(Integer timerStartMinutes) {
        this.timerStartMinutes = timerStartMinutes;
    }

    public Integer getTimerStopHours() {
        return timerStopHours;
    }

    public void setTimerStopHours(Integer timerStopHours) {
        this.timerStopHours = timerStopHours;
    }

    public Integer getTimerStopMinutes() {
        return timerStopMinutes;
    }

    public void setTimerStopMinutes(Integer timerStopMinutes) {
        this.timerStopMinutes = timerStopMinutes;
    }

    public Integer getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(Integer travelTime) {
        this.travelTime = travelTime;
    }

    @Override
    public void update(Device device) {
        super.update(device);

        // The cast requires a Humidifier argument; any other Device subclass throws
        // ClassCastException here, after super.update has already applied its part. A null
        // argument passes the cast and then fails with NullPointerException at the first getter,
        // unless super.update throws first.
        Humidifier humidifier = (Humidifier) device;

        // The prana ratio fields are copied independently, so a snapshot may update one ratio and
        // leave the others as they were.
        if (humidifier.getPranaRatio() != null) {
            setPranaRatio(humidifier.getPranaRatio());
        }

        if (humidifier.getPranaInhaleRatio() != null) {
            setPranaInhaleRatio(humidifier.getPranaInhaleRatio());
        }

        if (humidifier.getPranaStop1Ratio() != null) {
            setPranaStop1Ratio(humidifier.getPranaStop1Ratio());
        }

        if (humidifier.getPranaStop2Ratio() != null) {
            setPranaStop2Ratio(humidifier.getPranaStop2Ratio());
        }

        if (humidifier.getPranaBreatheRatio() != null) {
            setPranaBreatheRatio(humidifier.getPranaBreatheRatio());
        }

        if (humidifier.getMeditationSetting() != null) {
            setMeditationSetting(humidifier.getMeditationSetting());
        }

        if (humidifier.getMeditationTravel() != null) {
            setMeditationTravel(humidifier.getMeditationTravel());
        }

        if (humidifier.getTravelTime() != null) {
            setTravelTime(humidifier.getTravelTime());
        }

        if (humidifier.getHeatingMode() != null) {
            setHeatingMode(humidifier.getHeatingMode());
        }

        if (humidifier.getClockHide() != null) {
            setClockHide(humidifier.getClockHide());
        }

        if (humidifier.getStandbyMode() != null) {
            setStandbyMode(humidifier.getStandbyMode());
        }

        // Only the raw ledFix integer is merged; getLedFixMode picks up the new value on its next
        // call.
        if (humidifier.getLedFix() != null) {
            setLedFix(humidifier.getLedFix());
        }

        if (humidifier.getLedUpDownMode() != null) {
            setLedUpDownMode(humidifier.getLedUpDownMode());
        }

        if (humidifier.getLedColorSpeed() != null) {
            setLedColorSpeed(humidifier.getLedColorSpeed());
        }

        if (humidifier.getGoalHumidity() != null) {
            setGoalHumidity(humidifier.getGoalHumidity());
        }

        if (humidifier.getHumidifierSpeed() != null) {
            setHumidifierSpeed(humidifier.getHumidifierSpeed());
        }

        if (humidifier.getCurrentHumidity() != null) {
            setCurrentHumidity(humidifier.getCurrentHumidity());
        }

        if (humidifier.getNoWater() != null) {
            setNoWater(humidifier.getNoWater());
        }

        if (humidifier.getClockHoursSetted() != null) {
            setClockHoursSetted(humidifier.getClockHoursSetted());
        }

        if (humidifier.getClockMinuteSetted() != null) {
            setClockMinuteSetted(humidifier.getClockMinuteSetted());
        }

        // The alarm interval, hours and minute are merged one by one. A snapshot carrying only
        // alarm_hours therefore updates the hour while keeping the old minute and interval.
        if (humidifier.getAlarmInterval() != null) {
            setAlarmInterval(humidifier.getAlarmInterval());
        }

        if (humidifier.getAlarmHours() != null) {
            setAlarmHours(humidifier.getAlarmHours());
        }

        if (humidifier.getAlarmMinute() != null) {
            setAlarmMinute(humidifier.getAlarmMinute());
        }

        if (humidifier.getTimerStartHours() != null) {
            setTimerStartHours(humidifier.getTimerStartHours());
        }

        if (humidifier.getTimerStartMinutes() != null) {
            setTimerStartMinutes(humidifier.getTimerStartMinutes());
        }

        if (humidifier.getTimerStopHours() != null) {
            setTimerStopHours(humidifier.getTimerStopHours());
        }

        if (humidifier.getTimerStopMinutes() != null) {
            setTimerStopMinutes(humidifier.getTimerStopMinutes());
        }

        if (humidifier.getMed1Duration() != null) {
            setMed1Duration(humidifier.getMed1Duration());
        }

        if (humidifier.getMed1Hours() != null) {
            setMed1Hours(humidifier.getMed1Hours());
        }

        if (humidifier.getMed1Minutes() != null) {
            setMed1Minutes(humidifier.getMed1Minutes());
        }

        if (humidifier.getMed2Duration() != null) {
            setMed2Duration(humidifier.getMed2Duration());
        }

        if (humidifier.getMed2Hours() != null) {
            setMed2Hours(humidifier.getMed2Hours());
        }

        if (humidifier.getMed2Minutes() != null) {
            setMed2Minutes(humidifier.getMed2Minutes());
        }

        if (humidifier.getMed3Duration() != null) {
            setMed3Duration(humidifier.getMed3Duration());
        }

        if (humidifier.getMed3Hours() != null) {
            setMed3Hours(humidifier.getMed3Hours());
        }

        if (humidifier.getMed3Minutes() != null) {
            setMed3Minutes(humidifier.getMed3Minutes());
        }

        if (humidifier.getTimerHumHours() != null) {
            setTimerHumHours(humidifier.getTimerHumHours());
        }

        if (humidifier.getTimerHumMinutes() != null) {
            setTimerHumMinutes(humidifier.getTimerHumMinutes());
        }

        if (humidifier.getTimerSetValid() != null) {
            setTimerSetValid(humidifier.getTimerSetValid());
        }

        if (humidifier.getRemoteLock() != null) {
            setRemoteLock(humidifier.getRemoteLock());
        }

        if (humidifier.getLedColorSpeed1() != null) {
            setLedColorSpeed1(humidifier.getLedColorSpeed1());
        }

        if (humidifier.getLedColorSpeed2() != null) {
            setLedColorSpeed2(humidifier.getLedColorSpeed2());
        }

        // The fields without a SerializedName follow the same non-null rule, so a snapshot that
        // omits state keeps the state set by the constructor or by an earlier update.
        if (humidifier.getState() != null) {
            setState(humidifier.getState());
        }

        if (humidifier.getMode() != null) {
            setMode(humidifier.getMode());
        }

        if (humidifier.getAnion() != null) {
            setAnion(humidifier.getAnion());
        }

        if (humidifier.getSilence() != null) {
            setSilence(humidifier.getSilence());
        }

        if (humidifier.getLock() != null) {
            setLock(humidifier.getLock());
        }

        if (humidifier.getLedMode() != null) {
            setLedMode(humidifier.getLedMode());
        }

        if (humidifier.getHours() != null) {
            setHours(humidifier.getHours());
        }

        if (humidifier.getMinutes() != null) {
            setMinutes(humidifier.getMinutes());
        }

        if (humidifier.getDemo() != null) {
            setDemo(humidifier.getDemo());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Nullable Integer encoding: null is a single byte 0, and a value is a byte 1 followed by
        // the int. goalHumidity 45 writes 1 then 45, while null writes only 0, which tells the
        // reader not to read an int.
        if (this.curTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.curTemp);
        }
        if (this.pranaRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pranaRatio);
        }
        if (this.pranaInhaleRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pranaInhaleRatio);
        }
        if (this.pranaStop1Ratio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pranaStop1Ratio);
        }
        if (this.pranaStop2Ratio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pranaStop2Ratio);
        }
        if (this.pranaBreatheRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pranaBreatheRatio);
        }
        if (this.meditationSetting == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.meditationSetting);
        }
        if (this.meditationTravel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.meditationTravel);
        }
        if (this.travelTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.travelTime);
        }
        // Object-typed fields go through writeParcelable, which records null on its own, so they
        // need no presence byte; readParcelable gives null back for them.
        dest.writeParcelable(this.heatingMode, flags);
        if (this.clockHide == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.clockHide);
        }
        dest.writeParcelable(this.standbyMode, flags);
        if (this.ledFix == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ledFix);
        }
        dest.writeParcelable(this.ledUpDownMode, flags);
        if (this.ledColorSpeed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ledColorSpeed);
        }
        if (this.goalHumidity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.goalHumidity);
        }
        dest.writeParcelable(this.humidifierSpeed, flags);
        if (this.currentHumidity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.currentHumidity);
        }
        dest.writeParcelable(this.noWater, flags);
        if (this.clockHoursSetted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.clockHoursSetted);
        }
        if (this.clockMinuteSetted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.clockMinuteSetted);
        }
        if (this.alarmInterval == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.alarmInterval);
        }
        if (this.alarmHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.alarmHours);
        }
        if (this.alarmMinute == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.alarmMinute);
        }
        if (this.timerStartHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerStartHours);
        }
        if (this.timerStartMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerStartMinutes);
        }
        if (this.timerStopHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerStopHours);
        }
        if (this.timerStopMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerStopMinutes);
        }
        if (this.med1Duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med1Duration);
        }
        if (this.med1Hours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med1Hours);
        }
        if (this.med1Minutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med1Minutes);
        }
        if (this.med2Duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med2Duration);
        }
        if (this.med2Hours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med2Hours);
        }
        if (this.med2Minutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med2Minutes);
        }
        if (this.med3Duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med3Duration);
        }
        if (this.med3Hours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med3Hours);
        }
        if (this.med3Minutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.med3Minutes);
        }
        if (this.timerHumHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerHumHours);
        }
        if (this.timerHumMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerHumMinutes);
        }
        // Two State fields are written back to back between the humidity timer integers and the
        // LED speed integers, and the reader expects them at that same position.
        dest.writeParcelable(this.timerSetValid, flags);
        dest.writeParcelable(this.remoteLock, flags);
        if (this.ledColorSpeed1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ledColorSpeed1);
        }
        if (this.ledColorSpeed2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ledColorSpeed2);
        }
        // state, mode, anion, silence, lock and ledMode go out as six consecutive Parcelables
        // before the final three Integers.
        dest.writeParcelable(this.state, flags);
        dest.writeParcelable(this.mode, flags);
        dest.writeParcelable(this.anion, flags);
        dest.writeParcelable(this.silence, flags);
        dest.writeParcelable(this.lock, flags);
        dest.writeParcelable(this.ledMode, flags);
        if (this.hours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.hours);
        }
        if (this.minutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.minutes);
        }
        // demo is the last value written, so the reader's final step must read demo at the same
        // position.
        if (this.demo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.demo);
        }
    }

    /**
     * Builds a humidifier with only a type and a state. Every other field, curTemp included,
     * starts null until update or the setters fill it. Written to a Parcel in that condition, it
     * produces a 0 presence byte or a null Parcelable for each such field.
     */
    public Humidifier(DeviceType type, State state) {
        setType(type);
        this.state = state;
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. It is private, so outside code
     * reaches it only through CREATOR.
     */
    private Humidifier(Parcel in) {
        // super(in) must run first because writeToParcel wrote the Device part before any
        // humidifier field.
        super(in);
        // Reads the presence byte: 0 means the writer stored null and no int follows, and any
        // other value means an int follows. The same check repeats for each Integer field, in the
        // writer's order.
        if (in.readByte() == 0) {
            this.curTemp = null;
        } else {
            this.curTemp = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pranaRatio = null;
        } else {
            this.pranaRatio = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pranaInhaleRatio = null;
        } else {
            this.pranaInhaleRatio = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pranaStop1Ratio = null;
        } else {
            this.pranaStop1Ratio = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pranaStop2Ratio = null;
        } else {
            this.pranaStop2Ratio = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pranaBreatheRatio = null;
        } else {
            this.pranaBreatheRatio = in.readInt();
        }
        if (in.readByte() == 0) {
            this.meditationSetting = null;
        } else {
            this.meditationSetting = in.readInt();
        }
        if (in.readByte() == 0) {
            this.meditationTravel = null;
        } else {
            this.meditationTravel = in.readInt();
        }
        if (in.readByte() == 0) {
            this.travelTime = null;
        } else {
            this.travelTime = in.readInt();
        }
        // Each readParcelable passes the class loader of the expected type so the Parcel can load
        // that class while rebuilding the nested object.
        this.heatingMode = in.readParcelable(HeatingMode.class.getClassLoader());
        if (in.readByte() == 0) {
            this.clockHide = null;
        } else {
            this.clockHide = in.readInt();
        }
        this.standbyMode = in.readParcelable(StandbyMode.class.getClassLoader());
        if (in.readByte() == 0) {
            this.ledFix = null;
        } else {
            this.ledFix = in.readInt();
        }
        this.ledUpDownMode = in.readParcelable(LedUpDownMode.class.getClassLoader());
        if (in.readByte() == 0) {
            this.ledColorSpeed = null;
        } else {
            this.ledColorSpeed = in.readInt();
        }
        if (in.readByte() == 0) {
            this.goalHumidity = null;
        } else {
            this.goalHumidity = in.readInt();
        }
        this.humidifierSpeed = in.readParcelable(HumidifierSpeed.class.getClassLoader());
        if (in.readByte() == 0) {
            this.currentHumidity = null;
        } else {
            this.currentHumidity = in.readInt();
        }
        this.noWater = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0) {
            this.clockHoursSetted = null;
        } else {
            this.clockHoursSetted = in.readInt();
        }
        if (in.readByte() == 0) {
            this.clockMinuteSetted = null;
        } else {
            this.clockMinuteSetted = in.readInt();
        }
        if (in.readByte() == 0) {
            this.alarmInterval = null;
        } else {
            this.alarmInterval = in.readInt();
        }
        if (in.readByte() == 0) {
            this.alarmHours = null;
        } else {
            this.alarmHours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.alarmMinute = null;
        } else {
            this.alarmMinute = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerStartHours = null;
        } else {
            this.timerStartHours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerStartMinutes = null;
        } else {
            this.timerStartMinutes = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerStopHours = null;
        } else {
            this.timerStopHours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerStopMinutes = null;
        } else {
            this.timerStopMinutes = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med1Duration = null;
        } else {
            this.med1Duration = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med1Hours = null;
        } else {
            this.med1Hours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med1Minutes = null;
        } else {
            this.med1Minutes = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med2Duration = null;
        } else {
            this.med2Duration = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med2Hours = null;
        } else {
            this.med2Hours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med2Minutes = null;
        } else {
            this.med2Minutes = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med3Duration = null;
        } else {
            this.med3Duration = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med3Hours = null;
        } else {
            this.med3Hours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.med3Minutes = null;
        } else {
            this.med3Minutes = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerHumHours = null;
        } else {
            this.timerHumHours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerHumMinutes = null;
        } else {
            this.timerHumMinutes = in.readInt();
        }
        // Matches the two State writes that sit between timerHumMinutes and ledColorSpeed1.
        this.timerSetValid = in.readParcelable(State.class.getClassLoader());
        this.remoteLock = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0) {
            this.ledColorSpeed1 = null;
        } else {
            this.ledColorSpeed1 = in.readInt();
        }
        if (in.readByte() == 0) {
            this.ledColorSpeed2 = null;
        } else {
            this.ledColorSpeed2 = in.readInt();
        }
        // Reads the six consecutive Parcelables in the writer's order: state, mode, anion,
        // silence, lock, ledMode.
        this.state = in.readParcelable(State.class.getClassLoader());
        this.mode = in.readParcelable(HumidifierMode.class.getClassLoader());
        this.anion = in.readParcelable(State.class.getClassLoader());
        this.silence = in.readParcelable(State.class.getClassLoader());
        this.lock = in.readParcelable(State.class.getClassLoader());
        this.ledMode = in.readParcelable(LedMode.class.getClassLoader());
        if (in.readByte() == 0) {
            this.hours = null;
        } else {
            this.hours = in.readInt();
        }
        if (in.readByte() == 0) {
            this.minutes = null;
        } else {
            this.minutes = in.readInt();
        }
        // demo is read last, matching the final write, which leaves the Parcel positioned just
        // after this object's data.
        if (in.readByte() == 0) {
            this.demo = null;
        } else {
            this.demo = in.readInt();
        }
    }

    /**
     * Android reflectively looks up this public static CREATOR field to rebuild Humidifier
     * objects, for example from an Intent extra or through readParcelable.
     */
    public static final Parcelable.Creator<Humidifier> CREATOR = new Parcelable.Creator<Humidifier>() {
        @Override
        public Humidifier createFromParcel(Parcel source) {
            // Delegates to the private constructor, which consumes exactly the bytes one
            // writeToParcel call produced, starting at the Parcel's current position.
            return new Humidifier(source);
        }

        @Override
        public Humidifier[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new Humidifier[size];
        }
    };

    /**
     * JSON key names used by the SerializedName annotations above. Changing a value changes which
     * response key Gson reads into the field and writes out for it.
     */
    public static class RestKeys {

        /**
         * In this class each constant is used by exactly one annotated field. The unannotated
         * fields state, mode, anion, silence, lock, hours, minutes and demo have no entry here.
         */
        public static final String KEY_CURRENT_TEMP = "cur_temp";
        public static final String KEY_PRANA_RATIO = "prana_ratio";
        public static final String KEY_PRANA_INHALE_RATIO = "prana_inhale_ratio";
        public static final String KEY_PRANA_STOR_1_RATIO = "prana_stop_1_ratio";
        public static final String KEY_PRANA_STOR_2_RATIO = "prana_stop_2_ratio";
        public static final String KEY_PRANA_BREATHE_RATIO = "prana_breathe_ratio";
        public static final String KEY_MEDITATION_SETTINGS = "meditation_setting";
        public static final String KEY_MEDITATION_TRAVEL = "meditation_travel";
        public static final String KEY_TRAVEL_TIME = "travel_time";
        public static final String KEY_HEATING = "heating";
        public static final String KEY_CLOCK_HIDE = "clock_hide";
        public static final String KEY_STANDBY = "standby";
        public static final String KEY_LED_FIX = "led_fix";
        public static final String KEY_LED_UP_DOWN = "led_up_down";
        public static final String KEY_LED_COLOR_SPEED = "led_color_speed";
        public static final String KEY_HUM_GOAL = "hum_goal";
        public static final String KEY_HUM_SPEED = "hum_speed";
        public static final String KEY_CUR_HUM = "cur_hum";
        public static final String KEY_NO_WATER = "no_water";
        public static final String KEY_CLOCK_HOURS_SETTED = "clock_hours_setted";
        public static final String KEY_CLOCK_MINUTE_SETTED = "clock_minute_setted";
        public static final String KEY_ALARM_INTERVAL = "alarm_interval";
        public static final String KEY_ALARM_HOURS = "alarm_hours";
        public static final String KEY_ALARM_MINUTE = "alarm_minute";
        public static final String KEY_TIMER_START_HOURS = "timer_start_hours";
        public static final String KEY_TIMER_START_MINUTES = "timer_start_minutes";
        public static final String KEY_TIMER_STOP_HOURS = "timer_stop_hours";
        public static final String KEY_TIMER_STOP_MINUTES = "timer_stop_minutes";
        public static final String KEY_MED_1_DURATION = "med_1_duration";
        public static final String KEY_MED_1_HOURS = "med_1_hours";
        public static final String KEY_MED_1_MINUTES = "med_1_minutes";
        public static final String KEY_MED_2_DURATION = "med_2_duration";
        public static final String KEY_MED_2_HOURS = "med_2_hours";
        public static final String KEY_MED_2_MINUTES = "med_2_minutes";
        public static final String KEY_MED_3_DURATION = "med_3_duration";
        public static final String KEY_MED_3_HOURS = "med_3_hours";
        public static final String KEY_MED_3_MINUTES = "med_3_minutes";
        public static final String KEY_TIMER_HUM_HOURS = "timer_hum_hours";
        public static final String KEY_TIMER_HUM_MINUTES = "timer_hum_minutes";
        public static final String KEY_TIMER_SET_VALID = "timer_set_valid";
        public static final String KEY_REMOTE_LOCK = "remote_lock";
        public static final String KEY_LED_COLOR_SPEED_1 = "led_color_speed_1";
        public static final String KEY_LED_COLOR_SPEED_2 = "led_color_speed_2";
        /**
         * Key for ledMode, the one annotated field declared after the unannotated group.
         */
        public static final String KEY_LED = "led";
    }
}
