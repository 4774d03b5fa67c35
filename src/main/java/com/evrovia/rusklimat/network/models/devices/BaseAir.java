/*
 * Holds the shared state of an air device as a Device subclass: Gson fills the fields from the
 * JSON keys given by @SerializedName, and RestKeys repeats those key strings as constants. update
 * merges another BaseAir into this one field by field and copies only non-null values, so a
 * partial object changes only the fields it carries. writeToParcel and the Parcel constructor
 * serialize the same fields in one fixed order after the Device part, and each nullable Integer is
 * stored as a presence byte followed by its value. Adding or renaming a field therefore means
 * changing update, both Parcel methods and, for annotated keys, RestKeys together.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.air.AirFlowMode;
import com.evrovia.rusklimat.network.models.devices.air.AirMode;
import com.evrovia.rusklimat.network.models.devices.air.AirPtcHeat;
import com.evrovia.rusklimat.network.models.devices.air.AirSpeed;
import com.evrovia.rusklimat.network.models.devices.air.AirTimerFlowMode;

public abstract class BaseAir extends Device {

    /**
     * On/off style switches held as State; null means no value has been set, for example when Gson
     * found no such key in the JSON.
     */
    @SerializedName("timer_on")
    public State timerOn;
    @SerializedName("timer_off")
    public State timerOff;
    @SerializedName("co2_sensor_connect")
    public State co2sensorConnect;
    @SerializedName("timer_sleep")
    public State timerSleep;
    @SerializedName("timer_auto")
    public State timerAuto;
    /**
     * Here the JSON key differs from the field name: timer_inf fills timerFlowMode and indoor
     * fills flowMode, matching KEY_TIMER_FLOW_MODE and KEY_FLOW_MODE below.
     */
    @SerializedName("timer_inf")
    public AirTimerFlowMode timerFlowMode;
    @SerializedName("indoor")
    public AirFlowMode flowMode;

    /**
     * Numbers are boxed Integer rather than int so that null can mean "not present"; update skips
     * nulls, and the Parcel code keeps them null through a presence byte.
     */
    @SerializedName("error_code")
    public Integer errorCode;
    /**
     * Filled from the filter_s key, the same string as KEY_FILTER_S.
     */
    @SerializedName("filter_s")
    public Integer filterStatus;
    @SerializedName("timer_on_hours")
    public Integer timerOnHours;
    @SerializedName("timer_on_minutes")
    public Integer timerOnMinutes;
    @SerializedName("timer_off_hours")
    public Integer timerOffHours;
    @SerializedName("timer_off_minutes")
    public Integer timerOffMinutes;
    /**
     * Filled from the pm2_5_index key; the field name drops the underscore before index.
     */
    @SerializedName("pm2_5_index")
    public Integer pm2_5index;
    @SerializedName("co2date1")
    public Integer co2date1;
    @SerializedName("co2date2")
    public Integer co2date2;

    /**
     * Speed and PTC heat use their own Parcelable types, so they are parcelled with
     * writeParcelable/readParcelable rather than with the presence-byte scheme used for Integers.
     */
    @SerializedName("speed")
    public AirSpeed airSpeed;
    @SerializedName("windows_temp")
    public Integer windowsTemp;
    @SerializedName("ptc_heat")
    public AirPtcHeat airPtcHeat;

    /**
     * Combi settings: the combi_mode switch plus four Integer settings and a next value, each
     * under its own combi_mode_* key. update copies each of them on its own, so one can change
     * while the others keep their values.
     */
    @SerializedName("combi_mode")
    public State combi;
    @SerializedName("combi_mode_indoor_time")
    public Integer combiIndoorDuration;
    @SerializedName("combi_mode_outdoor_time")
    public Integer combiOutdoorDuration;
    @SerializedName("combi_mode_indoor_speed")
    public Integer combiIndoorSpeed;
    @SerializedName("combi_mode_outdoor_speed")
    public Integer combiOutdoorSpeed;
    @SerializedName("combi_mode_next_value")
    public Integer combiNextValue;

    public State uv, ion, lock, state;
    public AirMode mode;

    /**
     * Unannotated like the line above; these are separate from the timer_on_hours/timer_off_hours
     * pairs and are merged and parcelled on their own.
     */
    public Integer hours, minutes;

    /**
     * Records the device type through the inherited setType; every field declared here starts as
     * null.
     */
    public BaseAir(DeviceType type) {
        setType(type);
    }

    /**
     * Merges the values carried by device into this object. super.update first handles the Device
     * fields, then each field here is copied only when the incoming value is non-null, so a null
     * never clears anything. For example, if device has errorCode null and filterStatus 3,
     * errorCode keeps its current value and filterStatus becomes 3.
     */
    @Override
    public void update(Device device) {
        super.update(device);
        // The cast comes after super.update, so a Device that is not a BaseAir has its Device part
        // updated before ClassCastException is thrown here.
        final BaseAir air = (BaseAir) device;

        // Every block below follows the same null-check-then-set pattern; a new field needs its
        // own block here, or update will never copy it.
        if (air.getTimerOn() != null) {
            setTimerOn(air.getTimerOn());
        }
        if (air.getTimerOff() != null) {
            setTimerOff(air.getTimerOff());
        }
        if (air.getCo2sensorConnect() != null) {
            setCo2sensorConnect(air.getCo2sensorConnect());
        }
        if (air.getTimerSleep() != null) {
            setTimerSleep(air.getTimerSleep());
        }
        if (air.getTimerAuto() != null) {
            setTimerAuto(air.getTimerAuto());
        }
        if (air.getTimerFlowMode() != null) {
            setTimerFlowMode(air.getTimerFlowMode());
        }
        if (air.getFlowMode() != null) {
            setFlowMode(air.getFlowMode());
        }
        if (air.getErrorCode() != null) {
            setErrorCode(air.getErrorCode());
        }
        if (air.getFilterStatus() != null) {
            setFilterStatus(air.getFilterStatus());
        }
        if (air.getTimerOnHours() != null) {
            setTimerOnHours(air.getTimerOnHours());
        }
        if (air.getTimerOnMinutes() != null) {
            setTimerOnMinutes(air.getTimerOnMinutes());
        }
        if (air.getTimerOffHours() != null) {
            setTimerOffHours(air.getTimerOffHours());
        }
        if (air.getTimerOffMinutes() != null) {
            setTimerOffMinutes(air.getTimerOffMinutes());
        }
        if (air.getPm2_5index() != null) {
            setPm2_5index(air.getPm2_5index());
        }
        if (air.getCo2date1() != null) {
            setCo2date1(air.getCo2date1());
        }
        if (air.getCo2date2() != null) {
            setCo2date2(air.getCo2date2());
        }
        if (air.getAirSpeed() != null) {
            setAirSpeed(air.getAirSpeed());
        }
        if (air.getWindowsTemp() != null) {
            setWindowsTemp(air.getWindowsTemp());
        }
        if (air.getAirPtcHeat() != null) {
            setAirPtcHeat(air.getAirPtcHeat());
        }
        if (air.getCombi() != null) {
            setCombi(air.getCombi());
        }
        if (air.getCombiIndoorDuration() != null) {
            setCombiIndoorDuration(air.getCombiIndoorDuration());
        }
        if (air.getCombiOutdoorDuration() != null) {
            setCombiOutdoorDuration(air.getCombiOutdoorDuration());
        }
        if (air.getCombiIndoorSpeed() != null) {
            setCombiIndoorSpeed(air.getCombiIndoorSpeed());
        }
        if (air.getCombiOutdoorSpeed() != null) {
            setCombiOutdoorSpeed(air.getCombiOutdoorSpeed());
        }
        if (air.getCombiNextValue() != null) {
            setCombiNextValue(air.getCombiNextValue());
        }
        if (air.getUv() != null) {
            setUv(air.getUv());
        }
        if (air.getIon() != null) {
            setIon(air.getIon());
        }
        if (air.getLock() != null) {
            setLock(air.getLock());
        }
        if (air.getState() != null) {
            setState(air.getState());
        }
        // mode is an AirMode object, so it is replaced whole; its inner values are not merged one
        // by one.
        if (air.getMode() != null) {
            setMode(air.getMode());
        }
        if (air.getHours() != null) {
            setHours(air.getHours());
        }
        if (air.getMinutes() != null) {
            setMinutes(air.getMinutes());
        }
    }

    // region Getters & Setters
    public State getTimerOn() {
        return timerOn;
    }

    /**
     * Setters assign directly with no check, so unlike update a setter called with null does clear
     * the field.
     */
    public void setTimerOn(State timerOn) {
        this.timerOn = timerOn;
    }

    public State getTimerOff() {
        return timerOff;
    }

    public void setTimerOff(State timerOff) {
        this.timerOff = timerOff;
    }

    public State getCo2sensorConnect() {
        return co2sensorConnect;
    }

    public void setCo2sensorConnect(State co2sensorConnect) {
        this.co2sensorConnect = co2sensorConnect;
    }

    public State getTimerSleep() {
        return timerSleep;
    }

    public void setTimerSleep(State timerSleep) {
        this.timerSleep = timerSleep;
    }

    public State getTimerAuto() {
        return timerAuto;
    }

    public void setTimerAuto(State timerAuto) {
        this.timerAuto = timerAuto;
    }

    public AirFlowMode getFlowMode() {
        return flowMode;
    }

    public void setFlowMode(AirFlowMode flowMode) {
        this.flowMode = flowMode;
    }

    public AirTimerFlowMode getTimerFlowMode() {
        return timerFlowMode;
    }

    public void setTimerFlowMode(AirTimerFlowMode timerFlowMode) {
        this.timerFlowMode = timerFlowMode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(Integer filterStatus) {
        this.filterStatus = filterStatus;
    }

    public Integer getTimerOnHours() {
        return timerOnHours;
    }

    public void setTimerOnHours(Integer timerOnHours) {
        this.timerOnHours = timerOnHours;
    }

    public Integer getTimerOnMinutes() {
        return timerOnMinutes;
    }

    public void setTimerOnMinutes(Integer timerOnMinutes) {
        this.timerOnMinutes = timerOnMinutes;
    }

    public Integer getTimerOffHours() {
        return timerOffHours;
    }

    public void setTimerOffHours(Integer timerOffHours) {
        this.timerOffHours = timerOffHours;
    }

    public Integer getTimerOffMinutes() {
        return timerOffMinutes;
    }

    public void setTimerOffMinutes(Integer timerOffMinutes) {
        this.timerOffMinutes = timerOffMinutes;
    }

    public Integer getPm2_5index() {
        return pm2_5index;
    }

    public void setPm2_5index(Integer pm2_5index) {
        this.pm2_5index = pm2_5index;
    }

    public Integer getCo2date1() {
        return co2date1;
    }

    public void setCo2date1(Integer co2date1) {
        this.co2date1 = co2date1;
    }

    public Integer getCo2date2() {
        return co2date2;
    }

    public void setCo2date2(Integer co2date2) {
        this.co2date2 = co2date2;
    }

    public AirSpeed getAirSpeed() {
        return airSpeed;
    }

    public void setAirSpeed(AirSpeed airSpeed) {
        this.airSpeed = airSpeed;
    }

    public Integer getWindowsTemp() {
        return windowsTemp;
    }

    public void setWindowsTemp(Integer windowsTemp) {
        this.windowsTemp = windowsTemp;
    }

    public AirPtcHeat getAirPtcHeat() {
        return airPtcHeat;
    }

    public void setAirPtcHeat(AirPtcHeat airPtcHeat) {
        this.airPtcHeat = airPtcHeat;
    }

    public State getCombi() {
        return combi;
    }

    public void setCombi(State combi) {
        this.combi = combi;
    }

    public Integer getCombiIndoorDuration() {
        return combiIndoorDuration;
    }

    public void setCombiIndoorDuration(Integer combiIndoorDuration) {
        this.combiIndoorDuration = combiIndoorDuration;
    }

    public Integer getCombiOutdoorDuration() {
        return combiOutdoorDuration;
    }

    public void setCombiOutdoorDuration(Integer combiOutdoorDuration) {
        this.combiOutdoorDuration = combiOutdoorDuration;
    }

    public Integer getCombiIndoorSpeed() {
        return combiIndoorSpeed;
    }

    public void setCombiIndoorSpeed(Integer combiIndoorSpeed) {
        this.combiIndoorSpeed = combiIndoorSpeed;
    }

    public Integer getCombiOutdoorSpeed() {
        return combiOutdoorSpeed;
    }

    public void setCombiOutdoorSpeed(Integer combiOutdoorSpeed) {
        this.combiOutdoorSpeed = combiOutdoorSpeed;
    }

    public Integer getCombiNextValue() {
        return combiNextValue;
    }

    public void setCombiNextValue(Integer combiNextValue) {
        this.combiNextValue = combiNextValue;
    }

    public State getUv() {
        return uv;
    }

    public void setUv(State uv) {
        this.uv = uv;
    }

    public State getIon() {
        return ion;
    }

    public void setIon(State ion) {
        this.ion = ion;
    }

    public State getLock() {
        return lock;
    }

    public void setLock(State lock) {
        this.lock = lock;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public AirMode getMode() {
        return mode;
    }

    public void setMode(AirMode mode) {
        this.mode = mode;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }
    // endregion

    // region Parcelable
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the Device part first; the Parcel constructor also calls super(parcel) first, so
        // both sides keep the parent data ahead of the fields below.
        super.writeToParcel(parcel, flags);

        // Parcelable fields go through writeParcelable, which also records a null so that
        // readParcelable returns null for it. The order here must be exactly the order the
        // constructor reads them back.
        parcel.writeParcelable(timerOn, flags);
        parcel.writeParcelable(timerOff, flags);
        parcel.writeParcelable(co2sensorConnect, flags);
        parcel.writeParcelable(timerSleep, flags);
        parcel.writeParcelable(timerAuto, flags);
        parcel.writeParcelable(timerFlowMode, flags);
        parcel.writeParcelable(flowMode, flags);
        // Integers use a presence byte: null writes only 0, and a value writes 1 and then the int.
        // For errorCode 42 the parcel gets byte 1 and int 42; for null it gets byte 0 and nothing
        // else, so the reader must skip readInt on 0.
        if (errorCode == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(errorCode);
        }
        if (filterStatus == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(filterStatus);
        }
        if (timerOnHours == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(timerOnHours);
        }
        if (timerOnMinutes == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(timerOnMinutes);
        }
        if (timerOffHours == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(timerOffHours);
        }
        if (timerOffMinutes == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(timerOffMinutes);
        }
        if (pm2_5index == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(pm2_5index);
        }
        if (co2date1 == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(co2date1);
        }
        if (co2date2 == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(co2date2);
        }
        // airSpeed is written between co2date2 and windowsTemp; moving it here without moving the
        // matching read shifts every later field.
        parcel.writeParcelable(airSpeed, flags);
        if (windowsTemp == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(windowsTemp);
        }
        // airPtcHeat and combi are written back to back as Parcelables, then the five combi
        // Integers follow with presence bytes.
        parcel.writeParcelable(airPtcHeat, flags);
        parcel.writeParcelable(combi, flags);
        if (combiIndoorDuration == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(combiIndoorDuration);
        }
        if (combiOutdoorDuration == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(combiOutdoorDuration);
        }
        if (combiIndoorSpeed == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(combiIndoorSpeed);
        }
        if (combiOutdoorSpeed == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(combiOutdoorSpeed);
        }
        if (combiNextValue == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(combiNextValue);
        }
        // The unannotated State and AirMode fields come after all the combi values, and hours and
        // minutes close this class's part of the parcel.
        parcel.writeParcelable(uv, flags);
        parcel.writeParcelable(ion, flags);
        parcel.writeParcelable(lock, flags);
        parcel.writeParcelable(state, flags);
        parcel.writeParcelable(mode, flags);
        if (hours == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(hours);
        }
        if (minutes == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(minutes);
        }
    }

    /**
     * Rebuilds an object from a parcel produced by writeToParcel by reading the same fields in the
     * same order. Each read consumes the next bytes, so a mismatch with writeToParcel does not
     * fail at one field; it misaligns every field read after it.
     */
    public BaseAir(Parcel parcel) {
        super(parcel);

        // Each readParcelable passes the class loader of the field's declared type so the
        // framework can load that class when it recreates the object.
        timerOn = parcel.readParcelable(State.class.getClassLoader());
        timerOff = parcel.readParcelable(State.class.getClassLoader());
        co2sensorConnect = parcel.readParcelable(State.class.getClassLoader());
        timerSleep = parcel.readParcelable(State.class.getClassLoader());
        timerAuto = parcel.readParcelable(State.class.getClassLoader());
        timerFlowMode = parcel.readParcelable(AirTimerFlowMode.class.getClassLoader());
        flowMode = parcel.readParcelable(AirFlowMode.class.getClassLoader());
        // A presence byte of 0 means the writer stored null and no int follows; any other byte
        // means an int follows and is read next.
        if (parcel.readByte() == 0) {
            errorCode = null;
        } else {
            errorCode = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            filterStatus = null;
        } else {
            filterStatus = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            timerOnHours = null;
        } else {
            timerOnHours = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            timerOnMinutes = null;
        } else {
            timerOnMinutes = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            timerOffHours = null;
        } else {
            timerOffHours = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            timerOffMinutes = null;
        } else {
            timerOffMinutes = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            pm2_5index = null;
        } else {
            pm2_5index = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            co2date1 = null;
        } else {
            co2date1 = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            co2date2 = null;
        } else {
            co2date2 = parcel.readInt();
        }
        // Mirrors the write side: airSpeed is read right after co2date2 and before windowsTemp.
        airSpeed = parcel.readParcelable(AirSpeed.class.getClassLoader());
        if (parcel.readByte() == 0) {
            windowsTemp = null;
        } else {
            windowsTemp = parcel.readInt();
        }
        // airPtcHeat and combi are read back to back, as they were written, before the five combi
        // Integers.
        airPtcHeat = parcel.readParcelable(AirPtcHeat.class.getClassLoader());
        combi = parcel.readParcelable(State.class.getClassLoader());
        if (parcel.readByte() == 0) {
            combiIndoorDuration = null;
        } else {
            combiIndoorDuration = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            combiOutdoorDuration = null;
        } else {
            combiOutdoorDuration = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            combiIndoorSpeed = null;
        } else {
            combiIndoorSpeed = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            combiOutdoorSpeed = null;
        } else {
            combiOutdoorSpeed = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            combiNextValue = null;
        } else {
            combiNextValue = parcel.readInt();
        }
        // State and AirMode values are read in the order uv, ion, lock, state, mode, the same as
        // in writeToParcel.
        uv = parcel.readParcelable(State.class.getClassLoader());
        ion = parcel.readParcelable(State.class.getClassLoader());
        lock = parcel.readParcelable(State.class.getClassLoader());
        state = parcel.readParcelable(State.class.getClassLoader());
        mode = parcel.readParcelable(AirMode.class.getClassLoader());
        // hours and minutes are read last, matching the end of writeToParcel; a subclass that
        // writes more data after super.writeToParcel would find it from this position on.
        if (parcel.readByte() == 0) {
            hours = null;
        } else {
            hours = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            minutes = null;
        } else {
            minutes = parcel.readInt();
        }
    }
    // endregion

    public static class RestKeys {

        public static final String KEY_TIMER_ON = "timer_on";
        public static final String KEY_TIMER_OFF = "timer_off";
        public static final String KEY_CO2_SENSOR_CONNECT = "co2_sensor_connect";
        public static final String KEY_TIMER_SLEEP = "timer_sleep";
        public static final String KEY_TIMER_AUTO = "timer_auto";
        /**
         * KEY_FLOW_MODE is the indoor key, which fills flowMode, and KEY_TIMER_FLOW_MODE is
         * timer_inf, which fills timerFlowMode.
         */
        public static final String KEY_FLOW_MODE = "indoor";
        public static final String KEY_TIMER_FLOW_MODE = "timer_inf";
        public static final String KEY_ERROR_CODE = "error_code";
        /**
         * KEY_FILTER_S is the filter_s key, which fills filterStatus.
         */
        public static final String KEY_FILTER_S = "filter_s";
        public static final String KEY_TIMER_ON_HOURS = "timer_on_hours";
        public static final String KEY_TIMER_ON_MINUTES = "timer_on_minutes";
        public static final String KEY_TIMER_OFF_HOURS = "timer_off_hours";
        public static final String KEY_TIMER_OFF_MINUTES = "timer_off_minutes";
        public static final String KEY_PM2_5_INDEX = "pm2_5_index";
        public static final String KEY_CO2_DATE_1 = "co2date1";
        public static final String KEY_CO2_DATE_2 = "co2date2";
        /**
         * KEY_SPEED is the speed key, which fills airSpeed, and KEY_PTC_HEAT fills airPtcHeat.
         */
        public static final String KEY_SPEED = "speed";
        public static final String KEY_WINDOWS_TEMP = "windows_temp";
        public static final String KEY_PTC_HEAT = "ptc_heat";
        public static final String KEY_COMBI_MODE = "combi_mode";
        /**
         * The combi key strings end in _time, while the constants and fields say duration.
         */
        public static final String KEY_COMBI_INDOOR_DURATION = "combi_mode_indoor_time";
        public static final String KEY_COMBI_OUTDOOR_DURATION = "combi_mode_outdoor_time";
        public static final String KEY_COMBI_INDOOR_SPEED = "combi_mode_indoor_speed";
        public static final String KEY_COMBI_OUTDOOR_SPEED = "combi_mode_outdoor_speed";
        public static final String KEY_COMBI_NEXT_VALUE = "combi_mode_next_value";
    }
}
