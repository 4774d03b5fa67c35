/*
 * Connects the alarm screen's time picker and interval wheel to the activity's fields, and routes
 * submit-button taps to submit. Each lookup throws with the quoted name if the layout lacks the
 * id.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;
import android.widget.TimePicker;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class HumidifierSettingsAlarmActivity_ViewBinding implements Unbinder {

    public HumidifierSettingsAlarmActivity_ViewBinding(HumidifierSettingsAlarmActivity target, View source) {
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.timer_picker, "field 'timePicker'", TimePicker.class);
        target.intervalWheelView = Utils.findRequiredViewAsType(source, R.id.interval_wheel_view, "field 'intervalWheelView'", WheelHorizontalView.class);
        // Debounced, so a quick double tap calls submit once.
        Utils.findRequiredView(source, R.id.submit_button, "method 'submit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    /**
     * Releases nothing; the click listener stays attached.
     */
    public void unbind() {}

}
