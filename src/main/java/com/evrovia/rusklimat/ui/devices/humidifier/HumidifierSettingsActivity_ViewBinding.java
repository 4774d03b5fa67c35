/*
 * Wires the settings screen's views to its activity. It assigns the lock switch to the activity's
 * field and installs a check listener that turns switch changes into remote-lock updates. It then
 * attaches click handlers that route each settings row to the matching open method. Every lookup
 * goes through findRequiredView, which throws with the quoted field or method name if the layout
 * lacks that id.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;

import ru.rusklimat.ballu.R;

public class HumidifierSettingsActivity_ViewBinding implements Unbinder {

    public HumidifierSettingsActivity_ViewBinding(HumidifierSettingsActivity target, View source) {
        // The description strings name the field, and the lock method, in the error raised when
        // the lookup or the SwitchMaterial cast fails.
        target.lockSwitch = Utils.castView(
                Utils.findRequiredView(source, R.id.lock_switch, "field 'lockSwitch' and method 'lock'"),
                R.id.lock_switch,
                "field 'lockSwitch'",
                SwitchMaterial.class
        );
        ((CompoundButton) target.lockSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                BaseHumidifierUpdateActivity activity = (BaseHumidifierUpdateActivity) target;
                // With no reported lock state nothing is sent, so toggling the switch before the
                // state is known does not reach the device.
                if (activity.humidifier.getRemoteLock() != null) {
                    State state = ((checked) ? (State.ON) : (State.OFF));
                    // Only a real difference is sent. When updateUI sets the switch to match the
                    // device, this listener still fires, but the new state equals the reported one
                    // and no update goes out.
                    if (!state.equals(activity.humidifier.getRemoteLock())) {
                        activity.updateParams(new HumidifierDeviceParams.Builder().setRemoteLock(state).build());
                    }
                }
            }
        });
        // The debouncing listener ignores a tap that arrives before the previous click has been
        // re-enabled on the main thread, so one quick double tap opens one dialog.
        Utils.findRequiredView(source, R.id.led_brightness_text_view, "method 'openLedBrightnessSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLedBrightnessSettings();
            }
        });
        Utils.findRequiredView(source, R.id.led_mode_text_view, "method 'openLedModeSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLedModeSettings();
            }
        });
        Utils.findRequiredView(source, R.id.led_up_down_text_view, "method 'openLedTopBottomSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLedTopBottomSettings();
            }
        });
        Utils.findRequiredView(source, R.id.led_duration_text_view, "method 'openLedDurationSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLedDurationSettings();
            }
        });
        Utils.findRequiredView(source, R.id.led_changing_time_text_view, "method 'openLedChangingTimeSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLedChangingTimeSettings();
            }
        });
        // The time row opens a dialog in place, while the alarm and timer rows below start
        // separate screens.
        Utils.findRequiredView(source, R.id.time_text_view, "method 'openTimeSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTimeSettings();
            }
        });
        Utils.findRequiredView(source, R.id.time_alarm_text_view, "method 'openTimeAlarmSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTimeAlarmSettings();
            }
        });
        Utils.findRequiredView(source, R.id.time_timer_text_view, "method 'openTimeTimerSettings'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTimeTimerSettings();
            }
        });
    }

    /**
     * Releases nothing; the listeners stay attached to the views.
     */
    public void unbind() {}

}
