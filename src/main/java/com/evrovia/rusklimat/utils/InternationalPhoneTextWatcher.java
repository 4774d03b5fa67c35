/*
 * Reformats what the user types after each edit, in three steps: it strips the text to digits,
 * formats them with the "+code" prefix for the country, then cuts that prefix back off. A flag
 * stops its own replacement from being formatted again.
 */
package com.evrovia.rusklimat.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Formats the national part of a phone number as the user types, in the format of the chosen
 * country (the "+code" prefix stands beside the field).
 */
public class InternationalPhoneTextWatcher implements TextWatcher {

    private final String isoCode;
    private final String prefix;
    private boolean selfChange;

    public InternationalPhoneTextWatcher(Context context, String isoCode, int phoneCode) {
        // Upper-cased with the root locale so a locale such as Turkish cannot change the letters;
        // null becomes an empty code.
        this.isoCode = isoCode == null ? "" : isoCode.toUpperCase(Locale.ROOT);
        this.prefix = "+" + phoneCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below calls afterTextChanged again at once, and the flag makes that nested
        // call return.
        if (selfChange) {
            return;
        }
        // Everything but digits is dropped, so separators that were typed or inserted earlier
        // never pile up.
        String digits = s.toString().replaceAll("[^0-9]", "");
        String formatted = PhoneNumberUtils.formatNumber(prefix + digits, isoCode);
        // When the number can't be formatted, or comes back without the prefix, the text is left
        // as typed.
        if (formatted == null || !formatted.startsWith(prefix)) {
            return;
        }
        // For example, a result of "+7 123 45" with prefix "+7" leaves "123 45" once trimmed.
        formatted = formatted.substring(prefix.length()).trim();
        if (!formatted.equals(s.toString())) {
            selfChange = true;
            s.replace(0, s.length(), formatted);
            selfChange = false;
        }
    }
}
