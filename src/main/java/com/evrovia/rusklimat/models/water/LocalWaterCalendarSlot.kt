/*
 * Holds one calendar slot with start and stop strings and a mode, and passes it between Android
 * components as a Parcel. The mode is written as its enum name and rebuilt with valueOf, so the
 * order in which fields are read must match the order in which they were written.
 */
package com.evrovia.rusklimat.models.water

import android.os.Parcel
import android.os.Parcelable

data class LocalWaterCalendarSlot(
  var start: String? = null,
  val stop: String? = null,
  var calendarMode: LocalWaterCalendarMode
) : Parcelable {

  /**
   * Equality and the hash use only start, so two slots with the same start but different stop or
   * mode count as equal, and a set or map keeps just one of them.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as LocalWaterCalendarSlot

    if (start != other.start) return false

    return true
  }

  override fun hashCode(): Int {
    return start?.hashCode() ?: 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(start)
    dest.writeString(stop)
    dest.writeString(calendarMode.name)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<LocalWaterCalendarSlot> {

    override fun newArray(size: Int): Array<LocalWaterCalendarSlot?> {
      return arrayOfNulls(size)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): LocalWaterCalendarSlot {
      val start = source.readString()
      val stop = source.readString()
      // The string read must exactly match a constant name, or valueOf throws
      // IllegalArgumentException.
      val calendarMode = LocalWaterCalendarMode.valueOf(source.readString())

      return LocalWaterCalendarSlot(start, stop, calendarMode)
    }
  }
}
