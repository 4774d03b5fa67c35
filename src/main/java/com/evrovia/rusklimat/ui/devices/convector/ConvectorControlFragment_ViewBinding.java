/*
 * Connects a convector control fragment to its inflated layout. The parent binding runs first on
 * the same target and source. Then each required view is looked up by id, checked against its
 * declared type and stored in a field of the fragment. Three further views get click handlers that
 * call fragment methods. Every field is assigned in the constructor, so all are set before any
 * click can reach the handlers, and a missing id or wrong view type stops binding with an error
 * built from the quoted description string.
 */
package com.evrovia.rusklimat.ui.devices.convector;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.ui.devices.BaseControlSeekBarDeviceFragment_ViewBinding;
import com.evrovia.rusklimat.ui.views.BulbButton;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.ConvectorPowerButton;
import com.evrovia.rusklimat.ui.views.LockableScrollView;

import ru.rusklimat.ballu.R;

public class ConvectorControlFragment_ViewBinding extends BaseControlSeekBarDeviceFragment_ViewBinding {
  public ConvectorControlFragment_ViewBinding(final ConvectorControlFragment target,
      View source) {
    // Java requires the parent constructor call first; it receives the same target and source, so
    // anything it binds is in place before the convector views below.
    super(target, source);

    // Reused for the three click-only views, which are not kept in fields; only their listeners
    // hold on to the target.
    View view;
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parent_scroll_view, "field 'parentScrollView'", LockableScrollView.class);
    target.controlsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.controls_layout, "field 'controlsRelativeLayout'", RelativeLayout.class);
    target.deviceOffRelativeLayout = Utils.findRequiredViewAsType(source, R.id.device_off_layout, "field 'deviceOffRelativeLayout'", RelativeLayout.class);
    target.turnOffImageButton = Utils.findRequiredViewAsType(source, R.id.turn_off_image_button, "field 'turnOffImageButton'", ImageButton.class);
    target.roomTextView = Utils.findRequiredViewAsType(source, R.id.room_name_text_view, "field 'roomTextView'", TextView.class);
    target.deviceNameTextView = Utils.findRequiredViewAsType(source, R.id.device_name_text_view, "field 'deviceNameTextView'", TextView.class);
    target.numbersListView = Utils.findRequiredViewAsType(source, R.id.numbers_list_view, "field 'numbersListView'", ListView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", CircleSeekBar.class);
    target.bulbButton = Utils.findRequiredViewAsType(source, R.id.bulb_button, "field 'bulbButton'", BulbButton.class);
    target.convectorPowerButton = Utils.findRequiredViewAsType(source, R.id.power_button, "field 'convectorPowerButton'", ConvectorPowerButton.class);
    target.currentModeSpinner = Utils.findRequiredViewAsType(source, R.id.current_mode_spinner, "field 'currentModeSpinner'", Spinner.class);
    target.deviceCountTextView = Utils.findRequiredViewAsType(source, R.id.device_count_text_view, "field 'deviceCountTextView'", TextView.class);
    target.lockSwitch = Utils.findRequiredViewAsType(source, R.id.lock_switch, "field 'lockSwitch'", SwitchMaterial.class);
    target.timerSwitch = Utils.findRequiredViewAsType(source, R.id.timer_switch, "field 'timerSwitch'", SwitchMaterial.class);
    target.timerHoursTextView = Utils.findRequiredViewAsType(source, R.id.timer_hours_text_view, "field 'timerHoursTextView'", TextView.class);
    target.timerMinutesTextView = Utils.findRequiredViewAsType(source, R.id.timer_minutes_text_view, "field 'timerMinutesTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_goal_temp_view, "method 'openWheel'");
    // DebouncingOnClickListener drops any click that arrives before its posted re-enable step has
    // run after an accepted click; the flag is shared by all debounced listeners, so a quick tap
    // on another debounced view in that window is dropped too.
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
    view = Utils.findRequiredView(source, R.id.info_image_button, "method 'openManual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openManual1();
      }
    });
  }
}
