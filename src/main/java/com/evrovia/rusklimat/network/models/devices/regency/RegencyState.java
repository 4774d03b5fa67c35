/*
 * On/off state of a Regency device. Gson reads "3" as ON and "0" as OFF, while a parcel carries
 * only the ordinal, so in a parcel ON travels as 0 and OFF as 1, unlike in JSON.
 */
package com.evrovia.rusklimat.network.models.devices.regency;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum RegencyState implements Parcelable {
    @SerializedName("3")
    ON,
    @SerializedName("0")
    OFF;

    public static final Creator<RegencyState> CREATOR = new Creator<RegencyState>() {
        @Override
        public RegencyState createFromParcel(Parcel in) {
            // Reordering the constants would change which state a stored ordinal restores.
            return RegencyState.values()[in.readInt()];
        }

        @Override
        public RegencyState[] newArray(int size) {
            return new RegencyState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
