/*
 * Pairs each convector mode with its label and colour resources, and moves it through JSON and
 * Parcels. Gson maps it by the SerializedName codes. Parcels carry the ordinal, and CREATOR uses
 * it as an index into values().
 */
package com.evrovia.rusklimat.network.models.devices.convector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Operating mode of a convector. Wire codes "0" to "2" equal the ordinal: DAY, NIGHT, COOL. The
 * control screen maps spinner positions onto the ordinal, so the order must stay.
 */
public enum ConvectorMode implements Parcelable {
    @SerializedName("0") DAY(R.string.convector_mode_day, R.color.convector_mode_day_color),
    @SerializedName("1") NIGHT(R.string.convector_mode_night, R.color.convector_mode_night_color),
    @SerializedName("2") COOL(R.string.convector_mode_cool, R.color.convector_mode_cool_color);

    public int nameResId;
    public int colorResId;

    ConvectorMode(int nameResId, int colorResId) {
        this.nameResId = nameResId;
        this.colorResId = colorResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    /**
     * An overload, not an override: plain toString() still returns the constant name, such as
     * "NIGHT", while this returns the localized label. context must not be null.
     */
    public String toString(Context context) {
        return context.getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<ConvectorMode> CREATOR = new Parcelable.Creator<ConvectorMode>() {
        @Override
        public ConvectorMode createFromParcel(Parcel in) {
            // A stored ordinal above 2 throws ArrayIndexOutOfBoundsException.
            return ConvectorMode.values()[in.readInt()];
        }

        @Override
        public ConvectorMode[] newArray(int size) {
            return new ConvectorMode[size];
        }
    };
}
