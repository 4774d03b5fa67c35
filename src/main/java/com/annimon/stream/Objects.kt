package com.annimon.stream

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import com.evrovia.countrypicker.Country
import com.evrovia.rusklimat.network.models.devices.convector.Convector
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.rusklimat.ballu.BuildConfig
import ru.rusklimat.ballu.R

/**
 * The app's small helpers: logging, view visibility, the country list of the phone picker.
 */
object Objects {

    private const val TAG = "Ballu"

    @JvmStatic
    fun debug(message: String?) {
        if (BuildConfig.DEBUG) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun err(message: String?) {
        Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun setVisible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun underline(text: String?): SpannableString {
        val spannable = SpannableString(text.orEmpty())
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)
        return spannable
    }

    /** The countries of the phone picker, from res/raw/countries.json. */
    @JvmStatic
    fun loadDataFromJson(context: Context): List<Country> =
            context.resources.openRawResource(R.raw.countries).reader().use {
                Gson().fromJson(it, object : TypeToken<List<Country>>() {}.type)
            }

    @JvmStatic
    fun findCountryByIsoCode(context: Context?, isoCode: String?): Country? =
            context?.let { loadDataFromJson(it) }?.firstOrNull { it.isoCode.equals(isoCode, true) }

    /** The country as the JSON that the "country" preference keeps. */
    @JvmStatic
    fun parseCountry(country: Country?): String? = country?.let { Gson().toJson(it) }

    /** The flag drawable named by the country's ISO code, or the default one. */
    @JvmStatic
    fun getFlagResID(context: Context?, country: Country?, defaultResId: Int): Int {
        if (context == null || country?.isoCode == null) return defaultResId
        val id = context.resources.getIdentifier(country.isoCode.lowercase(), "drawable", context.packageName)
        return if (id == 0) defaultResId else id
    }

    /**
     * The highest goal the convector accepts in its mode: at night it stays the set difference
     * below the day goal.
     */
    @JvmStatic
    fun getTempGoalMaxValue(resources: Resources, convector: Convector): Int {
        val max = resources.getInteger(R.integer.convector_mode_max_value)
        return if (convector.mode == ConvectorMode.NIGHT && convector.tempGoalDay != null)
            minOf(max, convector.tempGoalDay - resources.getInteger(R.integer.convector_mode_night_difference_to_mode_day))
        else max
    }
}
