package com.evrovia.rusklimat.models.water

/**
 * Локальная модель типа времени календаря.
 * **/
enum class LocalWaterCalendarTimeType {
  /**
   * Parcels store these by constant name, so renaming one changes what valueOf accepts.
   */
  TIME_1, TIME_2, TIME_3
}
