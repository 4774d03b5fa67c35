/*
 * Abstract water-device model that adds a WaterMode2 power mode, read from JSON key "mode", to
 * BaseWater. update merges the mode only when the incoming device has one. Parceling writes the
 * mode after the superclass data, in the order the Parcel constructor reads it.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public abstract class Water2 extends BaseWater {

    @SerializedName(RestKeys.KEY_MODE)
    public WaterMode2 mode;

    public Water2(DeviceType type) {
        setType(type);
    }

    public WaterMode2 getMode() {
        return mode;
    }

    public void setMode(WaterMode2 mode) {
        this.mode = mode;
    }

    /**
     * The argument must be a Water2, or the cast throws ClassCastException. A null mode leaves the
     * current one in place.
     */
    @Override
    public void update(Device update) {
        super.update(update);

        Water2 water = (Water2) update;

        if (water.getMode() != null) {
            setMode(water.getMode());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mode, flags);
    }

    public Water2(Parcel in) {
        // The superclass must consume its fields first so the mode is read from the right
        // position.
        super(in);
        mode = in.readParcelable(WaterMode2.class.getClassLoader());
    }

    public static class RestKeys {
        public static final String KEY_MODE = "mode";
    }
}
