/*
 * Holds one Convector2 calendar slot, made up of a local mode, a name and a value. It implements
 * Parcelable by hand so the slot can be passed between Android components.
 */
package com.evrovia.rusklimat.models

import android.os.Parcel
import android.os.Parcelable

import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode

data class Convector2CalendarSlot(var mode: Convector2CalendarLocalMode,
                                  var name: String,
                                  var value: String) : Parcelable {

    /**
     * Builds a slot straight from a server mode by converting it through
     * Convector2CalendarLocalMode.parse.
     */
    constructor(mode: Convector2Mode, name: String, value: String) : this(Convector2CalendarLocalMode.parse(mode), name, value)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The mode is stored by its enum name so createFromParcel can restore it with valueOf. The
        // three fields must be written in the same order they are read back.
        parcel.writeString(mode.name)
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Convector2CalendarSlot> {

        /**
         * Reads the fields in write order: mode, name, value. It throws if a string is null or the
         * mode name is not a Convector2CalendarLocalMode constant.
         */
        override fun createFromParcel(source: Parcel): Convector2CalendarSlot =
                Convector2CalendarSlot(
                        Convector2CalendarLocalMode.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readString()!!
                )

        override fun newArray(size: Int): Array<Convector2CalendarSlot?> =
                arrayOfNulls(size)
    }
}
