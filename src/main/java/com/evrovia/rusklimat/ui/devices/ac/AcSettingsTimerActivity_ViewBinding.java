/*
 * Binds the AC timer screen's views into fields of AcSettingsTimerActivity and routes taps on its
 * rows to the activity's handler methods. The constructor looks up every view by id inside the
 * source view and must run after that layout exists, since each required lookup throws if an id is
 * missing or has the wrong type. Clicks go through DebouncingOnClickListener, so a burst of taps
 * posted before the first is handled triggers the handler once. Only the reset label is both
 * stored and clickable; the timezone and time-layout rows are used just for their clicks.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ru.rusklimat.ballu.R;

public class AcSettingsTimerActivity_ViewBinding implements Unbinder {
  public AcSettingsTimerActivity_ViewBinding(AcSettingsTimerActivity target, View source) {
    View view;
    // The quoted description is used only in the exception message when the id is absent or the
    // view is not a TextView.
    target.timezoneTextView = Utils.findRequiredViewAsType(source, R.id.timezone_text_view, "field 'timezoneTextView'", TextView.class);
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.current_time_text_view, "field 'currentTimeTextView'", TextView.class);
    target.startTimerSwitch = Utils.findRequiredViewAsType(source, R.id.start_timer_switch, "field 'startTimerSwitch'", SwitchMaterial.class);
    target.startTimerLabelTextView = Utils.findRequiredViewAsType(source, R.id.start_timer_label_text_view, "field 'startTimerLabelTextView'", TextView.class);
    target.startTimerHoursTextView = Utils.findRequiredViewAsType(source, R.id.start_timer_hours_text_view, "field 'startTimerHoursTextView'", TextView.class);
    target.startTimerMinutesTextView = Utils.findRequiredViewAsType(source, R.id.start_timer_minutes_text_view, "field 'startTimerMinutesTextView'", TextView.class);
    target.stopTimerSwitch = Utils.findRequiredViewAsType(source, R.id.stop_timer_switch, "field 'stopTimerSwitch'", SwitchMaterial.class);
    target.stopTimerLabelTextView = Utils.findRequiredViewAsType(source, R.id.stop_timer_label_text_view, "field 'stopTimerLabelTextView'", TextView.class);
    target.stopTimerHoursTextView = Utils.findRequiredViewAsType(source, R.id.stop_timer_hours_text_view, "field 'stopTimerHoursTextView'", TextView.class);
    target.stopTimerMinutesTextView = Utils.findRequiredViewAsType(source, R.id.stop_timer_minutes_text_view, "field 'stopTimerMinutesTextView'", TextView.class);
    // Fetched as a plain View first because the same view serves two bindings: the cast fills the
    // field and the uncast reference receives the click listener.
    view = Utils.findRequiredView(source, R.id.reset_timer_text_view, "field 'resetTimerTextView' and method 'resetTimer'");
    target.resetTimerTextView = Utils.castView(view, R.id.reset_timer_text_view, "field 'resetTimerTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetTimer();
      }
    });
    // Not stored in any field; only its click matters, so a plain findRequiredView is enough.
    view = Utils.findRequiredView(source, R.id.change_timezone_text_view, "method 'changeTimezone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTimezone();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_timer_hours_layout, "method 'selectStartTimerTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTimerTime();
      }
    });
    // The minutes layout calls the same handler as the hours layout, so tapping either half of the
    // start time opens one selection flow.
    view = Utils.findRequiredView(source, R.id.start_timer_minutes_layout, "method 'selectStartTimerTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTimerTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_timer_hours_layout, "method 'selectStopTimerTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStopTimerTime();
      }
    });
    // Same pairing for the stop time: hours and minutes layouts both lead to selectStopTimerTime.
    view = Utils.findRequiredView(source, R.id.stop_timer_minutes_layout, "method 'selectStopTimerTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStopTimerTime();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
