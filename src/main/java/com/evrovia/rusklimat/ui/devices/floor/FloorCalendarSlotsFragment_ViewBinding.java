/*
 * Connects a floor calendar slots fragment to its layout by storing eleven views in its fields and
 * hooking their events to fragment methods. The seven weekday radio buttons share one handler,
 * onWeekDayChecked, which gets the changed button and its new checked state, so the fragment tells
 * days apart by that button argument. The slots list is only stored, while the copy, clear and
 * confirm controls also get debounced click handlers. All wiring happens in the constructor, and
 * unbind undoes none of it.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class FloorCalendarSlotsFragment_ViewBinding implements Unbinder {
  public FloorCalendarSlotsFragment_ViewBinding(final FloorCalendarSlotsFragment target,
      View source) {
    View view;
    // Each weekday view is looked up once and used twice: castView checks it is a RadioButton for
    // the field, and the same view gets the check listener. That later cast to CompoundButton
    // holds whenever castView succeeded, since RadioButton extends CompoundButton. The description
    // names both field and method because both uses depend on this id.
    view = Utils.findRequiredView(source, R.id.monday_radio_button, "field 'mondayRadioButton' and method 'onWeekDayChecked'");
    target.mondayRadioButton = Utils.castView(view, R.id.monday_radio_button, "field 'mondayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Runs for both directions of a change, with p1 true when the button becomes checked and
        // false when it becomes unchecked, so the handler also sees unchecking events.
        target.onWeekDayChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuesday_radio_button, "field 'tuesdayRadioButton' and method 'onWeekDayChecked'");
    target.tuesdayRadioButton = Utils.castView(view, R.id.tuesday_radio_button, "field 'tuesdayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWeekDayChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.wednesday_radio_button, "field 'wednesdayRadioButton' and method 'onWeekDayChecked'");
    target.wednesdayRadioButton = Utils.castView(view, R.id.wednesday_radio_button, "field 'wednesdayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWeekDayChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.thursday_radio_button, "field 'thursdayRadioButton' and method 'onWeekDayChecked'");
    target.thursdayRadioButton = Utils.castView(view, R.id.thursday_radio_button, "field 'thursdayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWeekDayChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.friday_radio_button, "field 'fridayRadioButton' and method 'onWeekDayChecked'");
    target.fridayRadioButton = Utils.castView(view, R.id.friday_radio_button, "field 'fridayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWeekDayChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.saturday_radio_button, "field 'saturdayRadioButton' and method 'onWeekDayChecked'");
    target.saturdayRadioButton = Utils.castView(view, R.id.saturday_radio_button, "field 'saturdayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWeekDayChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sunday_radio_button, "field 'sundayRadioButton' and method 'onWeekDayChecked'");
    target.sundayRadioButton = Utils.castView(view, R.id.sunday_radio_button, "field 'sundayRadioButton'", RadioButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWeekDayChecked(p0, p1);
      }
    });
    // Bound as a field only; no listener is attached to the list here.
    target.calendarSlotsRecyclerView = Utils.findRequiredViewAsType(source, R.id.slots_recycler_view, "field 'calendarSlotsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.copy_days_text_view, "field 'copyDaysTextView' and method 'copyDays'");
    target.copyDaysTextView = Utils.castView(view, R.id.copy_days_text_view, "field 'copyDaysTextView'", TextView.class);
    // Clicks arriving before the posted re-enable step are dropped, and the flag is shared across
    // all debounced listeners, so one quick tap each on copy and clear runs only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyDays();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_day_text_view, "field 'clearDayTextView' and method 'clearDay'");
    target.clearDayTextView = Utils.castView(view, R.id.clear_day_text_view, "field 'clearDayTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'confirm'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
    // The shared debounce flag covers this listener too, so a confirm tap landing in the same
    // window as a copy or clear tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  /**
   * Does nothing: the fragment keeps its view fields and every listener stays attached after
   * unbinding.
   */
  @Override
  public void unbind() {
  }
}
