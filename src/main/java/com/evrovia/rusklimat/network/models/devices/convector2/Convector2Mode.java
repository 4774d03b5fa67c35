/*
 * Four operating modes, each exchanged as "0" to "3" through @SerializedName and each carrying a
 * string resource id for its label. toString resolves that label through App. In a Parcel, a mode
 * is written as its ordinal plus the label id and read back in the same order.
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum Convector2Mode implements Parcelable {

    @SerializedName("0") COMFORT(R.string.convector_2_mode_comfort),
    @SerializedName("1") ECO(R.string.convector_2_mode_eco),
    @SerializedName("2") NO_FROST(R.string.convector_2_mode_no_frost),
    @SerializedName("3") OFF(R.string.convector_2_mode_turn_off);

    /**
     * Mutable and stored on the enum constant itself, so setNameResId changes the label of that
     * constant everywhere in the app.
     */
    public int nameResId;

    Convector2Mode(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        // Needs App.getInstance() to be available. Gson's JSON uses the @SerializedName values,
        // not this text.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, ordinal then nameResId, must match the reads in createFromParcel.
        dest.writeInt(this.ordinal());
        dest.writeInt(this.nameResId);
    }

    public static final Parcelable.Creator<Convector2Mode> CREATOR = new Parcelable.Creator<Convector2Mode>() {
        public Convector2Mode createFromParcel(Parcel source) {
            // Indexes values() by ordinal, so an ordinal outside 0..3 throws
            // ArrayIndexOutOfBoundsException. The next read then overwrites the shared constant's
            // nameResId with the parceled id.
            Convector2Mode mode= Convector2Mode.values()[source.readInt()];
            mode.setNameResId(source.readInt());
            return mode;
        }
        public Convector2Mode[] newArray(int size) {
            return new Convector2Mode[size];
        }
    };
}
