/*
 * Calendar slot pairing a ConvectorCELocalMode with name and value text, made Parcelable so slots
 * can be passed between Android components.
 */
package com.evrovia.rusklimat.models

import android.os.Parcel
import android.os.Parcelable

data class ConvectorCELocalCalendarSlot(var mode: ConvectorCELocalMode,
                                      var name: String,
                                      var value: String): Parcelable {

    /**
     * The mode travels as its enum name and is rebuilt with valueOf, which throws
     * IllegalArgumentException for a name not in ConvectorCELocalMode; read order matches
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(ConvectorCELocalMode.valueOf(parcel.readString()),
            parcel.readString(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ConvectorCELocalCalendarSlot> {
            override fun createFromParcel(parcel: Parcel): ConvectorCELocalCalendarSlot {
                return ConvectorCELocalCalendarSlot(parcel)
            }

            override fun newArray(size: Int): Array<ConvectorCELocalCalendarSlot?> {
                return arrayOfNulls(size)
            }
        }
    }
}
