/*
 * Lists the three things a floor heating thermostat's sensor can control, each tied to a string
 * resource for its display name. Gson maps the JSON codes "0" to "2" onto the constants through
 * @SerializedName. Android parceling uses the constant's ordinal instead, so the JSON code and the
 * parcel code match only while the declaration order stays as it is.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Режим датчика термопола
 */
public enum FloorSensorMode implements Parcelable {

    /**
     * Контролируется температура пола
     */
    @SerializedName("0")
    FLOOR(R.string.floor_sensor_mode_floor),

    /**
     * Контролируется температура воздуха
     */
    @SerializedName("1")
    AIR(R.string.floor_sensor_mode_air),

    /**
     * Контролируется и то, и другое
     */
    @SerializedName("2")
    FLOOR_AND_AIR(R.string.floor_sensor_mode_floor_and_air);

    /**
     * Public and mutable, yet it lives on a shared enum constant. A change through setNameResId or
     * a parcel read is seen by every holder of that constant in the process.
     */
    public int nameResId;

    FloorSensorMode(int nameResId) {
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
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal comes first because createFromParcel reads it first to pick the constant.
        // The resource id follows and is then written back onto that constant.
        dest.writeInt(this.ordinal());
        dest.writeInt(nameResId);
    }

    public static final Parcelable.Creator<FloorSensorMode> CREATOR  =
            new Parcelable.Creator<FloorSensorMode>() {
        @Override public FloorSensorMode createFromParcel(Parcel in) {
            FloorSensorMode result = FloorSensorMode.values()[in.readInt()];
            result.setNameResId(in.readInt());
            return result;
        }

        @Override public FloorSensorMode[] newArray(int size) {
            return new FloorSensorMode[size];
        }
    };
}
