/*
 * Fills the two mode items of DeviceSettingsActivity by id from the source view;
 * findRequiredViewAsType throws if an id is missing or the view is not a CheckedTextView. No
 * listeners are attached here; the activity sets its own in onCreate.
 */
package com.evrovia.rusklimat.ui.devices.add;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class DeviceSettingsActivity_ViewBinding implements Unbinder {
  public DeviceSettingsActivity_ViewBinding(DeviceSettingsActivity target, View source) {
    target.defaultModeCheckedTextView = Utils.findRequiredViewAsType(source, R.id.default_mode_text_view, "field 'defaultModeCheckedTextView'", CheckedTextView.class);
    target.debugModeCheckedTextView = Utils.findRequiredViewAsType(source, R.id.debug_mode_text_view, "field 'debugModeCheckedTextView'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
