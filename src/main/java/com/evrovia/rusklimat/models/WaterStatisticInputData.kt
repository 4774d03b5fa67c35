/*
 * Groups a start calendar, raw energy readings keyed by Long and then String, cable powers, and
 * three nullable tariffs.
 */
package com.evrovia.rusklimat.models

import java.util.Calendar

data class WaterStatisticInputData(val startCalendar: Calendar, val timezone: Float?, var rawEnergies: Map<Long, Map<String, Long>>, var cablePower: WaterStatisticCablePower, var powerTariff_1: Float?, var powerTariff_2: Float?, var powerTariff_3: Float?)
