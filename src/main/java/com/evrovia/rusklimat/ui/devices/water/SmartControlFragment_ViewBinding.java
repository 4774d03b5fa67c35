/*
 * Wires SmartControlFragment's annotated fields and click methods to the inflated layout. The base
 * binding runs first, then each field is looked up by id through Utils.findRequiredView or
 * findRequiredViewAsType, which throw when a view is missing or has the wrong type. Three
 * clickable views then get listeners that call the fragment's handlers. The ids here have to match
 * the fragment's @BindView and @OnClick ids.
 */
package com.evrovia.rusklimat.ui.devices.water;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.ui.devices.BaseControlSeekBarDeviceFragment_ViewBinding;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.LockableScrollView;

import ru.rusklimat.ballu.R;

public class SmartControlFragment_ViewBinding extends BaseControlSeekBarDeviceFragment_ViewBinding {
  public SmartControlFragment_ViewBinding(final SmartControlFragment target, View source) {
    super(target, source);

    View view;
    // Each string only describes the field in the exception thrown for a missing or mistyped view.
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parent_scroll_view, "field 'parentScrollView'", LockableScrollView.class);
    target.controlsRelativeLayout = Utils.findRequiredView(source, R.id.controls_layout, "field 'controlsRelativeLayout'");
    target.deviceOffRelativeLayout = Utils.findRequiredViewAsType(source, R.id.device_off_layout, "field 'deviceOffRelativeLayout'", RelativeLayout.class);
    target.turnOffToggleButton = Utils.findRequiredViewAsType(source, R.id.turn_off_toggle_button, "field 'turnOffToggleButton'", ToggleButton.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.numbersListView = Utils.findRequiredViewAsType(source, R.id.numbers_list_view, "field 'numbersListView'", ListView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", CircleSeekBar.class);
    target.modeTextView = Utils.findRequiredViewAsType(source, R.id.mode_text_view, "field 'modeTextView'", TextView.class);
    target.selfCleanSwitch = Utils.findRequiredViewAsType(source, R.id.self_clean_switch, "field 'selfCleanSwitch'", SwitchMaterial.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
    target.powerToggleButton = Utils.findRequiredViewAsType(source, R.id.power_toggle_button, "field 'powerToggleButton'", ToggleButton.class);
    target.powerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.power_layout, "field 'powerRelativeLayout'", RelativeLayout.class);
    // DebouncingOnClickListener drops rapid repeated taps before they reach the fragment method.
    view = Utils.findRequiredView(source, R.id.set_goal_temp_view, "method 'openWheel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWheel();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_panel_text_view, "method 'closePanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePanel();
      }
    });
    // The description string says openManual, but the listener calls openManual1, which in turn
    // calls openManual.
    view = Utils.findRequiredView(source, R.id.open_manual_image_button, "method 'openManual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openManual1();
      }
    });
  }
}
