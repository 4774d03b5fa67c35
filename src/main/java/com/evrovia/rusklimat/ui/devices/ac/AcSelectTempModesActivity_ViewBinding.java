/*
 * Binds the three temperature pickers to activity fields and wires seven buttons: each mode's left
 * arrow calls its decrement method, each right arrow calls its increment method, and the confirm
 * button calls confirm(). unbind() clears the picker fields and throws if called a second time.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovia.rusklimat.ui.views.HorizontalPicker;

import ru.rusklimat.ballu.R;

public class AcSelectTempModesActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind() can null the picker fields; set to null once unbinding is done.
     */
    private AcSelectTempModesActivity target;

    public AcSelectTempModesActivity_ViewBinding(final AcSelectTempModesActivity target, View source) {
        this.target = target;
        // Throws IllegalStateException if the picker id is missing from the layout or the view is
        // not a HorizontalPicker.
        target.coolHorizontalPicker = Utils.findRequiredViewAsType(source, R.id.cool_horizontal_picker, "field " +
                "'coolHorizontalPicker'", HorizontalPicker.class);
        target.dryHorizontalPicker = Utils.findRequiredViewAsType(source, R.id.dry_horizontal_picker,
                "field 'dryHorizontalPicker'", HorizontalPicker.class);
        target.heatHorizontalPicker = Utils.findRequiredViewAsType(source, R.id.heat_horizontal_picker,
                "field 'heatHorizontalPicker'", HorizontalPicker.class);
        // The same local variable is reused for each button, since after the listener is set only
        // that listener needs the view.
        View view = Utils.findRequiredView(source, R.id.cool_picker_arrow_left_image_button, "method " +
                "'decrementCool'");
        // Debounced, so rapid double taps on an arrow step the picker once per handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.decrementCool();
            }
        });
        // The right arrow moves the selection toward higher indexes.
        view = Utils.findRequiredView(source, R.id.cool_picker_arrow_right_image_button, "method 'incrementCool'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.incrementCool();
            }
        });
        view = Utils.findRequiredView(source, R.id.dry_picker_arrow_left_image_button, "method 'decrementDry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.decrementDry();
            }
        });
        view = Utils.findRequiredView(source, R.id.dry_picker_arrow_right_image_button, "method 'incrementDry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.incrementDry();
            }
        });
        view = Utils.findRequiredView(source, R.id.heat_picker_arrow_left_image_button, "method 'decrementHeat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.decrementHeat();
            }
        });
        view = Utils.findRequiredView(source, R.id.heat_picker_arrow_right_image_button, "method 'incrementHeat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.incrementHeat();
            }
        });
        // The confirm button has no field; it is bound only to trigger sending and closing.
        view = Utils.findRequiredView(source, R.id.confirm_button, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        AcSelectTempModesActivity target = this.target;
        // A second unbind() fails here because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are nulled; the click listeners on the arrow and confirm buttons remain
        // attached.
        target.coolHorizontalPicker = null;
        target.dryHorizontalPicker = null;
        target.heatHorizontalPicker = null;
    }
}
