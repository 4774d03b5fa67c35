/*
 * Lists the convector's operating modes, each mapped by Gson to a numeric string "0" to "6" and
 * carrying a string-resource id for its display name. As a Parcelable it writes the ordinal and
 * then the resource id, and CREATOR reads them back in that order, picking the constant by ordinal
 * and setting its nameResId.
 */
package com.evrovia.rusklimat.network.models.devices.convector_ce;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum ConvectorCEMode implements Parcelable {

    @SerializedName("0")
    UNDEFINED(R.string.convector_ce_mode_0),

    @SerializedName("1")
    SLOT_MODE_1(R.string.convector_ce_mode_1),

    @SerializedName("2")
    SLOT_MODE_2(R.string.convector_ce_mode_2),

    @SerializedName("3")
    SLOT_MODE_3(R.string.convector_ce_mode_3),

    @SerializedName("4")
    SLOT_MODE_4(R.string.convector_ce_mode_4),

    @SerializedName("5")
    SLOT_MODE_5(R.string.convector_ce_mode_5),

    @SerializedName("6")
    SLOT_MODE_6(R.string.convector_ce_mode_6);

    /**
     * Labels of the two modes the control screen offers, in the order of the constants it picks
     * by position: the manual (temperature) mode and the first schedule (time) mode.
     */
    public static final ConvectorCEMode TEMP_MODE_LABEL = UNDEFINED;
    public static final ConvectorCEMode TIME_MODE_LABEL = SLOT_MODE_1;

    /**
     * Mutable and shared: an enum constant is a single instance, so any change, including the one
     * made when reading a parcel, affects that constant everywhere in the process.
     */
    public int nameResId;

    ConvectorCEMode(int nameResId) {
        this.nameResId = nameResId;
    }
    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
        out.writeInt(nameResId);
    }

    public static final Parcelable.Creator<ConvectorCEMode> CREATOR = new Parcelable.Creator<ConvectorCEMode>() {
        public ConvectorCEMode createFromParcel(Parcel in) {
            // The ordinal follows declaration order, so reordering or inserting constants changes
            // which mode a given stored int resolves to; an int outside 0 to 6 throws
            // ArrayIndexOutOfBoundsException.
            ConvectorCEMode convectorCEMode = ConvectorCEMode.values()[in.readInt()];
            convectorCEMode.setNameResId(in.readInt());
            return convectorCEMode;
        }

        @Override
        public ConvectorCEMode[] newArray(int size) {
            return new ConvectorCEMode[size];
        }
    };

}
