/*
 * Shows a dialog with two NumberPickers for hours and minutes, whose choices come from string
 * array resources, and reports the chosen numbers to a listener. show() creates the fragment only
 * when none with the same tag is attached, passes the title resource id through the arguments
 * bundle and sets the listener straight on the instance. onCreateDialog builds the pickers from
 * the arrays, and the OK button turns the selected labels back into ints.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.rusklimat.ballu.R;

public class AcTimePickerDialogFragment extends DialogFragment {
  public static final String TAG = AcTimePickerDialogFragment.class.getSimpleName();
  /**
   * Kept in a plain field rather than in the arguments, so a fragment recreated by the system has
   * no listener; the OK handler checks for null for that reason.
   */
  public OnSelectTimeListener        onSelectTimeListener;

  public static void show(FragmentManager fragmentManager, int titleResId, OnSelectTimeListener onSelectTimeListener) {
    // Skips creation when a fragment with this tag already exists, so rapid repeated calls do not
    // stack two pickers.
    if (fragmentManager.findFragmentByTag(TAG) == null) {
      AcTimePickerDialogFragment acTimePickerDialogFragment = new AcTimePickerDialogFragment();
      Bundle args = new Bundle();
      args.putInt("title", titleResId);
      acTimePickerDialogFragment.setArguments(args);
      acTimePickerDialogFragment.onSelectTimeListener = onSelectTimeListener;
      acTimePickerDialogFragment.show(fragmentManager, TAG);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View timePickerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_ac_time_picker, null);
    NumberPicker hoursNumberPicker = timePickerView.findViewById(R.id.hours_number_picker);
    NumberPicker minutesNumberPicker = timePickerView.findViewById(R.id.minutes_number_picker);

    final String[] hoursValues = getResources().getStringArray(R.array.ac_timer_hours_values);
    hoursNumberPicker.setDisplayedValues(hoursValues);
    hoursNumberPicker.setMinValue(0);
    // The picker's values are indexes 0 to length-1; setDisplayedValues maps each index to its
    // label, so a three-entry array gives indexes 0, 1 and 2.
    hoursNumberPicker.setMaxValue(hoursValues.length - 1);

    final String[] minutesValues = getResources().getStringArray(R.array.ac_timer_minutes_values);
    minutesNumberPicker.setDisplayedValues(minutesValues);
    minutesNumberPicker.setMinValue(0);
    minutesNumberPicker.setMaxValue(minutesValues.length - 1);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
    // The title resource is shown as the dialog message, not as its title.
    builder.setMessage(getArguments().getInt("title"));

    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (onSelectTimeListener != null) {
          // getValue() returns an index, which is mapped back to its label and parsed; with the
          // hours picker on index 2 the reported hours are Integer.parseInt(hoursValues[2]), and a
          // non-numeric entry would throw NumberFormatException here.
          onSelectTimeListener.onTimeSelected(Integer.parseInt(hoursValues[hoursNumberPicker.getValue()]), Integer.parseInt(minutesValues[minutesNumberPicker.getValue()]));
        }
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancel dismisses without calling the listener, so nothing is reported.
        dismiss();
      }
    });

    return builder
      .setView(timePickerView)
      .create();
  }

  public interface OnSelectTimeListener {
    void onTimeSelected(int hours, int minutes);
  }

}
