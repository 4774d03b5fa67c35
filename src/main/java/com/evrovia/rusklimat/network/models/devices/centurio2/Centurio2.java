/*
 * Holds a device's reported state on top of Water2: timer and clock hours and minutes as nullable
 * Integers, a Centurio2Capacity volume and a timer State, read from JSON by Gson. update copies
 * into this object only the non-null fields of a newer Centurio2, so values the newer data lacks
 * are kept. The object moves through a Parcel as the Water2 part, then presence-flagged integers,
 * then the two Parcelables. The private Parcel constructor, reached only through CREATOR, reads
 * that layout in the same order.
 */
package com.evrovia.rusklimat.network.models.devices.centurio2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.Water2;

public class Centurio2 extends Water2 {
    /**
     * Key names come from RestKeys; a field stays null when its key is missing from the JSON.
     */
    @SerializedName(RestKeys.KEY_TIMER_HOURS)
    public Integer timerHours;
    @SerializedName(RestKeys.KEY_TIMER_MINUTES)
    public Integer timerMinutes;
    @SerializedName(RestKeys.KEY_CLOCK_HOURS)
    public Integer clockHours;
    @SerializedName(RestKeys.KEY_CLOCK_MINUTES)
    public Integer clockMinutes;
    @SerializedName("volume")
    public Centurio2Capacity capacity;
    /**
     * No SerializedName, so the JSON key is the field name "timer".
     */
    public State timer;

    public Integer getTimerHours() {
        return timerHours;
    }

    public void setTimerHours(Integer timerHours) {
        this.timerHours = timerHours;
    }

    public Integer getTimerMinutes() {
        return timerMinutes;
    }

    public void setTimerMinutes(Integer timerMinutes) {
        this.timerMinutes = timerMinutes;
    }

    public Integer getClockHours() {
        return clockHours;
    }

    public void setClockHours(Integer clockHours) {
        this.clockHours = clockHours;
    }

    public Integer getClockMinutes() {
        return clockMinutes;
    }

    public void setClockMinutes(Integer clockMinutes) {
        this.clockMinutes = clockMinutes;
    }

    public Centurio2Capacity getCapacity() {
        return capacity;
    }

    public void setCapacity(Centurio2Capacity capacity) {
        this.capacity = capacity;
    }

    public State getTimer() {
        return timer;
    }

    public void setTimer(State timer) {
        this.timer = timer;
    }

    @Override
    public void update(Device device) {
        super.update(device);
        Centurio2 updateDevice = (Centurio2) device;
        // Skipping nulls makes this a partial merge; for example, an update carrying only
        // clockHours = 7 and clockMinutes = 15 changes those two values and nothing else.
        if (updateDevice.getTimerHours() != null) {
            setTimerHours(updateDevice.getTimerHours());
        }
        if (updateDevice.getTimerMinutes() != null) {
            setTimerMinutes(updateDevice.getTimerMinutes());
        }
        if (updateDevice.getClockHours() != null) {
            setClockHours(updateDevice.getClockHours());
        }
        if (updateDevice.getClockMinutes() != null) {
            setClockMinutes(updateDevice.getClockMinutes());
        }
        if (updateDevice.getCapacity() != null) {
            setCapacity(updateDevice.getCapacity());
        }
        if (updateDevice.getTimer() != null) {
            setTimer(updateDevice.getTimer());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag byte shows whether an int follows: null writes byte 0 alone, and 12 writes byte
        // 1 and then int 12.
        if (timerHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timerHours);
        }
        if (timerMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timerMinutes);
        }
        if (clockHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockHours);
        }
        if (clockMinutes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clockMinutes);
        }
        // A null capacity or timer is written so that readParcelable returns null for it.
        dest.writeParcelable(capacity, flags);
        dest.writeParcelable(timer, flags);
    }

    /**
     * Private, so outside code rebuilds a Centurio2 from a Parcel only through CREATOR.
     */
    private Centurio2(Parcel in) {
        super(in);
        // Flag 0 restores null and skips the int, matching writeToParcel.
        if (in.readByte() == 0) {
            timerHours = null;
        } else {
            timerHours = in.readInt();
        }
        if (in.readByte() == 0) {
            timerMinutes = null;
        } else {
            timerMinutes = in.readInt();
        }
        if (in.readByte() == 0) {
            clockHours = null;
        } else {
            clockHours = in.readInt();
        }
        if (in.readByte() == 0) {
            clockMinutes = null;
        } else {
            clockMinutes = in.readInt();
        }
        // Parcelables come last, in the same order writeToParcel used.
        capacity = in.readParcelable(Centurio2Capacity.class.getClassLoader());
        timer = in.readParcelable(State.class.getClassLoader());
    }

    /**
     * CREATOR is the hook Android uses to rebuild Centurio2 instances and arrays.
     */
    public static final Parcelable.Creator<Centurio2> CREATOR = new Parcelable.Creator<Centurio2>() {
        @Override
        public Centurio2 createFromParcel(Parcel in) {
            return new Centurio2(in);
        }

        @Override
        public Centurio2[] newArray(int size) {
            return new Centurio2[size];
        }
    };

    /**
     * Constant strings, so they can be used as annotation arguments for the fields above.
     */
    public static class RestKeys {
        public static final String KEY_TIMER_HOURS = "timer_hours";
        public static final String KEY_TIMER_MINUTES = "timer_minutes";
        public static final String KEY_CLOCK_HOURS = "clock_hours";
        public static final String KEY_CLOCK_MINUTES = "clock_minutes";
    }
}
