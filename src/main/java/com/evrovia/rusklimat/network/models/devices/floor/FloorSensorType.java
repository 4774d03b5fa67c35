/*
 * Enumerates six floor sensor types, each carrying a string resource for its display name, with
 * JSON codes "0" to "5" bound through @SerializedName. Parceling writes the ordinal and then the
 * resource id. Reading indexes values() by that ordinal and overwrites the constant's resource id
 * with the one read.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Тип датчика термопола
 */
public enum FloorSensorType implements Parcelable {

    @SerializedName("0")
    CALEO_5(R.string.floor_sensor_type_caleo_5),

    @SerializedName("1")
    TEPLOLUX_6(R.string.floor_sensor_type_teploluxe_6),

    @SerializedName("2")
    ELECTROLUX_10(R.string.floor_sensor_type_electrolux_10),

    @SerializedName("3")
    RAYCHEM_13(R.string.floor_sensor_type_raychem_13),

    @SerializedName("4")
    DEVI_15(R.string.floor_sensor_type_devi_15),

    @SerializedName("5")
    EBERLE_33(R.string.floor_sensor_type_eberle_33);

    /**
     * Stored on a singleton constant, so changing it affects every place that holds the same
     * constant, not just one object.
     */
    public int nameResId;

    FloorSensorType(int nameResId) {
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
        dest.writeInt(this.ordinal());
        dest.writeInt(nameResId);
    }

    public static final Parcelable.Creator<FloorSensorType> CREATOR
            = new Parcelable.Creator<FloorSensorType>() {
        @Override public FloorSensorType createFromParcel(Parcel in) {
            // An ordinal outside 0..5 throws ArrayIndexOutOfBoundsException here. The id read on
            // the next line replaces the value on the shared constant, not on a copy.
            FloorSensorType result = FloorSensorType.values()[in.readInt()];
            result.setNameResId(in.readInt());
            return result;
        }

        @Override public FloorSensorType[] newArray(int size) {
            return new FloorSensorType[size];
        }
    };
}
