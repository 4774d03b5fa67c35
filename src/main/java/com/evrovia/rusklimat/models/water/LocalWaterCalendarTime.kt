/*
 * Pairs a time type with an optional time value and parcels them together. After the type name
 * comes a 1 or 0 marker, which tells createFromParcel whether to read a nested
 * LocalWaterCalendarTimeValue or leave the value null. Reading must follow the same order as
 * writing.
 */
package com.evrovia.rusklimat.models.water

import android.os.Parcel
import android.os.Parcelable

/**
 * Локальная модель времени с календаря горячей воды.
 * **/
data class LocalWaterCalendarTime(var calendarTimeType: LocalWaterCalendarTimeType,
  var calendarTimeValue: LocalWaterCalendarTimeValue? = null) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(calendarTimeType.name)
    // Example: with a value present, the parcel holds the type name, 1, then the value's calendar
    // and shift. Without a value, it holds only the name and 0.
    calendarTimeValue?.let {
      parcel.writeInt(1)

      it.writeToParcel(parcel, 0)
    } ?: parcel.writeInt(0)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocalWaterCalendarTime) return false

    if (calendarTimeType != other.calendarTimeType) return false
    if (calendarTimeValue != other.calendarTimeValue) return false

    return true
  }

  /**
   * The hash combines the fields in the same order that equals compares them, and a null value
   * counts as 0.
   */
  override fun hashCode(): Int {
    var result = calendarTimeType.hashCode()
    result = 31 * result + (calendarTimeValue?.hashCode() ?: 0)
    return result
  }

  companion object CREATOR : Parcelable.Creator<LocalWaterCalendarTime> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): LocalWaterCalendarTime {
      // Arguments are evaluated top to bottom, so the type name is read before the marker,
      // matching writeToParcel.
      return LocalWaterCalendarTime(
        calendarTimeType = LocalWaterCalendarTimeType.valueOf(source.readString()),
        calendarTimeValue = if (source.readInt() == 0) null else LocalWaterCalendarTimeValue.CREATOR.createFromParcel(
          source))
    }

    override fun newArray(size: Int): Array<LocalWaterCalendarTime?> {
      return arrayOfNulls(size)
    }
  }
}
