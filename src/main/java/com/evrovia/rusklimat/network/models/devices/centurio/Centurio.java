/*
 * Models one device's reported state, read from JSON by Gson and passed between Android components
 * as a Parcelable, extending Water with nullable timer and clock hours and minutes, a volume enum
 * and a timer State. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, each after the Water part, with every Integer preceded by a presence byte. update
 * merges a newer Centurio into this one and copies only fields that are non-null, so a partial
 * response does not erase values already known.
 */
package com.evrovia.rusklimat.network.models.devices.centurio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.Water;

public class Centurio extends Water {
    /**
     * Gson takes the JSON key from RestKeys; when the key is absent the field keeps its default of
     * null.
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
    public CenturioCapacity capacity;
    /**
     * With no SerializedName, Gson reads this field from the JSON key "timer".
     */
    public State timer;

    /**
     * Reads the Water part through super first, then the Centurio fields in exactly the order
     * writeToParcel wrote them; reading one field out of order would shift every later value into
     * the wrong field.
     */
    public Centurio(Parcel in) {
        super(in);
        // A zero flag byte means the value was null when written and no int follows; any other
        // flag means the next int is the value.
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
        // Each readParcelable call uses the class loader of the expected type; a null written by
        // writeParcelable comes back as null.
        capacity = in.readParcelable(CenturioCapacity.class.getClassLoader());
        timer = in.readParcelable(State.class.getClassLoader());
    }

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

    public CenturioCapacity getCapacity() {
        return capacity;
    }

    public void setCapacity(CenturioCapacity capacity) {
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
        Centurio updateDevice = (Centurio) device;
        // Null in the incoming device means the value was not reported, so the current one is
        // kept; for example, an update with only timerHours = 2 changes timerHours and leaves the
        // clock, capacity and timer as they were.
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
        // For example, timerHours = 5 writes byte 1 and then int 5, while null writes only byte 0.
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
        // capacity is written through its own Parcelable code, as ordinal and resource ids.
        dest.writeParcelable(capacity, flags);
        dest.writeParcelable(timer, flags);
    }

    /**
     * Android uses CREATOR to rebuild Centurio objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Centurio> CREATOR = new Parcelable.Creator<Centurio>() {
        @Override
        public Centurio createFromParcel(Parcel in) {
            return new Centurio(in);
        }

        @Override
        public Centurio[] newArray(int size) {
            return new Centurio[size];
        }
    };

    /**
     * Compile-time constants, so they can be used inside the SerializedName annotations above.
     */
    public static class RestKeys {
        public static final String KEY_TIMER_HOURS = "timer_hours";
        public static final String KEY_TIMER_MINUTES = "timer_minutes";
        public static final String KEY_CLOCK_HOURS = "clock_hours";
        public static final String KEY_CLOCK_MINUTES = "clock_minutes";
    }
}
