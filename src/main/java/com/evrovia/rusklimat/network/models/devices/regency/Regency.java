/*
 * Regency device model that extends the shared water-device base with an on/off state. It merges
 * that state in from fresh device data and parcels it after the base fields.
 */
package com.evrovia.rusklimat.network.models.devices.regency;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.network.models.devices.BaseWater;
import com.evrovia.rusklimat.network.models.devices.Device;

public class Regency extends BaseWater {

    public RegencyState state;

    public RegencyState getState() {
        return state;
    }

    public void setState(RegencyState state) {
        this.state = state;
    }

    @Override
    public void update(Device updateSource) {
        super.update(updateSource);
        Regency source = (Regency) updateSource;
        if (source.getState() != null) {
            setState(source.getState());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, because the parcel constructor reads them in the same
        // order.
        dest.writeParcelable(this.state, flags);
    }

    private Regency(Parcel in) {
        super(in);
        this.state = in.readParcelable(RegencyState.class.getClassLoader());
    }

    public static final Parcelable.Creator<Regency> CREATOR = new Parcelable.Creator<Regency>() {
        @Override
        public Regency createFromParcel(Parcel source) {
            return new Regency(source);
        }

        @Override
        public Regency[] newArray(int size) {
            return new Regency[size];
        }
    };


}
