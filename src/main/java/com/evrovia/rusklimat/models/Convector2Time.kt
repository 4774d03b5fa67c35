/*
 * Holds a date and time of day in the numbering the device uses, and is Parcelable so it can
 * travel in Android bundles and intents. The Calendar constructor fills only the date fields from
 * the calendar, while hours and minutes come from its own arguments.
 */
package com.evrovia.rusklimat.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class Convector2Time(
        val day: Int,
        val month: Int,
        val year: String,
        val weekday: Int,
        val hours: Int,
        val minutes: Int): Parcelable {

    companion object {
        const val DAY_1 = 1
        const val DAY_2 = 2
        const val DAY_3 = 3
        const val DAY_4 = 4
        const val DAY_5 = 5
        const val DAY_6 = 6
        const val DAY_7 = 7

        // Converts Calendar's weekday to the device numbering, where Monday is DAY_1 and Sunday is DAY_7
        private fun parseWeekday(calendar: Calendar): Int {
            // Any value not listed, MONDAY included, falls to the else branch and becomes DAY_1.
            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> DAY_7
                Calendar.TUESDAY -> DAY_2
                Calendar.WEDNESDAY -> DAY_3
                Calendar.THURSDAY -> DAY_4
                Calendar.FRIDAY -> DAY_5
                Calendar.SATURDAY -> DAY_6
                else -> DAY_1
            }
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Convector2Time> {
            override fun createFromParcel(parcel: Parcel): Convector2Time {
                return Convector2Time(parcel)
            }

            override fun newArray(size: Int): Array<Convector2Time?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(calendar: Calendar,
                hours: Int, minutes: Int): this(calendar.get(Calendar.DAY_OF_MONTH),
                                                calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.YEAR).toString().takeLast(2),
                                                parseWeekday(calendar),
                                                hours, minutes)

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(day)
        parcel.writeInt(month)
        parcel.writeString(year)
        parcel.writeInt(weekday)
        parcel.writeInt(hours)
        parcel.writeInt(minutes)
    }

    override fun describeContents(): Int {
        // 0 means the parcel carries no file descriptors.
        return 0
    }
}
