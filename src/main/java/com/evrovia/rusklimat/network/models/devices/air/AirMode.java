/*
 * Lists the manual, auto and sleep air modes, each carrying a name string and a color resource,
 * and decodes JSON values 0, 1 and 2 through @SerializedName. All three constants start with the
 * same color resource. toString resolves the name through App's instance. The Parcelable methods
 * write the ordinal, the name id and the color id in that order, and CREATOR must read them back
 * in the same order.
 */
package com.evrovia.rusklimat.network.models.devices.air;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum AirMode implements Parcelable {

    @SerializedName("0")
    MANUAL(
            R.string.air_mode_manual,
            R.color.air_heating_mode
    ),

    @SerializedName("1")
    AUTO(
            R.string.air_mode_auto,
            R.color.air_heating_mode
    ),

    @SerializedName("2")
    SLEEP(
            R.string.air_mode_sleep,
            R.color.air_heating_mode
    );

    AirMode(int nameResId, int colorResId) {
        this.nameResId = nameResId;
        this.colorResId = colorResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return App.getInstance().getString(nameResId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ordinal());
        parcel.writeInt(nameResId);
        parcel.writeInt(colorResId);
    }

    public static final Parcelable.Creator<AirMode> CREATOR = new Parcelable.Creator<AirMode>() {

        @Override
        public AirMode createFromParcel(Parcel parcel) {
            // values()[index] throws for an ordinal outside 0 to 2, and adding or reordering
            // constants shifts ordinals, so writer and reader must share the same constant order.
            AirMode mode = values()[parcel.readInt()];
            mode.setNameResId(parcel.readInt());
            mode.setColorResId(parcel.readInt());
            return mode;
        }

        @Override
        public AirMode[] newArray(int size) {
            return new AirMode[size];
        }
    };

    public int colorResId;

    public int nameResId;
}
