/*
 * Holds a volume and a target temperature. Gson fills tempGoal from the "wish_temp" JSON key. The
 * class is Parcelable, so it can be written to a Parcel and rebuilt from one.
 */
package com.evrovia.rusklimat.network.models.devices.calendar

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2Capacity

class Water2CalendarInfo(var volume: Centurio2Capacity?,
                         @SerializedName("wish_temp") var tempGoal: LocalWaterCalendarTemp?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in the Parcel constructor. Either field
        // may be null, and writeParcelable records that.
        dest.writeParcelable(volume, flags)
        dest.writeParcelable(tempGoal, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads volume first and then tempGoal, the same order writeToParcel wrote them. Each class's
     * loader lets the nested Parcelable be recreated.
     */
    constructor(parcel: Parcel) : this(volume = parcel.readParcelable(Centurio2Capacity::class.java.getClassLoader()),
            tempGoal = parcel.readParcelable(LocalWaterCalendarTemp::class.java.getClassLoader()))

    companion object CREATOR : Parcelable.Creator<Water2CalendarInfo> {
        override fun createFromParcel(`in`: Parcel): Water2CalendarInfo {
            return Water2CalendarInfo(`in`)
        }

        override fun newArray(size: Int): Array<Water2CalendarInfo?> {
            return arrayOfNulls(size)
        }
    }
}
