/*
 * Gson writes and reads these two modes as the quoted strings.
 */
package com.evrovia.rusklimat.models.water

import com.google.gson.annotations.SerializedName

enum class LocalWaterCalendarMode {
  @SerializedName("3") ON,
  @SerializedName("0") OFF
}
