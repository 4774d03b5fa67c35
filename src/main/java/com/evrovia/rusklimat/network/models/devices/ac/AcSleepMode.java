/*
 * Lists the sleep-mode settings, which Gson maps to and from the JSON strings "0", "1" and "2".
 * Each constant is parcelled as its ordinal.
 */
package com.evrovia.rusklimat.network.models.devices.ac;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum AcSleepMode implements Parcelable {
    @SerializedName("0")
    OFF,
    @SerializedName("1")
    SLEEP,
    @SerializedName("2")
    TURBO;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<AcSleepMode> CREATOR = new Parcelable.Creator<AcSleepMode>() {
        @Override
        public AcSleepMode createFromParcel(Parcel source) {
            // Here the ordinal and the JSON string happen to match (TURBO is 2 in both), but
            // reading uses only the ordinal. Any int outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            return AcSleepMode.values()[source.readInt()];
        }

        @Override
        public AcSleepMode[] newArray(int size) {
            return new AcSleepMode[size];
        }
    };
}
