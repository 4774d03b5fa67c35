/*
 * Lists the two swing settings, which Gson maps to and from the JSON strings "60" and "48". Each
 * constant is parcelled as its ordinal.
 */
package com.evrovia.rusklimat.network.models.devices.ac;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum AcSwingMode implements Parcelable {
    @SerializedName("60")
    ON,
    @SerializedName("48")
    OFF;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<AcSwingMode> CREATOR = new Parcelable.Creator<AcSwingMode>() {
        @Override
        public AcSwingMode createFromParcel(Parcel source) {
            // In a Parcel, ON is 0 and OFF is 1, which has nothing to do with their JSON strings.
            // Any other stored int throws ArrayIndexOutOfBoundsException.
            return AcSwingMode.values()[source.readInt()];
        }

        @Override
        public AcSwingMode[] newArray(int size) {
            return new AcSwingMode[size];
        }
    };
}
