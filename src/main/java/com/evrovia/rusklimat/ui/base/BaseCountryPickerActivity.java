/*
 * Base for screens that take a phone number with a country prefix. onCreate picks the country from
 * saved user data when credentials are valid, otherwise from the device locale, then shows its
 * flag and fills the phone field with its code. Tapping the country row opens the picker with
 * request code 23, and a returned country replaces the current one, updating flag and prefix. Each
 * time setPhone rewrites the prefix it installs a phone-number formatter for that country.
 */
package com.evrovia.rusklimat.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Objects;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.evrovia.countrypicker.Country;
import com.evrovia.countrypicker.CountryPickerActivity;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.utils.LocaleUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;

import java.util.Locale;

import ru.rusklimat.ballu.R;

public abstract class BaseCountryPickerActivity extends BaseTcpActivity {

    @BindView(R.id.flag_image_view)
    public ImageView flagImageView;

    @BindView(R.id.phone_edit_text)
    public TextInputEditText phoneEditText;

    public PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher;

    /**
     * Non-null after onCreate: each branch ends with a parsed saved value or initCountry, which
     * always assigns a country.
     */
    public Country country;
    public SharedHelper sharedHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedHelper = App.getInstance().getSharedHelper();

        if (sharedHelper.isValidUserCredentials()) {
            // Gson returns null for a missing key, which sends the code to initCountry.
            String countryString = sharedHelper.sharedPreferences.getString("country", null);
            country = new Gson().fromJson(countryString, Country.class);
            if (country == null) {
                initCountry();
            }
        } else {
            initCountry();
        }

        // flagImageView and phoneEditText must already be bound by the time super.onCreate
        // returns.
        flagImageView.setImageResource(Objects.getFlagResID(this, country, R.drawable.ru));
        setPhone();
    }

    public final void initCountry() {
        Locale locale = LocaleUtils.getLocale(this);
        String defaultCountry = locale.getCountry();
        // A locale with no region, such as a language-only one, has an empty country, so the whole
        // locale string is used as the code instead.
        if (TextUtils.isEmpty(defaultCountry)) defaultCountry = locale.toString();
        country = Objects.findCountryByIsoCode(this, defaultCountry.toLowerCase());

        if(country == null) {
            // Resource defaults are the last fallback when no country matches the locale code.
            country = new Country(getString(R.string.default_country_iso_code), getResources().getInteger(R.integer.default_phone_code));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {

                // 23 matches the request code used by pickCountry; a cancelled picker or a missing
                // extra leaves the country unchanged.
                if (requestCode == 23) {
                    final Country selectedCountry = data.getParcelableExtra("country");
                    if (selectedCountry != null) {
                        country = selectedCountry;
                        flagImageView.setImageResource(Objects.getFlagResID(this, country, R.drawable.ru));
                        setPhone();
                    }
                }
            }
        }
    }

    @OnClick(R.id.country_layout)
    public void pickCountry() {
        final Intent intent = new Intent(this, CountryPickerActivity.class);
        intent.putExtra("hide_iso_code", false);
        startActivityForResult(intent, 23);
    }

    public final void setPhone() {
        setPhone(getString(R.string.country_picker_format_phone_code_with_plus, country.phoneCode));
    }

    public final void setPhone(String phone) {
        // Leaves text, cursor and formatter untouched when the field already holds this value, as
        // when the same country is picked again.
        if (phone.equals(phoneEditText.getText().toString())) {
            return;
        }

        phoneEditText.setText(phone);
        // The cursor goes to the end so typing continues after the prefix.
        phoneEditText.setSelection(phoneEditText.getText().length());
        phoneEditText.requestFocus();

        String countryIsoCode = country.isoCode;
        // The previous formatter is removed before a new one is added, so watchers for earlier
        // countries do not pile up on the field.
        if (phoneNumberFormattingTextWatcher != null) {
            phoneEditText.removeTextChangedListener(phoneNumberFormattingTextWatcher);
        }
        phoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher(countryIsoCode.toLowerCase());
        phoneEditText.addTextChangedListener(phoneNumberFormattingTextWatcher);
    }
}
