/*
 * Lists the fan speeds, which Gson maps to and from the JSON strings in @SerializedName. Each
 * constant is parcelled as its ordinal.
 */
package com.evrovia.rusklimat.network.models.devices.ac;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum AcFanSpeed implements Parcelable {
    @SerializedName("40")
    SPEED_1,
    @SerializedName("60")
    SPEED_2,
    @SerializedName("80")
    SPEED_3,
    @SerializedName("102")
    SPEED_AUTO;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<AcFanSpeed> CREATOR = new Parcelable.Creator<AcFanSpeed>() {
        @Override
        public AcFanSpeed createFromParcel(Parcel source) {
            // Reading indexes values() with the stored ordinal. SPEED_AUTO therefore travels as 3
            // in a Parcel but as "102" in JSON. Reordering the constants changes what a given
            // parcel decodes to, and an int outside 0..3 throws ArrayIndexOutOfBoundsException.
            return AcFanSpeed.values()[source.readInt()];
        }

        @Override
        public AcFanSpeed[] newArray(int size) {
            return new AcFanSpeed[size];
        }
    };
}
