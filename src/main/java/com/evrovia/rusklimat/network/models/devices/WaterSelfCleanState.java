/*
 * State of a water device's self-clean cycle. Gson maps OFF from "0" and the other constants from
 * lowercase names such as "wait" or "heat_online". toString turns each state into a localized
 * label through the App instance. Parceling writes the ordinal and the name resource id, and
 * CREATOR writes that id back onto the shared constant.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum WaterSelfCleanState implements Parcelable {
    @SerializedName("0") OFF(R.string.water_self_clean),
    @SerializedName("wait") WAIT(R.string.water_self_clean_state_wait),
    @SerializedName("wait_online") WAIT_ONLINE(R.string.water_self_clean_state_wait_online),
    @SerializedName("heat") HEAT(R.string.water_self_clean_state_heat),
    @SerializedName("heat_online") HEAT_ONLINE(R.string.water_self_clean_state_heat_online),
    @SerializedName("hold") HOLD(R.string.water_self_clean_state_hold),
    @SerializedName("hold_online") HOLD_ONLINE(R.string.water_self_clean_state_hold_online),
    @SerializedName("passed") PASSED(R.string.water_self_clean_state_passed),
    @SerializedName("disabled") DISABLED(R.string.water_self_clean_state_disabled);

    /**
     * This field is mutable on a singleton constant, so setNameResId changes the label for all
     * users of that state.
     */
    public int nameResId;

    WaterSelfCleanState(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int id) {
        this.nameResId = id;
    }

    @Override
    public String toString() {
        // Needs App.getInstance() to be available, since the label comes from app resources, not
        // from the constant name.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This writes the ordinal first, then the resource id, which is the order CREATOR reads.
        parcel.writeInt(ordinal());
        parcel.writeInt(nameResId);
    }

    public static final Creator<WaterSelfCleanState> CREATOR = new Creator<WaterSelfCleanState>() {
        @Override
        public WaterSelfCleanState createFromParcel(Parcel in) {
            // For example, index 3 selects HEAT, and its nameResId is then set to the parceled
            // value.
            WaterSelfCleanState state = WaterSelfCleanState.values()[in.readInt()];
            state.setNameResId(in.readInt());
            return state;
        }

        @Override
        public WaterSelfCleanState[] newArray(int size) {
            return new WaterSelfCleanState[size];
        }
    };
}
