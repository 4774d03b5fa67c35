/*
 * Stores a target floor temperature for each of five floor coverings: tile, carpet, laminate,
 * parquet and linoleum. The JSON keys "1" to "5" are bound through @SerializedName. Each value is
 * a boxed Float, so a covering missing from the JSON stays null. writeToParcel and the private
 * Parcel constructor carry that null through a parcel with one flag byte per field.
 * FloorTempModesMatrix embeds one item per heating mode.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Таблица зависимостей температуры от напольного покрытия.
 */
public class FloorTempModesMatrixItem implements Parcelable {

    /**
     * Температура для режима плитки.
     */
    @SerializedName("1")
    public Float tileModeTemp;

    /**
     * Температура для режима ковра.
     */
    @SerializedName("2")
    public Float carpetModeTemp;

    /**
     * Температура для режима ламината.
     */
    @SerializedName("3")
    public Float laminateModeTemp;

    /**
     * Температура для режима паркета.
     */
    @SerializedName("4")
    public Float parquetModeTemp;

    /**
     * Температура для режима линолеума.
     */
    @SerializedName("5")
    public Float linoleumModeTemp;

    public Float getCarpetModeTemp() {
        return carpetModeTemp;
    }

    public Float getLaminateModeTemp() {
        return laminateModeTemp;
    }

    public Float getLinoleumModeTemp() {
        return linoleumModeTemp;
    }

    public Float getParquetModeTemp() {
        return parquetModeTemp;
    }

    public Float getTileModeTemp() {
        return tileModeTemp;
    }

    public void setCarpetModeTemp(Float carpetModeTemp) {
        this.carpetModeTemp = carpetModeTemp;
    }

    public void setLaminateModeTemp(Float laminateModeTemp) {
        this.laminateModeTemp = laminateModeTemp;
    }

    public void setLinoleumModeTemp(Float linoleumModeTemp) {
        this.linoleumModeTemp = linoleumModeTemp;
    }

    public void setParquetModeTemp(Float parquetModeTemp) {
        this.parquetModeTemp = parquetModeTemp;
    }

    public void setTileModeTemp(Float tileModeTemp) {
        this.tileModeTemp = tileModeTemp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (tileModeTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeFloat takes a primitive, so the Float is unboxed here. The null check above is
            // what keeps this from throwing NullPointerException.
            dest.writeFloat(this.tileModeTemp);
        }

        if (carpetModeTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.carpetModeTemp);
        }

        if (laminateModeTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.laminateModeTemp);
        }

        if (parquetModeTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.parquetModeTemp);
        }

        if (linoleumModeTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.linoleumModeTemp);
        }
    }

    /**
     * Reached in code only through CREATOR.
     */
    private FloorTempModesMatrixItem(Parcel in) {
        // Any non-zero flag byte counts as present. readFloat is called only in that case, which
        // keeps the read position in step with what writeToParcel wrote.
        if (in.readByte() == 0) {
            this.tileModeTemp = null;
        } else {
            this.tileModeTemp = in.readFloat();
        }

        if (in.readByte() == 0) {
            this.carpetModeTemp = null;
        } else {
            this.carpetModeTemp = in.readFloat();
        }

        if (in.readByte() == 0) {
            this.laminateModeTemp = null;
        } else {
            this.laminateModeTemp = in.readFloat();
        }

        if (in.readByte() == 0) {
            this.parquetModeTemp = null;
        } else {
            this.parquetModeTemp = in.readFloat();
        }

        if (in.readByte() == 0) {
            this.linoleumModeTemp = null;
        } else {
            this.linoleumModeTemp = in.readFloat();
        }
    }

    public static final Parcelable.Creator<FloorTempModesMatrixItem> CREATOR
            = new Parcelable.Creator<FloorTempModesMatrixItem>() {
        @Override public FloorTempModesMatrixItem createFromParcel(Parcel source) {
            return new FloorTempModesMatrixItem(source);
        }

        @Override public FloorTempModesMatrixItem[] newArray(int size) {
            return new FloorTempModesMatrixItem[size];
        }
    };
}
