/*
 * Parcelable list entry that is either a room, holding a name only with a null device, or a
 * device. For a device, the name is built from the `control_room_device_name` string with the
 * device uid as its argument. `isRoom` is true exactly when `device` is null. Equality and hash
 * use only the name, so a room and a device with the same name compare equal. The parcel holds the
 * name, then the device as a nested parcelable.
 */
package com.evrovia.rusklimat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.network.models.devices.Device;

import ru.rusklimat.ballu.R;

public class RoomDevice implements Parcelable {

    public String name;
    public Device device;

    public RoomDevice(String name) {
        this.name = name;
    }

    public RoomDevice(Device device) {
        this.device = device;
        // The uid is passed as the format argument of the string resource. `device` must be
        // non-null here, since `getUid` is called on it.
        this.name = App.getInstance().getString(R.string.control_room_device_name, device.getUid());
    }

    public Device getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public boolean isRoom(){
        return device == null;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // For a room the device is null. Android's `writeParcelable` and `readParcelable` carry a
        // null through, so `isRoom` still holds after unparcelling.
        dest.writeParcelable(device, flags);
    }

    public static final Creator<RoomDevice> CREATOR = new Creator<RoomDevice>() {
        @Override
        public RoomDevice createFromParcel(Parcel source) {
            return new RoomDevice(source);
        }

        @Override
        public RoomDevice[] newArray(int size) {
            return new RoomDevice[size];
        }
    };

    private RoomDevice(Parcel parcel){
        name = parcel.readString();
        device = parcel.readParcelable(Device.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof RoomDevice)) return false;

        RoomDevice d = (RoomDevice)obj;

        // Null-safe: two null names are equal, and a null name never equals a non-null one.
        return getName() != null ? getName().equals(d.getName()) : d.getName() == null;
    }

    @Override
    public int hashCode() {
        return getName() != null ? getName().hashCode() : 0;
    }
}
