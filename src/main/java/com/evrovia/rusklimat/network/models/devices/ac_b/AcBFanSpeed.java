/*
 * Maps the fan-speed values found in JSON to enum constants. A constant is parcelled as its
 * ordinal, which createFromParcel turns back into a constant through values().
 */
package com.evrovia.rusklimat.network.models.devices.ac_b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum AcBFanSpeed implements Parcelable
{
    @SerializedName("1")
    SPEED_1,
    @SerializedName("2")
    SPEED_2,
    @SerializedName("3")
    SPEED_3,
    @SerializedName("5")
    SPEED_AUTO;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what
        // already-written parcels decode to. An out-of-range int throws
        // ArrayIndexOutOfBoundsException when read.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<AcBFanSpeed> CREATOR = new Creator<AcBFanSpeed>() {
        @Override
        public AcBFanSpeed createFromParcel(Parcel source) {
            return AcBFanSpeed.values()[source.readInt()];
        }

        @Override
        public AcBFanSpeed[] newArray(int size) {
            return new AcBFanSpeed[size];
        }
    };
}
