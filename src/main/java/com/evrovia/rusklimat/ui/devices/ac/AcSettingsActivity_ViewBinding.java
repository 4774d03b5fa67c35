/*
 * Connects three text rows in the settings layout to AcSettingsActivity's navigation methods
 * through debounced click listeners. It keeps no reference to the activity, so unbind() has
 * nothing to clear.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class AcSettingsActivity_ViewBinding implements Unbinder {
    public AcSettingsActivity_ViewBinding(final AcSettingsActivity target, View source) {
        // Throws IllegalStateException if the row is missing from the layout, and names the target
        // method in the error message.
        View view = Utils.findRequiredView(source, R.id.temp_modes_text_view, "method 'openTempModesSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openTempModesSettings();
            }
        });
        // The timer row opens the timer settings screen through the activity's method.
        view = Utils.findRequiredView(source, R.id.timer_text_view, "method 'openTimerSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openTimerSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_text_view, "method 'openTimeSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openTimeSettings();
            }
        });
    }

    /**
     * Empty because no fields were bound; the click listeners stay on the views.
     */
    @Override
    public void unbind() {
    }
}
