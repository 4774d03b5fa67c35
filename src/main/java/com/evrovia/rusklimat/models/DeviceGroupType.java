/*
 * Device categories, each with a display-name string resource id. A constant is parcelled as its
 * ordinal followed by its resource id.
 */
package com.evrovia.rusklimat.models;

import android.os.Parcel;
import android.os.Parcelable;

import ru.rusklimat.ballu.R;

public enum DeviceGroupType implements Parcelable {

    CONVECTOR(R.string.device_name_convector),
    AIR(R.string.device_name_air_conditioner),
    WATER(R.string.device_name_water),
    HUMIDITY(R.string.device_name_humidity),
    FLOOR(R.string.device_name_floor),
    AC(R.string.device_name_ac);

    public int nameResId;

    DeviceGroupType(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * This changes the field on the shared enum constant, so every holder of that constant sees
     * the new id.
     */
    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
    }

    public static final Creator<DeviceGroupType> CREATOR = new Creator<DeviceGroupType>() {
        @Override
        public DeviceGroupType createFromParcel(Parcel in) {
            DeviceGroupType value = values()[in.readInt()];
            // Unparcelling writes the parcelled id back into the shared constant, overwriting the
            // id for every user of it.
            value.setNameResId(in.readInt());
            return value;
        }

        @Override
        public DeviceGroupType[] newArray(int size) {
            return new DeviceGroupType[size];
        }
    };
}
