/*
 * Convector state as received from the server and kept in memory, with three flows: Gson fills it
 * from JSON, update merges a later partial Convector into it, and a Parcel carries it between
 * components. The only constructor takes a Parcel, so CREATOR is the one way to build an instance
 * in this code. The base merge and the base Parcel block always run before this class's own
 * fields, so base fields come first in every flow.
 */
package com.evrovia.rusklimat.network.models.devices.convector;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseConvector;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;

/**
 * Model of the first convector type ("conv"). Besides the base convector state it carries the
 * key lock, the LED, the timer flag, the power level (and, in AUTO, the level the device is
 * currently using), the mode and the day and night goals. Every field is nullable; null means the
 * key was not in the JSON.
 */
public class Convector extends BaseConvector {

    public State lock;
    public State led;
    public State timer;
    public ConvectorPower power;
    /**
     * JSON key "current_power"; without the annotation, Gson would look for "currentPower".
     */
    @SerializedName("current_power")
    public ConvectorPower currentPower;
    public ConvectorMode mode;
    /**
     * The day and night goals use snake_case keys. They are Integer so that absent keys stay null
     * rather than becoming 0.
     */
    @SerializedName("temp_goal_day")
    public Integer tempGoalDay;
    @SerializedName("temp_goal_night")
    public Integer tempGoalNight;

    public State getLock() {
        return lock;
    }

    public void setLock(State lock) {
        this.lock = lock;
    }

    public State getLed() {
        return led;
    }

    public void setLed(State led) {
        this.led = led;
    }

    public State getTimer() {
        return timer;
    }

    public void setTimer(State timer) {
        this.timer = timer;
    }

    public ConvectorPower getPower() {
        return power;
    }

    public void setPower(ConvectorPower power) {
        this.power = power;
    }

    public ConvectorPower getCurrentPower() {
        return currentPower;
    }

    public void setCurrentPower(ConvectorPower currentPower) {
        this.currentPower = currentPower;
    }

    public ConvectorMode getMode() {
        return mode;
    }

    public void setMode(ConvectorMode mode) {
        this.mode = mode;
    }

    public Integer getTempGoalDay() {
        return tempGoalDay;
    }

    public void setTempGoalDay(Integer tempGoalDay) {
        this.tempGoalDay = tempGoalDay;
    }

    public Integer getTempGoalNight() {
        return tempGoalNight;
    }

    public void setTempGoalNight(Integer tempGoalNight) {
        this.tempGoalNight = tempGoalNight;
    }

    /**
     * Base fields are merged first; then every non-null field of the incoming Convector
     * overwrites the current one.
     */
    @Override
    public void update(Device device) {
        super.update(device);
        // The incoming device must be a Convector; any other Device subclass throws
        // ClassCastException. For example, with mode DAY and led ON, an update carrying only mode
        // NIGHT sets the mode to NIGHT and leaves led ON.
        final Convector convector = (Convector) device;
        if (convector.getLock() != null) setLock(convector.getLock());
        if (convector.getLed() != null) setLed(convector.getLed());
        if (convector.getTimer() != null) setTimer(convector.getTimer());
        if (convector.getPower() != null) setPower(convector.getPower());
        if (convector.getCurrentPower() != null) setCurrentPower(convector.getCurrentPower());
        if (convector.getMode() != null) setMode(convector.getMode());
        if (convector.getTempGoalDay() != null) setTempGoalDay(convector.getTempGoalDay());
        if (convector.getTempGoalNight() != null) setTempGoalNight(convector.getTempGoalNight());
    }

    /**
     * Write order must match Convector(Parcel), after the base block.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records null as a marker, so the enum fields need no presence byte.
        dest.writeParcelable(this.lock, flags);
        dest.writeParcelable(this.led, flags);
        dest.writeParcelable(this.timer, flags);
        dest.writeParcelable(this.power, flags);
        dest.writeParcelable(this.currentPower, flags);
        dest.writeParcelable(this.mode, flags);
        // The Integer goals do need the 0/1 byte. A day goal of 22 writes 1 then 22, and a missing
        // night goal writes 0.
        if (this.tempGoalDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempGoalDay);
        }
        if (this.tempGoalNight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempGoalNight);
        }
    }

    private Convector(Parcel in) {
        super(in);
        // Reads the same sequence after the base block. Each enum passes its own class loader so
        // readParcelable can find that enum's CREATOR.
        this.lock = in.readParcelable(State.class.getClassLoader());
        this.led = in.readParcelable(State.class.getClassLoader());
        this.timer = in.readParcelable(State.class.getClassLoader());
        this.power = in.readParcelable(ConvectorPower.class.getClassLoader());
        this.currentPower = in.readParcelable(ConvectorPower.class.getClassLoader());
        this.mode = in.readParcelable(ConvectorMode.class.getClassLoader());
        if (in.readByte() == 0) {
            this.tempGoalDay = null;
        } else {
            this.tempGoalDay = in.readInt();
        }
        if (in.readByte() == 0) {
            this.tempGoalNight = null;
        } else {
            this.tempGoalNight = in.readInt();
        }
    }

    /**
     * Parcelable entry point. createFromParcel runs the private constructor, which reads the base
     * block before the fields above.
     */
    public static final Parcelable.Creator<Convector> CREATOR = new Parcelable.Creator<Convector>() {
        @Override
        public Convector createFromParcel(Parcel source) {
            return new Convector(source);
        }

        @Override
        public Convector[] newArray(int size) {
            return new Convector[size];
        }
    };
}
