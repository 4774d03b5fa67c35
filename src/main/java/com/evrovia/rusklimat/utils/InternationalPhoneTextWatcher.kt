package com.evrovia.rusklimat.utils

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import java.util.Locale

/**
 * Formats the phone number typed after the country's dialling code (which the field shows as
 * its prefix) the way numbers of that country are written, e.g. "900 123-45-67" for Russia.
 *
 * @param countryIsoCode ISO 3166 code of the country, any case ("ru")
 * @param countryPhoneCode the country's dialling code (7)
 */
class InternationalPhoneTextWatcher(
    context: Context,
    val countryIsoCode: String?,
    val countryPhoneCode: Int
) : PhoneNumberFormattingTextWatcher(
    (countryIsoCode ?: LocaleUtils.getLocale(context).country).uppercase(Locale.ROOT)
)
