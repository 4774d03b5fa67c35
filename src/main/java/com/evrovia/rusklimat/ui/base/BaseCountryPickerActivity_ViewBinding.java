/*
 * Binds BaseCountryPickerActivity's flag image and phone field, attaches a watcher that keeps the
 * country code at the start of the phone text, and routes taps on the country row to pickCountry.
 * unbind detaches that watcher and clears the bound fields; the phone view is kept only for that
 * removal.
 */
package com.evrovia.rusklimat.ui.base;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.rusklimat.ballu.R;

public class BaseCountryPickerActivity_ViewBinding implements Unbinder {
    private BaseCountryPickerActivity target;
    /**
     * Phone edit text, held so unbind can remove the watcher from the same view.
     */
    private View view7f0a02d3;
    public TextWatcher view7f0a02d3TextWatcher;

    public BaseCountryPickerActivity_ViewBinding(final BaseCountryPickerActivity target, View source) {
        this.target = target;

        View view;
        target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flag_image_view, "field 'flagImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.phone_edit_text, "field 'phoneEditText' and method 'onPhoneTextChanged'");
        target.phoneEditText = Utils.castView(view, R.id.phone_edit_text, "field 'phoneEditText'", TextInputEditText.class);
        view7f0a02d3 = view;
        view7f0a02d3TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the selected country's code as the prefix of the phone number
                if (!TextUtils.isEmpty(s) && target.country != null) {
                    String enteredValue = s.toString();
                    // Same prefix string that setPhone writes, so a field just set by setPhone
                    // passes the check. If the user deletes the first character of the prefix, the
                    // text no longer starts with it and setPhone resets the field to the bare
                    // prefix, dropping typed digits; that setText fires this watcher again, now
                    // with a matching prefix, so nothing further happens.
                    String countryCode = target.getString(R.string.country_picker_format_phone_code_with_plus, target.country.phoneCode);
                    if (!enteredValue.startsWith(countryCode)) {
                        target.setPhone(countryCode);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a02d3TextWatcher);
        view = Utils.findRequiredView(source, R.id.country_layout, "method 'pickCountry'");
        // Debounced, so a double tap opens the country picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickCountry();
            }
        });
    }

    @Override
    public void unbind() {
        BaseCountryPickerActivity target = this.target;
        // A second unbind fails loudly instead of acting on a cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flagImageView = null;
        target.phoneEditText = null;

        ((TextView) view7f0a02d3).removeTextChangedListener(view7f0a02d3TextWatcher);
        view7f0a02d3TextWatcher = null;
        view7f0a02d3 = null;
    }
}
