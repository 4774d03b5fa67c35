/*
 * Lists the two timer flow options, once and constantly, decoded from JSON values 0 and 1, each
 * holding a name string id. toString turns that id into text through App's instance. The
 * Parcelable methods carry the ordinal and then the id, and CREATOR reads them in that order.
 */
package com.evrovia.rusklimat.network.models.devices.air;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum AirTimerFlowMode implements Parcelable {

    @SerializedName("0")
    ONCE(
            R.string.air_settings_flow_mode_once
    ),

    @SerializedName("1")
    CONSTANTLY(
            R.string.air_settings_flow_mode_constantly
    );

    AirTimerFlowMode(int nameResId) {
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
    public String toString() {
        return App.getInstance().getString(nameResId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ordinal());
        parcel.writeInt(nameResId);
    }

    public static final Parcelable.Creator<AirTimerFlowMode> CREATOR = new Parcelable.Creator<AirTimerFlowMode>() {

        @Override
        public AirTimerFlowMode createFromParcel(Parcel parcel) {
            // Picks the constant by ordinal, so a value other than 0 or 1 throws; the id read next
            // then overwrites the shared constant's nameResId.
            AirTimerFlowMode mode = values()[parcel.readInt()];
            mode.setNameResId(parcel.readInt());
            return mode;
        }

        @Override
        public AirTimerFlowMode[] newArray(int size) {
            return new AirTimerFlowMode[size];
        }
    };

    public int nameResId;
}
