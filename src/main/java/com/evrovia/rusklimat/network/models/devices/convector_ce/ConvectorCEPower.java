/*
 * Lists the convector's power levels, each with an icon resource and an int value equal to the
 * string Gson uses for it, so UNDEFINED is "0" with value 0 and AUTO is "6" with value 6.
 * getValueBy turns a plain int back into a constant. The Parcelable code writes ordinal, icon id
 * and value in that order, and CREATOR reads them back in the same order onto the constant found
 * by ordinal.
 */
package com.evrovia.rusklimat.network.models.devices.convector_ce;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum ConvectorCEPower implements Parcelable {

    @SerializedName("0")
    UNDEFINED(R.drawable.ic_convector_power_0, 0),

    @SerializedName("1")
    STATE_1(R.drawable.ic_convector_power_1, 1),

    @SerializedName("2")
    STATE_2(R.drawable.ic_convector_power_2, 2),

    @SerializedName("3")
    STATE_3(R.drawable.ic_convector_power_3, 3),

    @SerializedName("4")
    STATE_4(R.drawable.ic_convector_power_4, 4),

    @SerializedName("5")
    STATE_5(R.drawable.ic_convector_power_5, 5),

    /**
     * AUTO reuses the level-1 icon instead of an icon of its own.
     */
    @SerializedName("6")
    AUTO(R.drawable.ic_convector_power_1, 6);

    /**
     * Both fields are mutable on shared enum constants; the parcel reader overwrites them on the
     * constant it picks, for every user of it.
     */
    public int imageResId;
    public int value;

    ConvectorCEPower(int imageResId, int value) {
        this.imageResId = imageResId;
        this.value = value;

    }

    /**
     * Scans the constants in declaration order and returns the first whose value matches; with no
     * match it falls back to STATE_1, not null or UNDEFINED, so getValueBy(6) gives AUTO while
     * getValueBy(7) gives STATE_1.
     */
    public static ConvectorCEPower getValueBy(int value) {
        ConvectorCEPower convectorCEPower;
            for (int i = 0; i < ConvectorCEPower.values().length; i++) {

                convectorCEPower = ConvectorCEPower.values()[i];

                if (convectorCEPower.getValue() == value) {
                    return convectorCEPower;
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
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
        out.writeInt(imageResId);
        out.writeInt(value);
    }

    public static final Parcelable.Creator<ConvectorCEPower> CREATOR = new Parcelable.Creator<ConvectorCEPower>() {
        public ConvectorCEPower createFromParcel(Parcel in) {
            ConvectorCEPower convectorCEPower = ConvectorCEPower.values()[in.readInt()];
            convectorCEPower.setImageResId(in.readInt());
            convectorCEPower.setValue(in.readInt());
            return convectorCEPower;
        }

        @Override
        public ConvectorCEPower[] newArray(int size) {
            return new ConvectorCEPower[size];
        }
    };
}
