/*
 * Holds an optional Calendar and an integer shift, and parcels both. toString shows the calendar
 * through the imported toTime extension rather than the full Calendar dump.
 */
package com.evrovia.rusklimat.models.water

import android.os.Parcel
import android.os.Parcelable
import com.annimon.stream.toTime
import java.util.Calendar

/**
 * Локальная модель значения времени с календаря горячей воды.
 * **/
data class LocalWaterCalendarTimeValue(var calendar: Calendar? = null, var shift: Int = 0) : Parcelable {

  override fun toString(): String {
    return "LocalWaterCalendarTimeValue(" +
      "calendar=${calendar?.toTime()}" +
      ", shift=$shift" +
      ')'
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // writeSerializable accepts a null Calendar, and createFromParcel casts readSerializable back
    // to Calendar?. The order calendar, then shift, must stay fixed.
    dest.writeSerializable(calendar)
    dest.writeInt(shift)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocalWaterCalendarTimeValue) return false

    // Calendar.equals compares the instant and settings such as the time zone, so two values with
    // the same toTime text can still be unequal.
    if (calendar != other.calendar) return false
    if (shift != other.shift) return false

    return true
  }

  override fun hashCode(): Int {
    // Example: a null calendar with shift 2 hashes to 0 * 31 + 2 = 2.
    var result = calendar?.hashCode() ?: 0
    result = 31 * result + shift
    return result
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<LocalWaterCalendarTimeValue> {

      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(source: Parcel): LocalWaterCalendarTimeValue {
        return LocalWaterCalendarTimeValue(source.readSerializable() as Calendar?, source.readInt())
      }

      override fun newArray(size: Int): Array<LocalWaterCalendarTimeValue?> {
        return arrayOfNulls(size)
      }
    }
  }
}
