/*
 * Two schedule actions that can be passed in a Parcel; each one is written as its constant name
 * and read back with valueOf.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Parcel
import android.os.Parcelable

enum class ScheduleAction : Parcelable {
    SAVE,
    INITIALIZE;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleAction> {
        override fun createFromParcel(parcel: Parcel): ScheduleAction {
            // Throws if the string is null or is not a constant name, so the Parcel must come from
            // writeToParcel.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ScheduleAction?> {
            return arrayOfNulls(size)
        }
    }
}
