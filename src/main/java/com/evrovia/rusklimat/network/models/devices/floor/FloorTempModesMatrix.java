/*
 * Holds one FloorTempModesMatrixItem for each of the heating modes eco, comfort, forsage and
 * vacation, keyed in JSON by "1" to "4" through @SerializedName. Gson fills the fields from JSON,
 * and Parcelable support lets the whole matrix move between Android components. writeToParcel
 * hands each item to Parcel.writeParcelable, and the private Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Any of the four items may be null, and a null item
 * comes back from the parcel as null.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Содержит температуру пола для режимов термопола.
 */
public class FloorTempModesMatrix implements Parcelable {

    /**
     * ECO.
     */
    @SerializedName("1")
    public FloorTempModesMatrixItem ecoTempModesMatrixItem;

    /**
     * COMFORT.
     */
    @SerializedName("2")
    public FloorTempModesMatrixItem comfortTempModesMatrixItem;

    /**
     * FORSAGE.
     */
    @SerializedName("3")
    public FloorTempModesMatrixItem forsageTempModesMatrixItem;

    /**
     * VACATION.
     */
    @SerializedName("4")
    public FloorTempModesMatrixItem vacationTempModesMatrixItem;

    public FloorTempModesMatrixItem getComfortTempModesMatrixItem() {
        return comfortTempModesMatrixItem;
    }

    public FloorTempModesMatrixItem getEcoTempModesMatrixItem() {
        return ecoTempModesMatrixItem;
    }

    public FloorTempModesMatrixItem getForsageTempModesMatrixItem() {
        return forsageTempModesMatrixItem;
    }

    public FloorTempModesMatrixItem getVacationTempModesMatrixItem() {
        return vacationTempModesMatrixItem;
    }

    public void setComfortTempModesMatrixItem(FloorTempModesMatrixItem comfortTempModesMatrixItem) {
        this.comfortTempModesMatrixItem = comfortTempModesMatrixItem;
    }

    public void setEcoTempModesMatrixItem(FloorTempModesMatrixItem ecoTempModesMatrixItem) {
        this.ecoTempModesMatrixItem = ecoTempModesMatrixItem;
    }

    public void setForsageTempModesMatrixItem(FloorTempModesMatrixItem forsageTempModesMatrixItem) {
        this.forsageTempModesMatrixItem = forsageTempModesMatrixItem;
    }

    public void setVacationTempModesMatrixItem(FloorTempModesMatrixItem vacationTempModesMatrixItem) {
        this.vacationTempModesMatrixItem = vacationTempModesMatrixItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.ecoTempModesMatrixItem, flags);
        dest.writeParcelable(this.comfortTempModesMatrixItem, flags);
        dest.writeParcelable(this.forsageTempModesMatrixItem, flags);
        dest.writeParcelable(this.vacationTempModesMatrixItem, flags);
    }

    /**
     * Reached in code only through CREATOR, since there is no other constructor.
     */
    private FloorTempModesMatrix(Parcel in) {
        // The class loader of FloorTempModesMatrixItem lets readParcelable resolve the class name
        // stored by writeParcelable. An item written as null is read back as null.
        this.ecoTempModesMatrixItem = in.readParcelable(FloorTempModesMatrixItem.class.getClassLoader());
        this.comfortTempModesMatrixItem = in.readParcelable(FloorTempModesMatrixItem.class.getClassLoader());
        this.forsageTempModesMatrixItem = in.readParcelable(FloorTempModesMatrixItem.class.getClassLoader());
        this.vacationTempModesMatrixItem = in.readParcelable(FloorTempModesMatrixItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<FloorTempModesMatrix> CREATOR =
            new Parcelable.Creator<FloorTempModesMatrix>() {
        @Override public FloorTempModesMatrix createFromParcel(Parcel source) {
            return new FloorTempModesMatrix(source);
        }

        @Override public FloorTempModesMatrix[] newArray(int size) {
            return new FloorTempModesMatrix[size];
        }
    };
}
