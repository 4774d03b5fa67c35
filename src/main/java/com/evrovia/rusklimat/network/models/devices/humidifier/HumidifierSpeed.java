/*
 * Enumerates four humidifier speed levels, each pairing a drawable icon with the integer the
 * device uses. Gson maps the JSON strings "0" to "3" onto the constants, and getValueBy maps an
 * int back to a constant. The Parcelable pair writes and reads ordinal, icon and value in that
 * fixed order.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum HumidifierSpeed implements Parcelable {
    @SerializedName("0")
    STATE_0(R.drawable.ic_humidifier_speed_0, 0),
    @SerializedName("1")
    STATE_1(R.drawable.ic_humidifier_speed_1, 1),
    @SerializedName("2")
    STATE_2(R.drawable.ic_humidifier_speed_2, 2),
    @SerializedName("3")
    STATE_3(R.drawable.ic_humidifier_speed_3, 3);

    public int imageResId;
    public int value;

    HumidifierSpeed(int imageResId, int value) {
        this.imageResId = imageResId;
        this.value = value;
    }

    /**
     * Scans the constants for a matching value and falls back to STATE_1 when none matches, so
     * getValueBy(2) gives STATE_2 while getValueBy(7) or getValueBy(-1) gives STATE_1.
     */
    public static HumidifierSpeed getValueBy(int value) {
        for (int i = 0; i < values().length; i++) {
            HumidifierSpeed state = values()[i];
            if (state.value == value) {
                return state;
            }
        }
        return STATE_1;
    }

    private void setValue(int value) {
        this.value = value;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getValue() {
        return value;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public static final Creator<HumidifierSpeed> CREATOR = new Creator<HumidifierSpeed>() {
        @Override
        public HumidifierSpeed createFromParcel(Parcel in) {
            // The ordinal picks the constant, and the icon and value read after it overwrite that
            // constant's fields, which every holder of the constant shares. The reads must
            // therefore follow the write order in writeToParcel, and an ordinal outside 0 to 3
            // throws ArrayIndexOutOfBoundsException.
            HumidifierSpeed instance = HumidifierSpeed.values()[in.readInt()];
            instance.setImageResId(in.readInt());
            instance.setValue(in.readInt());
            return instance;
        }

        @Override
        public HumidifierSpeed[] newArray(int size) {
            return new HumidifierSpeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
        dest.writeInt(imageResId);
        dest.writeInt(value);
    }
}
