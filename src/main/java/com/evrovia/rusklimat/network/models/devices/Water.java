/*
 * Abstract water-device model that adds a self-clean state and a power mode to BaseWater. update
 * merges only the non-null fields of another Water into this one, after the superclass has merged
 * its own fields. Parceling appends these two fields after the superclass data, and the Parcel
 * constructor reads them back in the same order.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public abstract class Water extends BaseWater {

    @SerializedName(RestKeys.KEY_SELF_CLEAN_STATE)
    public WaterSelfCleanState selfCleanState;

    public WaterMode mode;

    public Water(DeviceType type) {
        setType(type);
    }

    public WaterMode getMode() {
        return mode;
    }

    public WaterSelfCleanState getSelfCleanState() {
        return selfCleanState;
    }

    public void setMode(WaterMode mode) {
        this.mode = mode;
    }

    public void setSelfCleanState(WaterSelfCleanState selfCleanState) {
        this.selfCleanState = selfCleanState;
    }

    /**
     * The argument must be a Water, or the cast throws ClassCastException. A null field in the
     * update keeps the current value, so a partial response never clears known state.
     */
    @Override
    public void update(Device update) {
        super.update(update);

        Water water = (Water) update;

        if (water.getSelfCleanState() != null) {
            setSelfCleanState(water.getSelfCleanState());
        }

        if (water.getMode() != null) {
            setMode(water.getMode());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first, matching the read order in Water(Parcel). Swapping these
        // writes would misalign every field that follows.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(selfCleanState, flags);
        dest.writeParcelable(mode, flags);
    }

    public Water(Parcel in) {
        super(in);
        selfCleanState = in.readParcelable(WaterSelfCleanState.class.getClassLoader());
        mode = in.readParcelable(WaterMode.class.getClassLoader());
    }

    public static class RestKeys {
        public static final String KEY_SELF_CLEAN_STATE = "self_clean_state";
    }
}
