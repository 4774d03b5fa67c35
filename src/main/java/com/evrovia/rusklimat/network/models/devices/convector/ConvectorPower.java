/*
 * Maps the convector power codes in device JSON to constants through Gson's @SerializedName, and
 * each constant carries the drawable that shows that level. The same constants also travel between
 * Android components as Parcelables: each is written as its ordinal and rebuilt by CREATOR.
 */
package com.evrovia.rusklimat.network.models.devices.convector;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Power level of a convector. Wire codes are "0" to "6", equal to the ordinal; AUTO (6) reuses the
 * level-1 icon.
 */
public enum ConvectorPower implements Parcelable {

    @SerializedName("0")
    UNDEFINED(R.drawable.ic_convector_power_0),

    @SerializedName("1")
    STATE_1(R.drawable.ic_convector_power_1),

    @SerializedName("2")
    STATE_2(R.drawable.ic_convector_power_2),

    @SerializedName("3")
    STATE_3(R.drawable.ic_convector_power_3),

    @SerializedName("4")
    STATE_4(R.drawable.ic_convector_power_4),

    @SerializedName("5")
    STATE_5(R.drawable.ic_convector_power_5),

    @SerializedName("6")
    AUTO(R.drawable.ic_convector_power_1);

    public int imageResId;

    ConvectorPower(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the ordinal, so createFromParcel must see the constants in the
        // same order. The JSON codes are separate names and don't depend on that order.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<ConvectorPower> CREATOR = new Parcelable.Creator<ConvectorPower>() {
        @Override
        public ConvectorPower createFromParcel(Parcel in) {
            // The int read is used as an index into values(); e.g. 6 gives AUTO.
            return ConvectorPower.values()[in.readInt()];
        }

        @Override
        public ConvectorPower[] newArray(int size) {
            return new ConvectorPower[size];
        }
    };
}
