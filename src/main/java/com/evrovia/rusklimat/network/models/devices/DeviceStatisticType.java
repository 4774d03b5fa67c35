/*
 * Lists the kinds of device statistics, with Gson names used for JSON, and sends them through a
 * Parcel by their ordinal position.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum DeviceStatisticType implements Parcelable {
    @SerializedName("floor_energy")
    FLOOR_ENERGY,
    @SerializedName("water_energy")
    WATER_ENERGY;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what values
        // already in a parcel decode to. An ordinal outside the range makes values()[…] throw
        // ArrayIndexOutOfBoundsException.
        dest.writeInt(this.ordinal());
    }

    public static final Creator<DeviceStatisticType> CREATOR = new Creator<DeviceStatisticType>() {
        public DeviceStatisticType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        public DeviceStatisticType[] newArray(int size) {
            return new DeviceStatisticType[size];
        }
    };
}
