/*
 * Stateless helpers, grouped by use. Floor temperatures are converted between the device scale and
 * whole degrees: getSelectedTempMode and setSelectedTempMode both pick the matrix row through
 * tempModesMatrixItem and the field by cover type. Humidifier modes and prana ratios are mapped to
 * picker values. Small wrappers cover time, keyboard, SSID text, vibration and localised date
 * formats. The conversions use R.integer.floor_multiplier_value, read from the passed resources in
 * one direction and from App.instance in the other.
 */
package com.evrovia.rusklimat.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.AppWifiInfo
import com.evrovia.rusklimat.models.HumidifierCommonMode
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierMode
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.floor.FloorCoverType
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode
import com.evrovia.rusklimat.network.models.devices.floor.FloorTempModesMatrix
import com.evrovia.rusklimat.network.models.devices.floor.FloorTempModesMatrixItem
import ru.rusklimat.ballu.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Small helpers used across the screens: dates and times, the keyboard, value formatting.
 */
object DateUtils {

    /** Now, in the device's time zone. */
    @JvmStatic
    fun getCalendar(): Calendar = Calendar.getInstance()

    /** Same as [getCalendar], for Kotlin callers that read it as a property. */
    val calendar: Calendar
        @JvmName("currentCalendar") get() = getCalendar()

    @JvmStatic
    fun nowMillis(): Long = System.currentTimeMillis()

    /** Nulls first, then natural order. */
    @JvmStatic
    fun <T : Comparable<*>> compareValues(first: T?, second: T?): Int = kotlin.comparisons.compareValues(first, second)

    @JvmStatic
    fun contains(values: IntArray, value: Int): Boolean = values.contains(value)

    /** Two digits, e.g. 5 -> "05"; null counts as 0. */
    @JvmStatic
    fun formatTimeValue(value: Int?): String = String.format(Locale.US, "%02d", value ?: 0)

    /**
     * A floor temperature as shown: the device value (tenths of a degree) divided by
     * R.integer.floor_multiplier_value and rounded (with 10, 235 -> 24). Null counts as 0.
     */
    @JvmStatic
    fun getFormattedTemp(resources: Resources, value: Number?): Int =
        Math.round((value?.toFloat() ?: 0f) / resources.getInteger(R.integer.floor_multiplier_value))

    /**
     * The floor's stored temperature (device scale, as [getFormattedTemp] reads it) for the mode on
     * its cover type; null when the matrix, the mode's row (ECO, COMFORT, FORSAGE, VACATION) or
     * the value is missing.
     */
    @JvmStatic
    fun getSelectedTempMode(floor: Floor, mode: FloorMode): Float? {
        // Any mode outside the four rows, or a null matrix, returns null before the cover type is
        // read.
        val item = tempModesMatrixItem(floor.floorTempModesMatrix, mode) ?: return null
        // A when expression without else must cover every enum constant and null, so a new
        // FloorCoverType needs a branch here. A null cover type gives null.
        return when (floor.floorCoverType) {
            FloorCoverType.TILE -> item.tileModeTemp
            FloorCoverType.CARPET -> item.carpetModeTemp
            FloorCoverType.LAMINATE -> item.laminateModeTemp
            FloorCoverType.PARQUET -> item.parquetModeTemp
            FloorCoverType.LINOLEUM -> item.linoleumModeTemp
            null -> null
        }
    }

    /**
     * Sets the mode's temperature for the cover type from degrees as shown: stored times
     * R.integer.floor_multiplier_value, the reverse of [getFormattedTemp]. Nothing changes without
     * the matrix row or the cover type.
     */
    @JvmStatic
    fun setSelectedTempMode(matrix: FloorTempModesMatrix?, coverType: FloorCoverType?, mode: FloorMode, temp: Float) {
        // The matrix item is changed in place, and nothing else is done with it, so the caller
        // must pass the changed matrix on. With a multiplier of 10, 24 is stored as 240 and 23.5
        // as 235, which getFormattedTemp shows as 24.
        val item = tempModesMatrixItem(matrix, mode) ?: return
        val value = temp * App.instance.resources.getInteger(R.integer.floor_multiplier_value)
        when (coverType) {
            FloorCoverType.TILE -> item.tileModeTemp = value
            FloorCoverType.CARPET -> item.carpetModeTemp = value
            FloorCoverType.LAMINATE -> item.laminateModeTemp = value
            FloorCoverType.PARQUET -> item.parquetModeTemp = value
            FloorCoverType.LINOLEUM -> item.linoleumModeTemp = value
            null -> {}
        }
    }

    /**
     * else covers every other FloorMode, and the safe calls give null for a null matrix, so
     * callers only have to handle a null row.
     */
    private fun tempModesMatrixItem(matrix: FloorTempModesMatrix?, mode: FloorMode): FloorTempModesMatrixItem? = when (mode) {
        FloorMode.ECO -> matrix?.ecoTempModesMatrixItem
        FloorMode.COMFORT -> matrix?.comfortTempModesMatrixItem
        FloorMode.FORSAGE -> matrix?.forsageTempModesMatrixItem
        FloorMode.VACATION -> matrix?.vacationTempModesMatrixItem
        else -> null
    }

    /** Hides the soft keyboard that the view (usually the focused one) opened. */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) return
        // as? yields null if the service is missing or of another type, and the call is then
        // skipped.
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The network name without the quotes Android puts around it ("\"Home\"" -> "Home"). */
    @JvmStatic
    fun getSsid(wifiInfo: AppWifiInfo?): String? {
        val ssid = wifiInfo?.ssid ?: return null
        // The length check matters: a lone quote character both starts and ends with a quote, and
        // substring(1, 0) would throw. Such a value is returned as it is.
        return if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid.substring(1, ssid.length - 1) else ssid
    }

    /**
     * The humidifier's mode as the mode picker names it: the three humidity modes are MANUAL,
     * PRANA and PRANA_MANUAL are PRANA_MANUAL, the meditation timer is MEDITATION; a mode with no
     * picker entry (alarm, demo) is AUTO, as the picker sends AUTO for a mode it has no code for.
     */
    @JvmStatic
    fun parseMode(mode: HumidifierMode?): HumidifierCommonMode = when (mode) {
        // A null mode falls to else and gives AUTO, like the modes that have no picker entry.
        HumidifierMode.OFF -> HumidifierCommonMode.OFF
        HumidifierMode.HEALTH -> HumidifierCommonMode.HEALTH
        HumidifierMode.NIGHT -> HumidifierCommonMode.NIGHT
        HumidifierMode.BABY -> HumidifierCommonMode.BABY
        HumidifierMode.FITNESS -> HumidifierCommonMode.FITNESS
        HumidifierMode.YOGA -> HumidifierCommonMode.YOGA
        // Both meditation modes map to one picker entry, so the picker can't tell them apart.
        HumidifierMode.MEDITATION, HumidifierMode.MEDITATION_TIMER -> HumidifierCommonMode.MEDITATION
        // PRANA is shown as PRANA_MANUAL; only PRANA_AUTO keeps a separate entry.
        HumidifierMode.PRANA, HumidifierMode.PRANA_MANUAL -> HumidifierCommonMode.PRANA_MANUAL
        HumidifierMode.PRANA_AUTO -> HumidifierCommonMode.PRANA_AUTO
        // All three HUMIDITY_TURN_ON modes show as MANUAL, so the picker loses which one was
        // active.
        HumidifierMode.HUMIDITY_TURN_ON_HUM, HumidifierMode.HUMIDITY_TURN_ON_SPEED,
        HumidifierMode.HUMIDITY_TURN_ON_HUM_AND_SPEED -> HumidifierCommonMode.MANUAL
        else -> HumidifierCommonMode.AUTO
    }

    /** The prana phase ratio's position on the ratio wheel (6, 12, 24, 36 -> 0..3); any other ratio is 0. */
    @JvmStatic
    fun getCurrentItemPranaRatioWheel(pranaRatio: Int?): Int = when (pranaRatio) {
        // 6 and any unknown or null ratio share position 0. A round trip through
        // getPranaRatioByPosition therefore turns an unknown ratio, e.g. 18, into 6.
        12 -> 1
        24 -> 2
        36 -> 3
        else -> 0
    }

    /** The reverse of [getCurrentItemPranaRatioWheel]: positions 0..3 -> 6, 12, 24, 36; any other position is 0. */
    @JvmStatic
    fun getPranaRatioByPosition(position: Int): Int = when (position) {
        // An out-of-range position returns 0, which is not one of the wheel's ratios.
        0 -> 6
        1 -> 12
        2 -> 24
        3 -> 36
        else -> 0
    }

    /**
     * A short vibration: the AC screens call it when the device has answered a command they sent
     * (their updates carry a fixed message id, "777" or "888").
     */
    @JvmStatic
    fun make(context: Context?) {
        // A null context, or a missing or mistyped service, ends here without vibrating.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // VibrationEffect exists only from API 26; older versions take the plain 100 ms vibrate
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }
    }

    /** A SimpleDateFormat in the app's language (month names etc.). */
    class LocaledSimpleDateFormat(context: Context, pattern: String) :
        SimpleDateFormat(pattern, LocaleUtils.getLocale(context))
}
