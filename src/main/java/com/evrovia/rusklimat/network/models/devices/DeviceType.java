/*
 * Lists the device kinds the backend reports, and Gson maps each JSON string key in RestKeys to
 * its constant. For an unknown key, Gson's enum adapter gives null. Across a Parcel a constant
 * travels only as its ordinal: writeToParcel stores it and CREATOR indexes values() with it.
 * Writer and reader therefore need the same constant order.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum DeviceType implements Parcelable {
    @SerializedName(RestKeys.KEY_CONVECTOR) CONVECTOR,
    @SerializedName(RestKeys.KEY_CONVECTOR_2) CONVECTOR_2,
    @SerializedName(RestKeys.KEY_CONVECTOR_CE) CONVECTOR_CE,
    @SerializedName(RestKeys.KEY_SMART) SMART,
    @SerializedName(RestKeys.KEY_CENTURIO) CENTURIO,
    @SerializedName(RestKeys.KEY_CENTURIO2) CENTURIO2,
    @SerializedName(RestKeys.KEY_SPLENDOR) SPLENDOR,
    @SerializedName(RestKeys.KEY_SPLENDOR2) SPLENDOR2,
    @SerializedName(RestKeys.KEY_REGENCY) REGENCY,

    @SerializedName(RestKeys.KEY_HUMIDIFIER) HUMIDIFIER,
    @SerializedName(RestKeys.KEY_AIR) AIR,
    @SerializedName(RestKeys.KEY_AIR2) AIR2,
    @SerializedName(RestKeys.KEY_FLOOR) FLOOR,

    @SerializedName(RestKeys.KEY_AC) AC,
    @SerializedName(RestKeys.KEY_AC_B) AC_B;

    public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel in) {
            // The int is the ordinal written by writeToParcel, so inserting or reordering
            // constants changes which constant an index selects. An index outside 0..14 throws
            // ArrayIndexOutOfBoundsException.
            return DeviceType.values()[in.readInt()];
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so nothing here depends on the JSON key strings.
        dest.writeInt(ordinal());
    }

    public static class RestKeys {
        public static final String KEY_CONVECTOR = "conv";
        public static final String KEY_CONVECTOR_2 = "convector24";
        public static final String KEY_CONVECTOR_CE = "conv_ce";
        public static final String KEY_CENTURIO = "centurio";
        public static final String KEY_CENTURIO2 = "centurio2";
        public static final String KEY_SPLENDOR = "splendor";
        public static final String KEY_SPLENDOR2 = "splendor2";
        public static final String KEY_SMART = "smart";
        public static final String KEY_REGENCY = "regency";

        public static final String KEY_HUMIDIFIER = "hum";
        public static final String KEY_AIR = "air";
        public static final String KEY_AIR2 = "air2";
        public static final String KEY_FLOOR = "floor";

        public static final String KEY_AC = "ac";
        public static final String KEY_AC_B = "ac_b";
    }
}
