/*
 * Two-valued switch for the on/off fields across the device models, read by Gson from "0" and "1"
 * and parcelled as its ordinal. writeParcelable stores a null field as a marker, and
 * readParcelable gives that null back, so fields of this type need no presence byte.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * On/off flag shared by the device models (online, state, lock, timers and other switches). On the
 * wire OFF is "0" and ON is "1", so the wire value equals the ordinal. Parcels carry the ordinal,
 * so OFF must stay first.
 */
public enum State implements Parcelable {
    @SerializedName("0")
    OFF,
    @SerializedName("1")
    ON;

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            // An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
            return State.values()[in.readInt()];
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
