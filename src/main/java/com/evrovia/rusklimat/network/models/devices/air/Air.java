/*
 * Concrete BaseAir that only supplies constructors and the Parcel CREATOR; BaseAir does the
 * parsing, merging and parcelling of its fields.
 */
package com.evrovia.rusklimat.network.models.devices.air;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.network.models.devices.BaseAir;
import com.evrovia.rusklimat.network.models.devices.DeviceType;

/**
 * Model of the AIR and AIR2 devices. It adds no fields of its own: everything is in BaseAir, and
 * the type read from the JSON tells the two apart.
 */
public class Air extends BaseAir {

    public Air(DeviceType type) {
        super(type);
    }

    /**
     * Private because only CREATOR builds one from a Parcel. It reads exactly what BaseAir wrote.
     */
    private Air(Parcel in) {
        super(in);
    }

    /**
     * Android looks up a Parcelable's public static CREATOR by that name, so Air needs its own to
     * come back as an Air.
     */
    public static final Parcelable.Creator<Air> CREATOR = new Parcelable.Creator<Air>() {
        @Override
        public Air createFromParcel(Parcel source) {
            return new Air(source);
        }

        @Override
        public Air[] newArray(int size) {
            return new Air[size];
        }
    };
}
