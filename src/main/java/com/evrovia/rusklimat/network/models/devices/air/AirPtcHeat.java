/*
 * Lists four heat levels decoded from JSON values 0 to 3, with no attached resources, so parceling
 * sends only the ordinal and CREATOR maps it back through values().
 */
package com.evrovia.rusklimat.network.models.devices.air;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum AirPtcHeat implements Parcelable {

    @SerializedName("0")
    HEAT_0,

    @SerializedName("1")
    HEAT_1,

    @SerializedName("2")
    HEAT_2,

    @SerializedName("3")
    HEAT_3;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ordinal());
    }

    public static final Parcelable.Creator<AirPtcHeat> CREATOR = new Parcelable.Creator<AirPtcHeat>() {

        @Override
        public AirPtcHeat createFromParcel(Parcel parcel) {
            // An ordinal outside 0 to 3 makes this array lookup throw
            // ArrayIndexOutOfBoundsException.
            return values()[parcel.readInt()];
        }

        @Override
        public AirPtcHeat[] newArray(int size) {
            return new AirPtcHeat[size];
        }
    };
}
