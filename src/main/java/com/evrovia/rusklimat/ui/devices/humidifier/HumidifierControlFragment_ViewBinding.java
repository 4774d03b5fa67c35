/*
 * Wires every view the humidifier control fragment uses into the fragment's fields, starting from
 * one root view, and attaches its click handlers. The views fall into three groups: the on and off
 * layouts, the shared header controls, and a prana group with breathing-phase texts and an
 * exercise-time wheel. Plain fields are looked up and type-checked in one step. Clickable views
 * are looked up first, cast, and then given a debounced listener that calls a fragment method.
 * Every lookup is required, so the fragment layout must hold every id used here or construction
 * fails at the first missing one.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovia.rusklimat.ui.views.HumidifierSpeedButton;

import ru.rusklimat.ballu.R;

public class HumidifierControlFragment_ViewBinding implements Unbinder {
    /**
     * Ids are searched under source. Description strings such as field 'onRelativeLayout' appear
     * in the exception message when a lookup fails.
     */
    public HumidifierControlFragment_ViewBinding(HumidifierControlFragment target, View source) {
        target.onRelativeLayout = Utils.findRequiredViewAsType(source, R.id.on_layout, "field 'onRelativeLayout'", RelativeLayout.class);
        target.offRelativeLayout = Utils.findRequiredViewAsType(source, R.id.off_layout, "field 'offRelativeLayout'", RelativeLayout.class);
        target.pranaRelativeLayout = Utils.findRequiredViewAsType(source, R.id.prana_layout, "field 'pranaRelativeLayout'", RelativeLayout.class);
        // Holder reused for views that need both a field and a listener. The same reference is
        // cast into the field and then given its click handler.
        View view;
        // Fetched as a plain View first because setOnClickListener is called on it after the typed
        // cast.
        view = Utils.findRequiredView(source, R.id.settings_image_button, "field 'settingsImageButton' and method 'openSettings'");
        target.settingsImageButton = Utils.castView(view, R.id.settings_image_button, "field 'settingsImageButton'", ImageButton.class);
        // The debouncing listener drops a click while an earlier click from any debounced view is
        // still waiting for its re-enable post on the main thread. Rapid taps therefore call
        // openSettings once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSettings();
            }
        });
        // Same lookup, cast and listen sequence for the lock button, routed to lock().
        view = Utils.findRequiredView(source, R.id.lock_image_button, "field 'lockImageButton' and method 'lock'");
        target.lockImageButton = Utils.castView(view, R.id.lock_image_button, "field 'lockImageButton'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lock();
            }
        });
        // The field named speedButton is bound to the power_button id as a HumidifierSpeedButton.
        // The cast fails if the layout declares another view class there.
        target.speedButton = Utils.findRequiredViewAsType(source, R.id.power_button, "field 'speedButton'", HumidifierSpeedButton.class);
        target.roomNameTextView = Utils.findRequiredViewAsType(source, R.id.room_name_text_view, "field 'roomNameTextView'", TextView.class);
        target.deviceNameTextView = Utils.findRequiredViewAsType(source, R.id.device_name_text_view, "field 'deviceNameTextView'", TextView.class);
        // The on and off layouts each have their own current-humidity text, bound to separate
        // fields.
        target.onCurrentHumValueTextView = Utils.findRequiredViewAsType(source, R.id.on_current_hum_value_text_view, "field 'onCurrentHumValueTextView'", TextView.class);
        target.offCurrentHumValueTextView = Utils.findRequiredViewAsType(source, R.id.off_current_hum_value_text_view, "field 'offCurrentHumValueTextView'", TextView.class);
        target.offCurrentTempValueTextView = Utils.findRequiredViewAsType(source, R.id.off_current_temp_value_text_view, "field 'offCurrentTempValueTextView'", TextView.class);
        target.tempValueTextView = Utils.findRequiredViewAsType(source, R.id.temp_value_text_view, "field 'tempValueTextView'", TextView.class);
        target.gotGoalHumLabelTextView = Utils.findRequiredViewAsType(source, R.id.got_goal_hum_label_text_view, "field 'gotGoalHumLabelTextView'", TextView.class);
        target.noWaterLabelTextView = Utils.findRequiredViewAsType(source, R.id.no_water_label_text_view, "field 'noWaterLabelTextView'", TextView.class);
        // Taps on the mode text in the normal layout call changeMode.
        view = Utils.findRequiredView(source, R.id.mode_text_view, "field 'modeTextView' and method 'changeMode'");
        target.modeTextView = Utils.castView(view, R.id.mode_text_view, "field 'modeTextView'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeMode();
            }
        });
        target.controlsGridView = Utils.findRequiredViewAsType(source, R.id.controls_grid_view, "field 'controlsGridView'", GridView.class);
        target.valueWheelLayout = Utils.findRequiredViewAsType(source, R.id.value_wheel_layout, "field 'valueWheelLayout'", RelativeLayout.class);
        target.meditationTimeLabelTextView = Utils.findRequiredViewAsType(source, R.id.meditation_time_label_text_view, "field 'meditationTimeLabelTextView'", TextView.class);
        target.valueArrowLeftImageButton = Utils.findRequiredViewAsType(source, R.id.value_wheel_arrow_left_image_button, "field 'valueArrowLeftImageButton'", ImageButton.class);
        // The value wheel comes from the antistatic spinnerwheel library. Its arrow buttons are
        // bound as fields only and get no listener here, so any arrow handling is set up by the
        // fragment.
        target.valueWheelView = Utils.findRequiredViewAsType(source, R.id.value_wheel_view, "field 'valueWheelView'", WheelHorizontalView.class);
        target.valueArrowRightImageButton = Utils.findRequiredViewAsType(source, R.id.value_wheel_arrow_right_image_button, "field 'valueArrowRightImageButton'", ImageButton.class);
        // Prana texts are bound as two sets of four values: breath, breath delay, exhalation and
        // exhalation delay. The second set repeats these four with "multiply" in the id.
        target.pranaPhaseLengthTextView = Utils.findRequiredViewAsType(source, R.id.prana_phase_length_text_view, "field 'pranaPhaseLengthTextView'", TextView.class);
        target.pranaBreathTextView = Utils.findRequiredViewAsType(source, R.id.prana_breath_value_text_view, "field 'pranaBreathTextView'", TextView.class);
        target.pranaBreathDelayTextView = Utils.findRequiredViewAsType(source, R.id.prana_breath_delay_value_text_view, "field 'pranaBreathDelayTextView'", TextView.class);
        target.pranaExhalationTextView = Utils.findRequiredViewAsType(source, R.id.prana_exhalation_value_text_view, "field 'pranaExhalationTextView'", TextView.class);
        target.pranaExhalationDelayTextView = Utils.findRequiredViewAsType(source, R.id.prana_exhalation_delay_value_text_view, "field 'pranaExhalationDelayTextView'", TextView.class);
        target.pranaAutoMultiplyTextView = Utils.findRequiredViewAsType(source, R.id.prana_auto_multiply_label_text_view, "field 'pranaAutoMultiplyTextView'", TextView.class);
        target.pranaMultiplyBreathTextView = Utils.findRequiredViewAsType(source, R.id.prana_multiply_breath_value_text_view, "field 'pranaMultiplyBreathTextView'", TextView.class);
        target.pranaMultiplyBreathDelayTextView = Utils.findRequiredViewAsType(source, R.id.prana_multiply_breath_delay_value_text_view, "field 'pranaMultiplyBreathDelayTextView'", TextView.class);
        target.pranaMultiplyExhalationTextView = Utils.findRequiredViewAsType(source, R.id.prana_multiply_exhalation_value_text_view, "field 'pranaMultiplyExhalationTextView'", TextView.class);
        target.pranaMultiplyExhalationDelayTextView = Utils.findRequiredViewAsType(source, R.id.prana_multiply_exhalation_delay_value_text_view, "field 'pranaMultiplyExhalationDelayTextView'", TextView.class);
        target.pranaGotGoalHumLabelTextView = Utils.findRequiredViewAsType(source, R.id.prana_got_goal_hum_label_text_view, "field 'pranaGotGoalHumLabelTextView'", TextView.class);
        target.pranaNoWaterLabelTextView = Utils.findRequiredViewAsType(source, R.id.prana_no_water_label_text_view, "field 'pranaNoWaterLabelTextView'", TextView.class);
        // The prana mode text calls the same changeMode as modeTextView, so one handler serves
        // both layouts.
        view = Utils.findRequiredView(source, R.id.prana_mode_text_view, "field 'pranaModeTextView' and method 'changeMode'");
        target.pranaModeTextView = Utils.castView(view, R.id.prana_mode_text_view, "field 'pranaModeTextView'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeMode();
            }
        });
        // The exercise-time wheel works like the value wheel: its arrows are bound without
        // listeners.
        target.pranaExerciseTimeWheelLayout = Utils.findRequiredViewAsType(source, R.id.prana_exercise_time_wheel_layout, "field 'pranaExerciseTimeWheelLayout'", RelativeLayout.class);
        target.pranaExerciseArrowLeftImageButton = Utils.findRequiredViewAsType(source, R.id.prana_exercise_wheel_arrow_left_image_button, "field 'pranaExerciseArrowLeftImageButton'", ImageButton.class);
        target.pranaExerciseTimeWheelView = Utils.findRequiredViewAsType(source, R.id.prana_exercise_time_wheel_view, "field 'pranaExerciseTimeWheelView'", WheelHorizontalView.class);
        target.pranaExerciseArrowRightImageButton = Utils.findRequiredViewAsType(source, R.id.prana_exercise_wheel_arrow_right_image_button, "field 'pranaExerciseArrowRightImageButton'", ImageButton.class);
        // Taps on this button call changeManualProgram.
        view = Utils.findRequiredView(source, R.id.prana_manual_change_program_button, "field 'pranaManualChangeProgramButton' and method 'changeManualProgram'");
        target.pranaManualChangeProgramButton = Utils.castView(view, R.id.prana_manual_change_program_button, "field 'pranaManualChangeProgramButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeManualProgram();
            }
        });
        // The turn-off button is used only for its click, so no field receives it. The lookup
        // still fails if the id is absent.
        view = Utils.findRequiredView(source, R.id.turn_off_image_button, "method 'turnOff'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnOff();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
