/*
 * Lists the device operating modes, each carrying a label string resource and two drawable
 * resource ids, enableResId and disableResId. Gson maps the first five to the JSON codes "0" to
 * "4". CALENDAR has no @SerializedName, so Gson writes and reads it by its constant name. A Parcel
 * carries a mode as its ordinal followed by the three resource ids.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Режим работы устройства
 */
public enum FloorMode implements Parcelable {
    @SerializedName("0")
    MANUAL(R.string.floor_mode_manual,  R.drawable.ic_info_white, R.drawable.ic_info_app_color),
    @SerializedName("1")
    ECO(R.string.floor_mode_eco, R.drawable.ic_floor_mode_eco_white, R.drawable.ic_floor_mode_eco_dark),
    @SerializedName("2")
    COMFORT(R.string.floor_mode_comfort, R.drawable.ic_floor_mode_comfort_white, R.drawable.ic_floor_mode_comfort_dark),
    @SerializedName("3")
    FORSAGE(R.string.floor_mode_forsage, R.drawable.ic_floor_mode_forsage_white, R.drawable.ic_floor_mode_forsage_dark),
    @SerializedName("4")
    VACATION(R.string.floor_mode_vacation, R.drawable.ic_floor_mode_vacation_white, R.drawable.ic_floor_mode_vacation_dark),
    CALENDAR(R.string.floor_mode_calendar, R.drawable.ic_floor_mode_calendar_white, R.drawable.ic_floor_mode_calendar_dark);

    public static final Creator<FloorMode> CREATOR = new Creator<FloorMode>() {
        @Override
        public FloorMode createFromParcel(Parcel in) {
            // Picks the constant by ordinal, so the writer must use the same declaration order,
            // and an ordinal outside 0 to 5 throws ArrayIndexOutOfBoundsException. The three ids
            // read next overwrite the fields of that enum constant, which is a single shared
            // instance, so every later use of it sees the new values.
            FloorMode type = FloorMode.values()[in.readInt()];
            type.setNameResId(in.readInt());
            type.setEnableResId(in.readInt());
            type.setDisableResId(in.readInt());
            return type;
        }

        @Override
        public FloorMode[] newArray(int size) {
            return new FloorMode[size];
        }
    };
    public int nameResId;
    public int enableResId;
    public int disableResId;

    FloorMode(int value, int enable, int disable) {
        this.nameResId = value;
        this.enableResId = enable;
        this.disableResId = disable;
    }

    public int getDisableResId() {
        return disableResId;
    }

    public int getEnableResId() {
        return enableResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setDisableResId(int value) {
        disableResId = value;
    }

    public void setEnableResId(int value) {
        enableResId = value;
    }

    public void setNameResId(int value) {
        nameResId = value;
    }

    //region Parcelable

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Writes the ordinal, the name id, the enable id and the disable id, the exact order in
        // which createFromParcel reads them.
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(enableResId);
        dest.writeInt(disableResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    //endregion;
}
