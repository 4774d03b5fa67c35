/*
 * Binds the remind-password screen's views and callbacks onto a RemindPasswordActivity, after the
 * parent binding has wired the flag image, phone field and country row. The password field gets a
 * watcher that forwards each change to onTextChangedPassword, and the remind button gets a
 * debounced click that calls remindPassword.
 */
package com.evrovia.rusklimat.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrovia.rusklimat.ui.base.BaseCountryPickerActivity_ViewBinding;

import ru.rusklimat.ballu.R;

public class RemindPasswordActivity_ViewBinding extends BaseCountryPickerActivity_ViewBinding {
    public TextWatcher view7f0a02c8TextWatcher;

    public RemindPasswordActivity_ViewBinding(final RemindPasswordActivity target, View source) {
        // Runs first so the shared country-picker views and the phone prefix watcher are bound
        // before this screen's own views.
        super(target, source);

        View view;
        target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
        // One lookup serves both the field and the listener: the same view is cast for the field
        // and then given the watcher.
        view = Utils.findRequiredView(source, R.id.password_edit_text, "field 'passwordEditText' and method 'onTextChangedPassword'");
        target.passwordEditText = Utils.castView(view, R.id.password_edit_text, "field 'passwordEditText'", TextInputEditText.class);
        view7f0a02c8TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including text set from code; the before- and after-change
                // hooks stay empty.
                target.onTextChangedPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a02c8TextWatcher);
        target.phoneLayout = Utils.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        view = Utils.findRequiredView(source, R.id.remind_button, "method 'remindPassword'");
        // The debounced listener ignores repeat clicks until its re-enable runs on the main
        // thread, so a quick double tap calls remindPassword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remindPassword();
            }
        });
    }
}
