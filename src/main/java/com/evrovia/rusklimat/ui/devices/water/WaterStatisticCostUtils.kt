/*
 * Turns readings of energy keyed by timestamp into rounded totals of energy and money. calculate
 * picks a one-, two- or three-rate scheme from which input tariffs are positive. In the multi-rate
 * schemes, each reading's local hour comes from calculateHour and is matched against the hour
 * tables to choose its rate. Energy is the plain sum of the values and cost is the sum of value
 * times rate. Both totals pass through roundTotalValue before going into WaterStatisticCost.
 */
package com.evrovia.rusklimat.ui.devices.water

import com.evrovia.rusklimat.models.WaterStatisticCost
import com.evrovia.rusklimat.models.WaterStatisticInputData
import com.evrovia.rusklimat.utils.DateUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object WaterStatisticCostUtils {
    
    /**
     * The two-rate tables split the day into rate 1 for hours 7 to 22 and rate 2 for hours 23 and
     * 0 to 6, covering all 24 hours.
     */
    @JvmField
    val TWO_PHASE_METER_HOURS_TARIFF_1 = intArrayOf(
        7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22
    )
    
    @JvmField
    val TWO_PHASE_METER_HOURS_TARIFF_2 = intArrayOf(
        0, 1, 2, 3, 4, 5, 6, 23
    )
    
    /**
     * The three-rate tables give rate 1 to hours 7 to 9 and 17 to 20, rate 2 to 23 and 0 to 6, and
     * rate 3 to 10 to 16 and 21 to 22, covering all 24 hours.
     */
    @JvmField
    val THREE_PHASE_METER_HOURS_TARIFF_1 = intArrayOf(
        7, 8, 9, 17, 18, 19, 20
    )
    
    @JvmField
    val THREE_PHASE_METER_HOURS_TARIFF_2 = intArrayOf(
        0, 1, 2, 3, 4, 5, 6, 23
    )
    
    @JvmField
    val THREE_PHASE_METER_HOURS_TARIFF_3 = intArrayOf(
        10, 11, 12, 13, 14, 15, 16, 21, 22
    )

    
    /**
     * Map keys are Unix times in seconds and are turned into milliseconds before calculateHour. An
     * empty map gives zero totals.
     */
    fun calculate(inputData: WaterStatisticInputData, points: Map<Long, Float>): WaterStatisticCost {
        var energy = 0f
        var cost = 0f
        
        // A positive tariff 3 selects three rates, and tariffs 1 and 2 must then be non-null or
        // the !! throws. Example: a reading of 2 at hour 8 with tariff 1 at 5 adds 10 to cost and
        // 2 to energy.
        if (hasTariff(inputData.powerTariff_3)) {
            points.forEach { point ->
                val key: Long = point.key;
                val value = point.value;
                val hour: Int = calculateHour(key * 1000L, inputData.timezone)
                val tariff = when {
                    DateUtils.contains(THREE_PHASE_METER_HOURS_TARIFF_1, hour) -> { inputData.powerTariff_1!! }
                    DateUtils.contains(THREE_PHASE_METER_HOURS_TARIFF_2, hour) -> { inputData.powerTariff_2!! }
                    DateUtils.contains(THREE_PHASE_METER_HOURS_TARIFF_3, hour) -> { inputData.powerTariff_3!! }
                    else -> { 1f }
                }
                cost += value * tariff;
                energy += value;
            }
        } else if (hasTariff(inputData.powerTariff_2)) {
            // Reached when tariff 3 is null or not positive but tariff 2 is positive.
            points.forEach { point ->
                val key = point.key;
                val value = point.value;
                val hour = calculateHour(key * 1000L, inputData.timezone)
                val tariff = when {
                    DateUtils.contains(TWO_PHASE_METER_HOURS_TARIFF_1, hour) -> { inputData.powerTariff_1!! }
                    DateUtils.contains(TWO_PHASE_METER_HOURS_TARIFF_2, hour) -> { inputData.powerTariff_2!! }
                    else -> { 1f }
                }
                cost += value * tariff;
                energy += value;
            }
        } else if (hasTariff(inputData.powerTariff_1)) {
            // One rate is applied to every reading whatever its hour.
            points.forEach { point ->
                val key = point.key;
                val value = point.value;
                cost += value * inputData.powerTariff_1!!;
                energy += value;
            }
        } else {
            // With no positive tariff the cost stays 0 and only energy is summed.
            points.forEach { point ->
                val key = point.key;
                val value = point.value;
                calculateHour(key * 1000L, inputData.timezone)
                energy += value;
            }
        }
        
        return WaterStatisticCost(
            moneyTotal = roundTotalValue(cost),
            powerTotal = roundTotalValue(energy)
        )
    }
    
    // Formats the shifted timestamp as GMT and reads it back in the local zone to get the device hour
    fun calculateHour(timestamp: Long, timezone: Float?): Int {
        val gmtDateFormat = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        gmtDateFormat.timeZone = TimeZone.getTimeZone("GMT");
        val localDateFormat = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        // The offset is the zone in hours times 3,600,000 ms, e.g. 3 gives 10,800,000 and -5.5
        // gives -19,800,000. Null or 0 leaves it 0, so the result is the UTC hour.
        var offsetTimeoutFrom2TimeZone = 0;
        if (timezone != null) {
            if (timezone > 0) {
                offsetTimeoutFrom2TimeZone = (timezone * 3600000).toInt();
            } else if (timezone  < 0) {
                offsetTimeoutFrom2TimeZone = (timezone * 3600000).toInt();
            }
        }
        // Example: timestamp 0 with timezone 3 formats as 03:00:00 GMT on 1 Jan 1970, and parsing
        // that text in the default zone gives hour 3 whatever the default zone is.
        return localDateFormat.parse(gmtDateFormat.format(Date(timestamp + offsetTimeoutFrom2TimeZone))).hours;
    }
    
    /**
     * Null, zero and negative tariffs all count as absent.
     */
    fun hasTariff(value: Float?) : Boolean
    {
        return value != null && value > 0;
    }
    
    /**
     * Rounds up to at most two decimals, e.g. 1.231 gives "1.24" and then 1.24. The Locale.US
     * format writes a dot, so toFloat can parse it. Zero and negative values come back unchanged.
     * Converting through value.toString() rounds the float's short decimal form, so 0.1f stays 0.1
     * and does not round up to 0.11.
     */
    fun roundTotalValue(value: Float): Float
    {
        val numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.US);
        val decimalFormat: DecimalFormat = numberFormat as DecimalFormat;
        decimalFormat.applyPattern("#.##");
        decimalFormat.roundingMode = RoundingMode.CEILING;
        
        if (value > 0) {
            return decimalFormat.format(value.toString().toBigDecimal()).toFloat();
        }
        return value;
    }
    
}
