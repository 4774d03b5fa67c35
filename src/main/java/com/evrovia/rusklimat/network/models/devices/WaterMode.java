/*
 * Power mode of a water device. OFF, HALF and FULL map from JSON strings "0", "1" and "2";
 * NO_CONNECTION has no annotation, so Gson would match it only by its constant name. Each constant
 * carries a string resource for its label, which toString resolves through the App instance, and a
 * color resource. Parceling writes the ordinal and both resource ids, and CREATOR writes the ids
 * back onto the shared constant.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum WaterMode implements Parcelable {
    @SerializedName("0") OFF(R.string.water_power_mode_turn_off, R.color.water_mode_turn_off_color),
    @SerializedName("1") HALF(R.string.water_power_mode_half, R.color.water_mode_half_color),
    @SerializedName("2") FULL(R.string.water_power_mode_full, R.color.water_mode_full_color),

    NO_CONNECTION(R.string.water_power_mode_no_connection, R.color.water_mode_no_connection_color);

    /**
     * These fields are mutable on a singleton enum constant, so a setter call changes the value
     * for every holder of that constant in the process.
     */
    public int nameResId;
    public int colorResId;

    WaterMode(int nameResId, int colorResId) {
        this.nameResId = nameResId;
        this.colorResId = colorResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    @Override
    public String toString() {
        // Needs App.getInstance() to be available whenever a mode is converted to text.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is ordinal, name, then color, and CREATOR reads in exactly this order.
        parcel.writeInt(ordinal());
        parcel.writeInt(nameResId);
        parcel.writeInt(colorResId);
    }

    public static final Creator<WaterMode> CREATOR = new Creator<WaterMode>() {
        @Override
        public WaterMode createFromParcel(Parcel in) {
            // For example, an ordinal of 2 selects FULL; the following reads then overwrite its
            // resource ids in place.
            WaterMode mode = WaterMode.values()[in.readInt()];
            mode.setNameResId(in.readInt());
            mode.setColorResId(in.readInt());
            return mode;
        }

        @Override
        public WaterMode[] newArray(int size) {
            return new WaterMode[size];
        }
    };
}
