package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

/**
 * Power mode of the second water-device model. JSON codes "0" to "3" map to OFF and HEAT_1 to
 * HEAT_3, "5" and "6" map to ANTIFREEZE and SELF_CLEAN, and no constant has code "4", so Gson's
 * enum adapter yields null for it. NO_CONNECTION has no code. Every constant uses the same color
 * resource, so only the label differs. Parceling uses ordinals, not JSON codes, plus both resource
 * ids.
 */
public enum WaterMode2 implements Parcelable {
    @SerializedName("0") OFF(R.string.water_2_power_mode_turn_off, R.color.water_2_mode_color),
    @SerializedName("1") HEAT_1(R.string.water_2_power_mode_heat_1, R.color.water_2_mode_color),
    @SerializedName("2") HEAT_2(R.string.water_2_power_mode_heat_2, R.color.water_2_mode_color),
    @SerializedName("3") HEAT_3(R.string.water_2_power_mode_heat_3, R.color.water_2_mode_color),

    @SerializedName("5") ANTIFREEZE(R.string.water_2_power_mode_antifreeze, R.color.water_2_mode_color),
    @SerializedName("6") SELF_CLEAN(R.string.water_2_power_mode_self_clean, R.color.water_2_mode_color),

    NO_CONNECTION(R.string.water_2_power_mode_no_connection, R.color.water_2_mode_color);

    /**
     * These are mutable on shared enum constants, so CREATOR and the setters affect every
     * reference to a constant.
     */
    public int nameResId;
    public int colorResId;

    WaterMode2(int nameResId, int colorResId) {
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
        // The label is resolved through App.getInstance() at call time, so it follows the current
        // locale's resources.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This writes the ordinal, not the JSON code. For example, ANTIFREEZE has code "5" but is
        // written as 4, because it is the fifth constant.
        parcel.writeInt(ordinal());
        parcel.writeInt(nameResId);
        parcel.writeInt(colorResId);
    }

    public static final Creator<WaterMode2> CREATOR = new Creator<WaterMode2>() {
        @Override
        public WaterMode2 createFromParcel(Parcel in) {
            // The index must be an ordinal from writeToParcel; reading a JSON code here would pick
            // the wrong constant, or go out of bounds for "6".
            WaterMode2 mode = WaterMode2.values()[in.readInt()];
            mode.setNameResId(in.readInt());
            mode.setColorResId(in.readInt());
            return mode;
        }

        @Override
        public WaterMode2[] newArray(int size) {
            return new WaterMode2[size];
        }
    };
}
