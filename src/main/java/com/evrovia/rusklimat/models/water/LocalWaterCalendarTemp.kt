/*
 * Two-value enum that Gson maps to the quoted strings and that Android parcels by its constant
 * name.
 */
package com.evrovia.rusklimat.models.water

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class LocalWaterCalendarTemp : Parcelable {

  @SerializedName("55")
  TEMP_1,
  @SerializedName("75")
  TEMP_2;

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Only the name is written, and CREATOR restores it with valueOf, so a parcel holding a renamed
   * constant cannot be read back.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<LocalWaterCalendarTemp> {

      override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString())

      override fun newArray(size: Int): Array<LocalWaterCalendarTemp?> {
        return arrayOfNulls(size)
      }
    }
  }
}
