/*
 * Lists the two air flow modes, each tied to a string and an icon resource, with Gson decoding
 * JSON values 0 and 1 to the constants through @SerializedName. toString looks up the name through
 * App's instance. The enum is also Parcelable: writeToParcel stores the ordinal and both resource
 * ids, and CREATOR reads them back in the same order and writes the ids onto the shared constant.
 */
package com.evrovia.rusklimat.network.models.devices.air;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum AirFlowMode implements Parcelable {

    @SerializedName("0")
    CIRCULATION(
            R.string.air_flow_mode_circulation,
            R.drawable.ic_air_flow_mode_circulation
    ),

    @SerializedName("1")
    INFLOW(
            R.string.air_flow_mode_inflow,
            R.drawable.ic_air_flow_mode_inflow
    );

    AirFlowMode(int nameResId, int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Enum constants are single shared instances, so this change is seen by every holder of the
     * constant across the app.
     */
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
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
        parcel.writeInt(iconResId);
    }

    public static final Parcelable.Creator<AirFlowMode> CREATOR = new Parcelable.Creator<AirFlowMode>() {

        @Override
        public AirFlowMode createFromParcel(Parcel parcel) {
            AirFlowMode flowMode = values()[parcel.readInt()];
            flowMode.setNameResId(parcel.readInt());
            flowMode.setIconResId(parcel.readInt());
            return flowMode;
        }

        @Override
        public AirFlowMode[] newArray(int size) {
            return new AirFlowMode[size];
        }
    };

    public int iconResId;

    public int nameResId;
}
