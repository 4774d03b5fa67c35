/*
 * Holds the state of an AcB climate device. Gson fills the fields from JSON using the keys in
 * RestKeys, and the fields without annotations take their keys from Gson's field naming. The
 * object can pass between Android components as a Parcelable: writeToParcel writes the parent
 * Device part first and then every field here in a fixed sequence, and the private Parcel
 * constructor, reached only through CREATOR, reads them back in that same sequence. update merges
 * a newer snapshot into this instance one field at a time and keeps the current value wherever the
 * snapshot holds null, so a snapshot carrying only some keys changes only those fields.
 */
package com.evrovia.rusklimat.network.models.devices.ac_b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;

public class AcB extends Device
{
    /**
     * Every field here is nullable. Null means no value was received or set, and both update and
     * writeToParcel give null special handling.
     */
    @SerializedName(RestKeys.KEY_WING_UP_DOWN)
    public State upDownWing;
    @SerializedName(RestKeys.KEY_WING_LEFT_RIGHT)
    public State leftRightWing;
    @SerializedName(RestKeys.KEY_FAN_SPEED)
    public AcBFanSpeed fanSpeed;
    @SerializedName(RestKeys.KEY_HALF_DEG)
    public State halfDeg;
    @SerializedName(RestKeys.KEY_FAN_POWER_SILENT)
    public State silentFanPower;
    @SerializedName(RestKeys.KEY_FAN_POWER_NOISY)
    public State noisyFanPower;
    @SerializedName(RestKeys.KEY_TIMER_START)
    public State startTimer;
    /**
     * Timer hours and minutes are boxed Integers, so a missing value stays null instead of
     * defaulting to 0.
     */
    @SerializedName(RestKeys.KEY_TIMER_START_HOURS)
    public Integer startTimerHours;
    @SerializedName(RestKeys.KEY_TIMER_START_MINUTES)
    public Integer startTimerMinutes;
    @SerializedName(RestKeys.KEY_TIMER_STOP)
    public State stopTimer;
    @SerializedName(RestKeys.KEY_TIMER_STOP_HOURS)
    public Integer stopTimerHours;
    @SerializedName(RestKeys.KEY_TIMER_STOP_MINUTES)
    public Integer stopTimerMinutes;
    @SerializedName(RestKeys.KEY_TIMER_START_INITIALIZED)
    public State startTimerInitialized;
    @SerializedName(RestKeys.KEY_TIMER_STOP_INITIALIZED)
    public State stopTimerInitialized;
    /**
     * These are separate setpoints kept for each mode. When sending,
     * AcBDeviceParams.Builder.setTempByMode writes into the matching one of these keys.
     */
    @SerializedName(RestKeys.KEY_TEMP_COOL)
    public Integer tempCool;
    @SerializedName(RestKeys.KEY_TEMP_DRY)
    public Integer tempDry;
    @SerializedName(RestKeys.KEY_TEMP_HEAT)
    public Integer tempHeat;
    /**
     * AcBDeviceParams has no field for outer_temp, halfdeg or the two *_setted keys, so within
     * these classes those values are only received, never sent.
     */
    @SerializedName(RestKeys.KEY_OUTER_TEMP)
    public Integer outerTemp;
    /**
     * The fields from here down carry no SerializedName, so Gson matches them by field name
     * according to the naming policy of the Gson instance in use.
     */
    public AcBMode mode;
    public Integer temp;
    public State state;
    public State sleep;
    public State eco;
    public State health;
    public State display;


    /**
     * Rebuilds the object from a parcel produced by writeToParcel. super(in) must come first
     * because the parent wrote its data first. Every read below must mirror the write order
     * exactly, or later fields would be read from the wrong bytes.
     */
    private AcB(Parcel in)
    {
        super(in);
        // readParcelable returns null where writeParcelable wrote a null, so null State and enum
        // fields survive the round trip. The class loader lets the parcel locate the concrete
        // class.
        upDownWing = in.readParcelable(State.class.getClassLoader());
        leftRightWing = in.readParcelable(State.class.getClassLoader());
        fanSpeed = in.readParcelable(AcBFanSpeed.class.getClassLoader());
        halfDeg = in.readParcelable(State.class.getClassLoader());
        silentFanPower = in.readParcelable(State.class.getClassLoader());
        noisyFanPower = in.readParcelable(State.class.getClassLoader());
        startTimer = in.readParcelable(State.class.getClassLoader());
        // Each nullable Integer is preceded by a presence byte. A 0x00 byte means null and nothing
        // follows it; any other byte means an int follows. For example, startTimerHours = 7 is
        // stored as 0x01 followed by the int 7, while null is stored as 0x00 alone.
        if (in.readByte() == 0x00)
        {
            startTimerHours = null;
        } else
        {
            startTimerHours = in.readInt();
        }
        if (in.readByte() == 0x00)
        {
            startTimerMinutes = null;
        } else
        {
            startTimerMinutes = in.readInt();
        }
        stopTimer = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0x00)
        {
            stopTimerHours = null;
        } else
        {
            stopTimerHours = in.readInt();
        }
        if (in.readByte() == 0x00)
        {
            stopTimerMinutes = null;
        } else
        {
            stopTimerMinutes = in.readInt();
        }
        startTimerInitialized = in.readParcelable(State.class.getClassLoader());
        stopTimerInitialized = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0x00)
        {
            tempCool = null;
        } else
        {
            tempCool = in.readInt();
        }
        if (in.readByte() == 0x00)
        {
            tempDry = null;
        } else
        {
            tempDry = in.readInt();
        }
        if (in.readByte() == 0x00)
        {
            tempHeat = null;
        } else
        {
            tempHeat = in.readInt();
        }
        if (in.readByte() == 0x00)
        {
            outerTemp = null;
        } else
        {
            outerTemp = in.readInt();
        }
        // mode is decoded through AcBMode.CREATOR, which consumes two ints: the ordinal and the
        // name resource id.
        mode = in.readParcelable(AcBMode.class.getClassLoader());
        if (in.readByte() == 0x00)
        {
            temp = null;
        } else
        {
            temp = in.readInt();
        }
        state = in.readParcelable(State.class.getClassLoader());
        sleep = in.readParcelable(State.class.getClassLoader());
        eco = in.readParcelable(State.class.getClassLoader());
        health = in.readParcelable(State.class.getClassLoader());
        display = in.readParcelable(State.class.getClassLoader());
    }

    /**
     * Android's parcel machinery looks up this static CREATOR by name to rebuild AcB objects, and
     * it is the only route to the private constructor.
     */
    public static final Parcelable.Creator<AcB> CREATOR = new Parcelable.Creator<AcB>()
    {
        @Override
        public AcB createFromParcel(Parcel in) {
            return new AcB(in);
        }

        @Override
        public AcB[] newArray(int size) {
            return new AcB[size];
        }
    };

    /**
     * The plain accessors below do no validation, so the setters accept any value, including null.
     */
    public State getDisplay() {
        return display;
    }

    public void setDisplay(State display) {
        this.display = display;
    }

    /**
     * setMode changes neither temp nor the per-mode setpoints, so callers keep those in step
     * themselves.
     */
    public void setMode(AcBMode mode) {
        this.mode = mode;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setEco(State eco) {
        this.eco = eco;
    }

    public void setHealth(State health){
        this.health = health;
    }
    
    public State getEco() {
        return eco;
    }
    
    public State getState() {
        return state;
    }

    public State getSleep() {
        return sleep;
    }

    public void setSleep(State sleep) {
        this.sleep = sleep;
    }

    /**
     * These JSON key names are shared by the SerializedName annotations here and in
     * AcBDeviceParams, so the response model and the request body use the same keys. Changing a
     * value here renames the key in both classes.
     */
    public static class RestKeys {
        public static final String KEY_WING_UP_DOWN = "updown";
        public static final String KEY_WING_LEFT_RIGHT = "left_right";
        public static final String KEY_FAN_SPEED = "speed";
        public static final String KEY_FAN_POWER_SILENT = "silent";
        public static final String KEY_FAN_POWER_NOISY = "powtd";
        public static final String KEY_TIMER_START = "timer_active_on";
        public static final String KEY_TIMER_START_HOURS = "startin";
        public static final String KEY_TIMER_STOP = "timer_active_off";
        public static final String KEY_TIMER_STOP_HOURS = "stopin";
        public static final String KEY_TIMER_START_INITIALIZED = "startin_setted";
        public static final String KEY_TIMER_STOP_INITIALIZED = "stopin_setted";
        public static final String KEY_TEMP_COOL = "temp_cool";
        public static final String KEY_TEMP_DRY = "temp_dry";
        public static final String KEY_TEMP_HEAT = "temp_heat";
        public static final String KEY_OUTER_TEMP = "outer_temp";
        public static final String KEY_HALF_DEG = "halfdeg";
        public static final String KEY_TIMER_START_MINUTES = "startin_minutes";
        public static final String KEY_TIMER_STOP_MINUTES = "stopin_minutes";
    }

    public State getUpDownWing()
    {
        return upDownWing;
    }

    public State getLeftRightWing()
    {
        return leftRightWing;
    }

    public AcBFanSpeed getFanSpeed()
    {
        return fanSpeed;
    }

    public State getHalfDeg()
    {
        return halfDeg;
    }

    public State getSilentFanPower()
    {
        return silentFanPower;
    }

    public State getNoisyFanPower()
    {
        return noisyFanPower;
    }

    public State getStartTimer()
    {
        return startTimer;
    }

    public Integer getStartTimerHours()
    {
        return startTimerHours;
    }

    public State getStopTimer()
    {
        return stopTimer;
    }

    public Integer getStopTimerHours()
    {
        return stopTimerHours;
    }

    public State getStartTimerInitialized()
    {
        return startTimerInitialized;
    }

    public State getStopTimerInitialized()
    {
        return stopTimerInitialized;
    }

    public Integer getTempCool()
    {
        return tempCool;
    }

    public Integer getTempDry()
    {
        return tempDry;
    }

    public Integer getTempHeat()
    {
        return tempHeat;
    }

    public Integer getOuterTemp()
    {
        return outerTemp;
    }

    public AcBMode getMode()
    {
        return mode;
    }

    public Integer getTemp()
    {
        return temp;
    }

    public State getHealth(){
        return health;
    }

    public Integer getStartTimerMinutes()
    {
        return startTimerMinutes;
    }

    public Integer getStopTimerMinutes()
    {
        return stopTimerMinutes;
    }

    public void setUpDownWing(State upDownWing)
    {
        this.upDownWing = upDownWing;
    }

    public void setLeftRightWing(State leftRightWing)
    {
        this.leftRightWing = leftRightWing;
    }

    public void setFanSpeed(AcBFanSpeed fanSpeed)
    {
        this.fanSpeed = fanSpeed;
    }

    public void setHalfDeg(State halfDeg)
    {
        this.halfDeg = halfDeg;
    }

    public void setSilentFanPower(State silentFanPower)
    {
        this.silentFanPower = silentFanPower;
    }

    public void setNoisyFanPower(State noisyFanPower) {
        this.noisyFanPower = noisyFanPower;
    }

    public void setStartTimer(State startTimer)
    {
        this.startTimer = startTimer;
    }

    public void setStartTimerHours(Integer startTimerHours)
    {
        this.startTimerHours = startTimerHours;
    }

    public void setStopTimer(State stopTimer) {
        this.stopTimer = stopTimer;
    }

    public void setStopTimerHours(Integer stopTimerHours) {
        this.stopTimerHours = stopTimerHours;
    }

    public void setStartTimerInitialized(State startTimerInitialized)
    {
        this.startTimerInitialized = startTimerInitialized;
    }

    public void setStopTimerInitialized(State stopTimerInitialized) {
        this.stopTimerInitialized = stopTimerInitialized;
    }

    public void setTempCool(Integer tempCool) {
        this.tempCool = tempCool;
    }

    public void setTempDry(Integer tempDry) {
        this.tempDry = tempDry;
    }

    public void setTempHeat(Integer tempHeat) {
        this.tempHeat = tempHeat;
    }

    public void setOuterTemp(Integer outerTemp)
    {
        this.outerTemp = outerTemp;
    }

    public void setStartTimerMinutes(Integer startTimerMinutes)
    {
        this.startTimerMinutes = startTimerMinutes;
    }

    public void setStopTimerMinutes(Integer stopTimerMinutes)
    {
        this.stopTimerMinutes = stopTimerMinutes;
    }

    /**
     * Merges a newer snapshot of the same device into this one. The argument must be an AcB, or
     * the cast below throws ClassCastException. The parent part is merged first through
     * super.update. Each field is then copied only if the snapshot's value is non-null. For
     * example, a snapshot carrying only mode=HEAT changes mode and leaves temp, the timers and
     * everything else as they were. As a result, this method can never reset a field to null.
     */
    @Override
    public void update(Device device) {
        super.update(device);

        AcB updatedDevice = (AcB) device;
        if (updatedDevice.getUpDownWing() != null) {
            setUpDownWing(updatedDevice.getUpDownWing());
        }
        if (updatedDevice.getLeftRightWing() != null) {
            setLeftRightWing(updatedDevice.getLeftRightWing());
        }
        if (updatedDevice.getFanSpeed() != null) {
            setFanSpeed(updatedDevice.getFanSpeed());
        }
        if(updatedDevice.getHalfDeg() != null) {
            setHalfDeg(updatedDevice.getHalfDeg());
        }
        if (updatedDevice.getSilentFanPower() != null) {
            setSilentFanPower(updatedDevice.getSilentFanPower());
        }
        if (updatedDevice.getNoisyFanPower() != null) {
            setNoisyFanPower(updatedDevice.getNoisyFanPower());
        }
        if (updatedDevice.getStartTimer() != null) {
            setStartTimer(updatedDevice.getStartTimer());
        }
        // The hours and minutes of each timer are merged separately. A snapshot that holds only
        // minutes updates the minutes and keeps the old hours.
        if (updatedDevice.getStartTimerHours() != null) {
            setStartTimerHours(updatedDevice.getStartTimerHours());
        }
        if (updatedDevice.getStartTimerMinutes() != null) {
            setStartTimerMinutes(updatedDevice.getStartTimerMinutes());
        }
        if (updatedDevice.getStopTimer() != null) {
            setStopTimer(updatedDevice.getStopTimer());
        }
        if (updatedDevice.getStopTimerHours() != null) {
            setStopTimerHours(updatedDevice.getStopTimerHours());
        }
        if (updatedDevice.getStopTimerMinutes() != null) {
            setStopTimerMinutes(updatedDevice.getStopTimerMinutes());
        }
        if (updatedDevice.getStartTimerInitialized() != null) {
            setStartTimerInitialized(updatedDevice.getStartTimerInitialized());
        }
        if (updatedDevice.getStopTimerInitialized() != null) {
            setStopTimerInitialized(updatedDevice.getStopTimerInitialized());
        }
        // The per-mode setpoints and the current temp are merged separately, so a snapshot with
        // only temp_cool set leaves temp unchanged.
        if (updatedDevice.getTempCool() != null) {
            setTempCool(updatedDevice.getTempCool());
        }
        if (updatedDevice.getTempDry() != null) {
            setTempDry(updatedDevice.getTempDry());
        }
        if (updatedDevice.getTempHeat() != null) {
            setTempHeat(updatedDevice.getTempHeat());
        }
        if (updatedDevice.getOuterTemp() != null) {
            setOuterTemp(updatedDevice.getOuterTemp());
        }
        if(updatedDevice.getMode() != null){
            setMode(updatedDevice.getMode());
        }
        if(updatedDevice.getTemp() != null){
            setTemp(updatedDevice.getTemp());
        }
        if(updatedDevice.getState() != null){
            setState(updatedDevice.getState());
        }
        if(updatedDevice.getSleep() != null){
            setSleep(updatedDevice.getSleep());
        }
        if(updatedDevice.getEco() != null){
            setEco(updatedDevice.getEco());
        }
        if(updatedDevice.getHealth() != null){
            setHealth(updatedDevice.getHealth());
        }
        if(updatedDevice.getDisplay() != null){
            setDisplay(updatedDevice.getDisplay());
        }
    }

    /**
     * Writes the parent Device data first, then each field in exactly the order the Parcel
     * constructor reads it. Adding or reordering a field requires the same change in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(upDownWing, flags);
        dest.writeParcelable(leftRightWing, flags);
        dest.writeParcelable(fanSpeed, flags);
        dest.writeParcelable(halfDeg, flags);
        dest.writeParcelable(silentFanPower, flags);
        dest.writeParcelable(noisyFanPower, flags);
        dest.writeParcelable(startTimer, flags);
        // A null boxed Integer cannot be passed to writeInt, so each one gets a presence byte
        // first. A null is written as 0x00 alone; a value is written as 0x01 followed by the
        // unboxed int.
        if (startTimerHours == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(startTimerHours);
        }
        if (startTimerMinutes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(startTimerMinutes);
        }
        dest.writeParcelable(stopTimer, flags);
        if (stopTimerHours == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(stopTimerHours);
        }
        if (stopTimerMinutes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(stopTimerMinutes);
        }
        dest.writeParcelable(startTimerInitialized, flags);
        dest.writeParcelable(stopTimerInitialized, flags);
        if (tempCool == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(tempCool);
        }
        if (tempDry == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(tempDry);
        }
        if (tempHeat == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(tempHeat);
        }
        if (outerTemp == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(outerTemp);
        }
        // mode goes through AcBMode.writeToParcel, which writes its ordinal followed by its name
        // resource id.
        dest.writeParcelable(mode, flags);
        if (temp == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(temp);
        }
        dest.writeParcelable(state,flags);
        dest.writeParcelable(sleep,flags);
        dest.writeParcelable(eco,flags);
        dest.writeParcelable(health,flags);
        dest.writeParcelable(display,flags);
    }
}
