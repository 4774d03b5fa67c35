/*
 * Lists the operating modes with their JSON strings for Gson. Each constant also carries a name
 * string resource and two drawable resources, held in enableResId and disableResId, and the values
 * are set per constant in the constructor. Parcelling writes the ordinal plus all three ids, and
 * reading them back writes the ids into the matching shared constant.
 */
package com.evrovia.rusklimat.network.models.devices.ac;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum AcMode implements Parcelable {
    @SerializedName("2")
    AUTO(R.string.ac_mode_auto, R.drawable.ic_ac_mode_auto_light, R.drawable.ic_ac_mode_auto_dark),
    @SerializedName("4")
    COOL(R.string.ac_mode_cool, R.drawable.ic_ac_mode_cool_light, R.drawable.ic_ac_mode_cool_dark),
    @SerializedName("6")
    DRY(R.string.ac_mode_dry, R.drawable.ic_ac_mode_dry_light, R.drawable.ic_ac_mode_dry_dark),
    @SerializedName("8")
    HEAT(R.string.ac_mode_heat, R.drawable.ic_ac_mode_heat_light, R.drawable.ic_ac_mode_heat_dark),
    @SerializedName("10")
    FAN(R.string.ac_mode_fan, R.drawable.ic_ac_mode_fan_light, R.drawable.ic_ac_mode_fan_dark);
    /**
     * These fields are public and non-final, and they have setters. Because each enum constant
     * exists only once per process, any change made through them is seen by every user of that
     * constant.
     */
    public int nameResId;
    public int enableResId;
    public int disableResId;

    private AcMode(int nameResId, int enableResId, int disableResId) {
        this.nameResId = nameResId;
        this.enableResId = enableResId;
        this.disableResId = disableResId;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public void setDisableResId(int disableResId) {
        this.disableResId = disableResId;
    }

    public void setEnableResId(int enableResId) {
        this.enableResId = enableResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, then the name, enable and disable ids, in the same order that
        // createFromParcel reads them.
        dest.writeInt(this.ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(enableResId);
        dest.writeInt(disableResId);
    }

    public static final Parcelable.Creator<AcMode> CREATOR = new Parcelable.Creator<AcMode>() {
        @Override
        public AcMode createFromParcel(Parcel source) {
            // Picks the constant by ordinal, then overwrites that shared constant's three ids with
            // the values from the parcel. For example, a parcel written from COOL resets COOL's
            // ids to whatever COOL held when it was written. An ordinal outside 0..4 throws
            // ArrayIndexOutOfBoundsException.
            AcMode acMode = AcMode.values()[source.readInt()];
            acMode.setNameResId(source.readInt());
            acMode.setEnableResId(source.readInt());
            acMode.setDisableResId(source.readInt());
            return acMode;
        }

        @Override
        public AcMode[] newArray(int size) {
            return new AcMode[size];
        }
    };
}
