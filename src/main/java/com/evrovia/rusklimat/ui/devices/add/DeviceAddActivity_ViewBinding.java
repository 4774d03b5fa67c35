/*
 * Binds the add-device form, made of location, name and password inputs and an add button, into
 * DeviceAddActivity fields and wires their events. Each text input gets a TextWatcher whose
 * onTextChanged calls the matching no-argument handler, so the activity is notified on every edit
 * and must read the field itself. The name field also takes a debounced click, and the add button
 * forwards its debounced click to addNewDevice. The watchers are held in fields of this binding.
 */
package com.evrovia.rusklimat.ui.devices.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.rusklimat.ballu.R;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  /**
   * A watcher can only be removed with the exact instance that was added, so each one is kept here
   * after construction.
   */
  public TextWatcher view7f0a0200TextWatcher;
  public TextWatcher view7f0a027eTextWatcher;
  public TextWatcher view7f0a02c8TextWatcher;

  public DeviceAddActivity_ViewBinding(DeviceAddActivity target, View source) {
    View view;
    target.locationTextInputLayout = Utils.findRequiredViewAsType(source, R.id.location_text_input_layout, "field 'locationTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.location_auto_text_view, "field 'locationAutoTextView' and method 'onTextChangedLocation'");
    target.locationAutoTextView = Utils.castView(view, R.id.location_auto_text_view, "field 'locationAutoTextView'", AppCompatAutoCompleteTextView.class);
    // Only onTextChanged forwards; beforeTextChanged and afterTextChanged are empty, so the
    // handler fires once per change, while the text is being updated.
    view7f0a0200TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedLocation();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0200TextWatcher);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.name_text_input_layout, "field 'nameTextInputLayout'", TextInputLayout.class);
    // One view carries three bindings: the field, a click handler and a text watcher, so the
    // description lists all three for the error message.
    view = Utils.findRequiredView(source, R.id.name_edit_text, "field 'nameEditText', method 'requestWifiData', and method 'onTextChangedName'");
    target.nameEditText = Utils.castView(view, R.id.name_edit_text, "field 'nameEditText'", TextInputEditText.class);
    // Tapping the name field calls requestWifiData, apart from typing in it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestWifiData();
      }
    });
    view7f0a027eTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedName();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a027eTextWatcher);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.password_edit_text, "field 'passwordEditText' and method 'onTextChangedPassword'");
    target.passwordEditText = Utils.castView(view, R.id.password_edit_text, "field 'passwordEditText'", TextInputEditText.class);
    // Same pattern for the password field: each edit calls onTextChangedPassword.
    view7f0a02c8TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a02c8TextWatcher);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'addNewDevice'");
    target.addButton = Utils.castView(view, R.id.add_button, "field 'addButton'", Button.class);
    // Debounced, so a double tap on add calls addNewDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewDevice();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
