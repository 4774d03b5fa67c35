/*
 * Base for phone-entry fragments that pair a country picker with a phone field supplied by the
 * subclass. The fragment keeps the selected Country, shows its flag, sets "+code " as the field
 * prefix and attaches a formatting watcher for that country. The country is read from saved JSON
 * when stored credentials are valid, otherwise derived from the device locale, and otherwise taken
 * from resource defaults. A result from CountryPickerActivity with request code 23 replaces the
 * country and repeats the flag, prefix and watcher updates.
 */
package com.evrovia.rusklimat.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.annimon.stream.Objects
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.evrovia.countrypicker.Country
import com.evrovia.countrypicker.CountryPickerActivity
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.ui.base.BaseTcpFragment
import com.evrovia.rusklimat.utils.InternationalPhoneTextWatcher
import com.evrovia.rusklimat.utils.LocaleUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper
import ru.rusklimat.ballu.R
import java.util.Locale

abstract class BaseCountryPickerFragment : BaseTcpFragment() {
    abstract fun phoneTextInputLayout(): TextInputLayout
    abstract fun phoneEditText(): TextInputEditText
    /**
     * Joins the prefix set by setPhoneIso, including its trailing space, with whatever text is in
     * the field.
     */
    fun fullPhone(): String = phoneTextInputLayout().prefixText.toString() + phoneEditText().text.toString()
    /**
     * Assigned in onCreate, which runs before onViewCreated reads it.
     */
    lateinit var sharedHelper: SharedHelper
    protected var country: Country? = null
    /**
     * Held so the previous watcher can be removed before a new one is attached.
     */
    private var phoneNumberFormattingTextWatcher: InternationalPhoneTextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedHelper = App.instance.sharedHelper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setupView(view)

        if (sharedHelper.isValidUserCredentials) {
            val json = sharedHelper.sharedPreferences.getString("country", null)
            // Gson returns null for a null JSON string, so a missing "country" entry also falls
            // through to initCountry.
            if (Gson().fromJson(json, Country::class.java).also { country = it } == null)
                initCountry()
        } else
            initCountry()
        setFlag()
        setPhoneIso()
        addPhoneNumberFormatting(phoneEditText())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 23 is the request code used by the flag click listener in setupView.
        if (Activity.RESULT_OK == resultCode && requestCode == 23) {
            if (data != null) {
                val time = data.getParcelableExtra<Country?>("country")
                if (time != null) {
                    country = time
                    setFlag()
                    setPhoneIso()
                    addPhoneNumberFormatting(phoneEditText())
                }
            }
        }
    }

    open fun setupView(view: View) {
        // Tapping the flag opens the picker with "hide_iso_code" set to false.
        val countryPickerListener = View.OnClickListener { startActivityForResult(Intent(activity, CountryPickerActivity::class.java).putExtra("hide_iso_code", false), 23) }
        view.findViewById<View>(R.id.flag_image_view).setOnClickListener(countryPickerListener)
    }

    fun setFlag() {
        // view!! requires the view to exist, which holds inside onViewCreated and after a picker
        // result.
        view!!.findViewById<ImageView>(R.id.flag_image_view)
            .setImageResource(Objects.getFlagResID(activity, country, R.drawable.ru))
    }

    fun setPhoneIso() {
        // The trailing space separates the code from the typed number in both the display and
        // fullPhone.
        phoneTextInputLayout().setPrefixText(getString(R.string.country_picker_format_phone_code_with_plus, country?.phoneCode) + " ")

        val prefix = phoneTextInputLayout().findViewById<AppCompatTextView>(R.id.textinput_prefix_text)
        if (prefix != null) {
            // The prefix view is given full height and centered gravity; the null check skips this
            // when the layout has no such view.
            prefix.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            prefix.gravity = Gravity.CENTER
        }
    }

    fun initCountry() {
        // With a null context, both locale and iso stay null.
        val locale = context?.let { LocaleUtils.getLocale(it) }
        var iso = locale?.country
        if (TextUtils.isEmpty(iso)) {
            // A locale with an empty country falls back to its full string form; for example, a
            // locale with country "RU" gives "RU", which is then lowercased to "ru".
            iso = locale?.toString()
        }
        if (null != iso) {
            iso = iso.toLowerCase(Locale.getDefault())
        }
        country = Objects.findCountryByIsoCode(activity, iso)
        if (country == null) {
            // Built from the default ISO code and phone code resources when no country matches the
            // locale.
            country = Country(getString(R.string.default_country_iso_code), resources.getInteger(R.integer.default_phone_code))
        }
    }

    fun addPhoneNumberFormatting(editText: TextInputEditText) {
        // Without this removal, a new country would leave two watchers formatting the same text.
        if (phoneNumberFormattingTextWatcher != null)
            editText.removeTextChangedListener(phoneNumberFormattingTextWatcher)
        // When country is null, no watcher is attached and the field is left unformatted.
        if (null != country) {
            phoneNumberFormattingTextWatcher = InternationalPhoneTextWatcher(editText.context, country!!.isoCode, country!!.phoneCode)
            editText.addTextChangedListener(phoneNumberFormattingTextWatcher)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
