/*
 * Parcelable entry of a floor heating calendar: a `FloorMode` plus a name string and a value
 * string. The two-argument constructor defaults the mode to `ECO`. Parcelling writes the mode as a
 * nested parcelable, then the name, then the value, and the private constructor reads them back in
 * that order. No `equals` is defined, so slots compare by identity.
 */
package com.evrovia.rusklimat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;

public class FloorLocalCalendarSlot implements Parcelable {
    
    public FloorMode floorMode;
    public String name;
    public String value;

    /**
     * Slots created without a mode get `FloorMode.ECO`.
     */
    public FloorLocalCalendarSlot(String name, String value) {
        this(FloorMode.ECO, name, value);
    }

    public FloorLocalCalendarSlot(FloorMode floorMode, String name, String value) {
        this.floorMode = floorMode;
        this.name = name;
        this.value = value;
    }

    public FloorMode getFloorMode() {
        return floorMode;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setFloorMode(FloorMode floorMode) {
        this.floorMode = floorMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(floorMode, flags);
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<FloorLocalCalendarSlot> CREATOR = new Creator<FloorLocalCalendarSlot>() {
        @Override
        public FloorLocalCalendarSlot createFromParcel(Parcel source) {
            return new FloorLocalCalendarSlot(source);
        }

        @Override
        public FloorLocalCalendarSlot[] newArray(int size) {
            return new FloorLocalCalendarSlot[size];
        }
    };

    private FloorLocalCalendarSlot(Parcel parcel) {
        // `FloorMode`'s class loader is passed so the nested parcelable can be rebuilt, and the
        // read order mirrors `writeToParcel`.
        floorMode = parcel.readParcelable(FloorMode.class.getClassLoader());
        name = parcel.readString();
        value = parcel.readString();
    }
}
