/*
 * Holds hours, minutes and days as plain ints without range checks, and parcels them as three
 * consecutive ints.
 */
package com.evrovia.rusklimat.models.water

import android.os.Parcel
import android.os.Parcelable

data class WaterTime(var hours: Int = 0, var minutes: Int = 0, var days: Int = 0) : Parcelable {

  /**
   * The order hours, minutes, days must match the three readInt calls in createFromParcel, which
   * fill the constructor by position.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(hours)
    dest.writeInt(minutes)
    dest.writeInt(days)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is WaterTime) return false

    if (hours != other.hours) return false
    if (minutes != other.minutes) return false
    if (days != other.days) return false

    return true
  }

  override fun hashCode(): Int {
    var result = hours
    // Example: hours 1, minutes 2, days 3 gives (1 * 31 + 2) * 31 + 3 = 1026.
    result = 31 * result + minutes
    result = 31 * result + days
    return result
  }

  override fun toString(): String {
    return "WaterTime(hours=$hours, minutes=$minutes, days=$days)"
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<WaterTime> {

      override fun createFromParcel(source: Parcel): WaterTime {
        // Kotlin evaluates arguments left to right, so the first int read becomes hours and the
        // last becomes days.
        return WaterTime(source.readInt(), source.readInt(), source.readInt())
      }

      override fun newArray(size: Int): Array<WaterTime?> {
        return arrayOfNulls(size)
      }
    }
  }
}
