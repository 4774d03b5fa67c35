/*
 * Holds the state and timer fields that every convector model shares, and carries them through
 * construction, merging of partial updates, and Parcel round trips. Subclasses call super first in
 * update, writeToParcel and their Parcel constructors, so the base fields always come before their
 * own. A null field means the value is unknown, and a merge never writes a null over a known
 * value.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;

/**
 * State shared by the convector models (Convector, Convector2, ConvectorCE): the on/off state and
 * the timer's hours and minutes. The fields have no SerializedName, so Gson maps them under the
 * keys "state", "hours" and "minutes". In a Parcel they follow the Device block.
 */
public abstract class BaseConvector extends Device {

    public State state;

    public Integer hours;
    public Integer minutes;

    /**
     * Sets the type and the online status; every other field stays null until parsed or updated.
     */
    public BaseConvector(DeviceType type, State status) {
        setType(type);
        setOnline(status);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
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

    /**
     * Device fields are merged first, then these; only non-null values overwrite.
     */
    @Override
    public void update(Device device) {
        super.update(device);
        // The incoming device must be a BaseConvector, or the cast throws ClassCastException. For
        // example, an update carrying only hours = 2 changes hours and keeps state and minutes.
        final BaseConvector convector = (BaseConvector) device;
        if (convector.getState() != null) {
            setState(convector.getState());
        }
        if (convector.getHours() != null) {
            setHours(convector.getHours());
        }
        if (convector.getMinutes() != null) {
            setMinutes(convector.getMinutes());
        }
    }

    /**
     * Write order must match BaseConvector(Parcel): the Device block, state, then hours and
     * minutes with a presence byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.state, flags);
        // writeInt cannot carry null, so a presence byte comes first. Hours 2 and minutes null
        // write 1, 2, then 0.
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
    }

    public BaseConvector(Parcel in) {
        super(in);
        // Reads back in write order; any mismatch would shift every later field, including the
        // subclass fields.
        this.state = in.readParcelable(State.class.getClassLoader());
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
    }
}
