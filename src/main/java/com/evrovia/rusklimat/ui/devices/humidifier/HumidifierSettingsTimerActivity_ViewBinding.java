/*
 * Binds both time pickers of the timer screen to the activity's fields and sends debounced
 * submit-button taps to submit. A missing id throws with the quoted field or method name.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class HumidifierSettingsTimerActivity_ViewBinding implements Unbinder {

    public HumidifierSettingsTimerActivity_ViewBinding(HumidifierSettingsTimerActivity binding, View view) {
        binding.startTimePicker = Utils.findRequiredViewAsType(view, R.id.start_time_picker, "field 'startTimePicker'", TimePicker.class);
        binding.stopTimePicker = Utils.findRequiredViewAsType(view, R.id.stop_time_picker, "field 'stopTimePicker'", TimePicker.class);
        Utils.findRequiredView(view, R.id.submit_button, "method 'submit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                binding.submit();
            }
        });
    }

    /**
     * Nothing is cleared; the click listener stays attached to the button.
     */
    public void unbind() {}

}
