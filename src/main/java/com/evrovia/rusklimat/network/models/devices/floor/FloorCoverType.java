/*
 * Enumerates floor cover types, each tied to a string resource id for its label. Gson maps them to
 * the JSON codes "1" to "5" through @SerializedName, and a Parcel carries each one as its ordinal
 * plus its resource id.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Тип покрытия напольной поверхности
 */
public enum FloorCoverType implements Parcelable {
    @SerializedName("1")
    TILE(R.string.floor_cover_type_tile),
    @SerializedName("2")
    CARPET(R.string.floor_cover_type_carpet),
    @SerializedName("3")
    LAMINATE(R.string.floor_cover_type_laminate),
    @SerializedName("4")
    PARQUET(R.string.floor_cover_type_parquet),
    @SerializedName("5")
    LINOLEUM(R.string.floor_cover_type_linoleum);


    public static final Creator<FloorCoverType> CREATOR = new Creator<FloorCoverType>() {
        @Override
        public FloorCoverType createFromParcel(Parcel in) {
            // Looks the constant up by ordinal, so the declaration order must match the writer's,
            // and an ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException. The id read
            // next overwrites nameResId on that shared constant, and every user of the constant
            // sees the new value.
            FloorCoverType type = FloorCoverType.values()[in.readInt()];
            type.setNameResId(in.readInt());
            return type;
        }

        @Override
        public FloorCoverType[] newArray(int size) {
            return new FloorCoverType[size];
        }
    };
    public int nameResId;

    FloorCoverType(int value) {
        this.nameResId = value;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int value) {
        nameResId = value;
    }

    //region Parcelable

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    //endregion;
}
