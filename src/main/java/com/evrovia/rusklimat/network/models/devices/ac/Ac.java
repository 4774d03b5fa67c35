/*
 * Holds one air conditioner's state, which Gson decodes from JSON using the keys in
 * @SerializedName, and passes it between Android components as a Parcelable. Every field may be
 * null, and update treats null as "not sent": it merges a newer Ac into this one and keeps the old
 * value wherever the newer one is null, after Device has merged its own part. writeToParcel and
 * the private Parcel constructor handle the Device part first, then these fields in one fixed
 * order that both must keep. RestKeys repeats several of the JSON key strings as constants.
 */
package com.evrovia.rusklimat.network.models.devices.ac;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;

public class Ac extends Device {
    /**
     * Gson reads this field from, and writes it to, the JSON key fan_speed. The same string is
     * KEY_FAN_SPEED in RestKeys, so a key changed in one place must be changed in the other; the
     * same holds for each annotated field below.
     */
    @SerializedName("fan_speed")
    public AcFanSpeed fanSpeed;
    /**
     * The start timer is carried by three separate values: this State, plus the hour and minute
     * counts under startin and startin_minutes. update merges each of them on its own.
     */
    @SerializedName("timer_active_on")
    public State startTimer;
    @SerializedName("startin")
    public Integer startTimerHours;
    @SerializedName("startin_minutes")
    public Integer startTimerMinutes;
    /**
     * The stop timer follows the same three-value layout as the start timer, under
     * timer_active_off, stopin and stopin_minutes.
     */
    @SerializedName("timer_active_off")
    public State stopTimer;
    @SerializedName("stopin")
    public Integer stopTimerHours;
    @SerializedName("stopin_minutes")
    public Integer stopTimerMinutes;
    @SerializedName("sleep_mode")
    public AcSleepMode sleepMode;
    @SerializedName("outer_temp")
    public Integer outerTemp;
    @SerializedName("fp_mode")
    public State fpMode;
    /**
     * Each mode has its own temperature field, kept apart from temp. These four fields are merged
     * and parcelled independently of one another.
     */
    @SerializedName("temp_cool")
    public Integer tempCool;
    @SerializedName("temp_dry")
    public Integer tempDry;
    @SerializedName("temp_heat")
    public Integer tempHeat;
    @SerializedName("temp_fan")
    public Integer tempFan;
    public AcMode mode;
    public Integer temp;
    public AcSwingMode swing;
    public State state;

    public AcFanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public State getFpMode() {
        return fpMode;
    }

    public AcMode getMode() {
        return mode;
    }

    public Integer getOuterTemp() {
        return outerTemp;
    }

    public AcSleepMode getSleepMode() {
        return sleepMode;
    }

    public State getStartTimer() {
        return startTimer;
    }

    public Integer getStartTimerHours() {
        return startTimerHours;
    }

    public Integer getStartTimerMinutes() {
        return startTimerMinutes;
    }

    public State getState() {
        return state;
    }

    public State getStopTimer() {
        return stopTimer;
    }

    public Integer getStopTimerHours() {
        return stopTimerHours;
    }

    public Integer getStopTimerMinutes() {
        return stopTimerMinutes;
    }

    /**
     * The accessor pair is named SwingMode, but the field and its JSON key are both swing.
     */
    public AcSwingMode getSwingMode() {
        return swing;
    }

    public Integer getTemp() {
        return temp;
    }

    public Integer getTempCool() {
        return tempCool;
    }

    public Integer getTempDry() {
        return tempDry;
    }

    public Integer getTempFan() {
        return tempFan;
    }

    public Integer getTempHeat() {
        return tempHeat;
    }

    public void setFanSpeed(AcFanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public void setFpMode(State fpMode) {
        this.fpMode = fpMode;
    }

    public void setMode(AcMode mode) {
        this.mode = mode;
    }

    public void setOuterTemp(Integer outerTemp) {
        this.outerTemp = outerTemp;
    }

    public void setSleepMode(AcSleepMode sleepMode) {
        this.sleepMode = sleepMode;
    }

    public void setStartTimer(State startTimer) {
        this.startTimer = startTimer;
    }

    public void setStartTimerHours(Integer startTimerHours) {
        this.startTimerHours = startTimerHours;
    }

    public void setStartTimerMinutes(Integer startTimerMinutes) {
        this.startTimerMinutes = startTimerMinutes;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setStopTimer(State stopTimer) {
        this.stopTimer = stopTimer;
    }

    public void setStopTimerHours(Integer stopTimerHours) {
        this.stopTimerHours = stopTimerHours;
    }

    public void setStopTimerMinutes(Integer stopTimerMinutes) {
        this.stopTimerMinutes = stopTimerMinutes;
    }

    public void setSwingMode(AcSwingMode mode) {
        this.swing = mode;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public void setTempCool(Integer tempCool) {
        this.tempCool = tempCool;
    }

    public void setTempDry(Integer tempDry) {
        this.tempDry = tempDry;
    }

    public void setTempFan(Integer tempFan) {
        this.tempFan = tempFan;
    }

    public void setTempHeat(Integer tempHeat) {
        this.tempHeat = tempHeat;
    }

    /**
     * Updates this object in place from a newer snapshot, copying only the values the newer
     * snapshot actually holds.
     */
    @Override
    public void update(Device device) {
        // Device merges its own fields first. That merge has already happened before the cast
        // below can fail.
        super.update(device);

        // The argument must be an Ac at run time; any other Device subtype throws
        // ClassCastException here.
        Ac updatedAc = (Ac) device;
        // Each field is copied only when it is non-null, so a partial update leaves the rest as it
        // was. For example, an update carrying only temp = 24 changes temp and keeps fanSpeed,
        // mode and both timers. As a result, a field cannot be cleared to null through update.
        if (updatedAc.getFanSpeed() != null) {
            this.setFanSpeed(updatedAc.getFanSpeed());
        }
        if (updatedAc.getStartTimer() != null) {
            this.setStartTimer(updatedAc.getStartTimer());
        }
        if (updatedAc.getStartTimerHours() != null) {
            this.setStartTimerHours(updatedAc.getStartTimerHours());
        }
        if (updatedAc.getStartTimerMinutes() != null) {
            this.setStartTimerMinutes(updatedAc.getStartTimerMinutes());
        }
        if (updatedAc.getStopTimer() != null) {
            this.setStopTimer(updatedAc.getStopTimer());
        }
        if (updatedAc.getStopTimerHours() != null) {
            this.setStopTimerHours(updatedAc.getStopTimerHours());
        }
        if (updatedAc.getStopTimerMinutes() != null) {
            this.setStopTimerMinutes(updatedAc.getStopTimerMinutes());
        }
        if (updatedAc.getSleepMode() != null) {
            this.setSleepMode(updatedAc.getSleepMode());
        }
        if (updatedAc.getOuterTemp() != null) {
            this.setOuterTemp(updatedAc.getOuterTemp());
        }
        if (updatedAc.getFpMode() != null) {
            this.setFpMode(updatedAc.getFpMode());
        }
        if (updatedAc.getTempCool() != null) {
            this.setTempCool(updatedAc.getTempCool());
        }
        if (updatedAc.getTempDry() != null) {
            this.setTempDry(updatedAc.getTempDry());
        }
        if (updatedAc.getTempHeat() != null) {
            this.setTempHeat(updatedAc.getTempHeat());
        }
        if (updatedAc.getTempFan() != null) {
            this.setTempFan(updatedAc.getTempFan());
        }
        if (updatedAc.getMode() != null) {
            this.setMode(updatedAc.getMode());
        }
        if (updatedAc.getTemp() != null) {
            this.setTemp(updatedAc.getTemp());
        }
        if (updatedAc.getSwingMode() != null) {
            this.setSwingMode(updatedAc.getSwingMode());
        }
        if (updatedAc.getState() != null) {
            this.setState(updatedAc.getState());
        }
    }

    /**
     * Layout: the Device part, then the fields in declaration-independent order: fanSpeed,
     * startTimer, startTimerHours, startTimerMinutes, stopTimer, stopTimerHours, stopTimerMinutes,
     * sleepMode, outerTemp, fpMode, tempCool, tempDry, tempHeat, tempFan, mode, temp, swing and
     * state. The Parcel constructor reads exactly this sequence, so adding or moving a field means
     * changing both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first because the constructor calls super(in) before reading
        // anything else.
        super.writeToParcel(dest, flags);
        // writeParcelable accepts null and records it, so the enum and State fields need no
        // presence byte of their own.
        dest.writeParcelable(this.fanSpeed, flags);
        dest.writeParcelable(this.startTimer, flags);
        // A boxed Integer cannot be written directly when it may be null, so a marker byte comes
        // first. For example, null writes only byte 0, while 5 writes byte 1 followed by the int
        // 5. The reader checks the byte before deciding whether an int follows.
        if (this.startTimerHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.startTimerHours);
        }
        if (this.startTimerMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.startTimerMinutes);
        }
        dest.writeParcelable(this.stopTimer, flags);
        if (this.stopTimerHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.stopTimerHours);
        }
        if (this.stopTimerMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.stopTimerMinutes);
        }
        dest.writeParcelable(this.sleepMode, flags);
        if (this.outerTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.outerTemp);
        }
        dest.writeParcelable(this.fpMode, flags);
        if (this.tempCool == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempCool);
        }
        if (this.tempDry == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempDry);
        }
        if (this.tempHeat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempHeat);
        }
        if (this.tempFan == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempFan);
        }
        dest.writeParcelable(this.mode, flags);
        if (this.temp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.temp);
        }
        dest.writeParcelable(this.swing, flags);
        dest.writeParcelable(this.state, flags);
    }

    /**
     * Rebuilds an Ac from a Parcel in the order writeToParcel used. Reading one value too many or
     * too few shifts every later field.
     */
    private Ac(Parcel in) {
        super(in);
        // Each nested Parcelable is read with its own class's loader, which the Parcel uses to
        // find that class's CREATOR.
        this.fanSpeed = in.readParcelable(AcFanSpeed.class.getClassLoader());
        this.startTimer = in.readParcelable(State.class.getClassLoader());
        // A marker byte of 0 means the writer had null and no int follows. Any other value means
        // the next int is the field's value.
        if (in.readByte() == 0) {
            startTimerHours = null;
        } else {
            startTimerHours = in.readInt();
        }
        if (in.readByte() == 0) {
            startTimerMinutes = null;
        } else {
            startTimerMinutes = in.readInt();
        }
        this.stopTimer = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0) {
            stopTimerHours = null;
        } else {
            stopTimerHours = in.readInt();
        }
        if (in.readByte() == 0) {
            stopTimerMinutes = null;
        } else {
            stopTimerMinutes = in.readInt();
        }
        this.sleepMode = in.readParcelable(AcSleepMode.class.getClassLoader());
        if (in.readByte() == 0) {
            outerTemp = null;
        } else {
            outerTemp = in.readInt();
        }
        this.fpMode = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0) {
            tempCool = null;
        } else {
            tempCool = in.readInt();
        }
        if (in.readByte() == 0) {
            tempDry = null;
        } else {
            tempDry = in.readInt();
        }
        if (in.readByte() == 0) {
            tempHeat = null;
        } else {
            tempHeat = in.readInt();
        }
        if (in.readByte() == 0) {
            tempFan = null;
        } else {
            tempFan = in.readInt();
        }
        this.mode = in.readParcelable(AcMode.class.getClassLoader());
        if (in.readByte() == 0) {
            temp = null;
        } else {
            temp = in.readInt();
        }
        this.swing = in.readParcelable(AcSwingMode.class.getClassLoader());
        this.state = in.readParcelable(State.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR by name to rebuild Ac objects and arrays from a
     * Parcel. It delegates to the private constructor.
     */
    public static final Parcelable.Creator<Ac> CREATOR = new Parcelable.Creator<Ac>() {
        @Override
        public Ac createFromParcel(Parcel source) {
            return new Ac(source);
        }

        @Override
        public Ac[] newArray(int size) {
            return new Ac[size];
        }
    };

    public static class RestKeys {
        public static final String KEY_FAN_SPEED = "fan_speed";
        public static final String KEY_TIMER_START = "timer_active_on";
        public static final String KEY_TIMER_START_HOURS = "startin";
        public static final String KEY_TIMER_START_MINUTES = "startin_minutes";
        public static final String KEY_TIMER_STOP = "timer_active_off";
        public static final String KEY_TIMER_STOP_HOURS = "stopin";
        public static final String KEY_TIMER_STOP_MINUTES = "stopin_minutes";
        public static final String KEY_SLEEP_MODE = "sleep_mode";
        public static final String KEY_OUTER_TEMP = "outer_temp";
        public static final String KEY_FP_MODE = "fp_mode";
        public static final String KEY_TEMP_COOL = "temp_cool";
        public static final String KEY_TEMP_DRY = "temp_dry";
        public static final String KEY_TEMP_HEAT = "temp_heat";
        public static final String KEY_TEMP_FAN = "temp_fan";
    }
}
