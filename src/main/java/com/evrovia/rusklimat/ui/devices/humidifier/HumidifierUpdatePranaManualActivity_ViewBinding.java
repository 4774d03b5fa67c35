/*
 * Connects HumidifierUpdatePranaManualActivity to its layout through ButterKnife. The constructor
 * looks up the five wheel views by id, assigns them to the activity's public fields and attaches a
 * debounced click listener to the submit button that calls submit. unbind reverses this by
 * clearing the fields and the listener, and it may be called only once.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;

import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class HumidifierUpdatePranaManualActivity_ViewBinding implements Unbinder {
    private HumidifierUpdatePranaManualActivity target;
    /**
     * Kept so unbind can remove the click listener installed on this view.
     */
    private View submitButtonView;

    public HumidifierUpdatePranaManualActivity_ViewBinding(final HumidifierUpdatePranaManualActivity target,
                                                        View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.breathLengthWheelView = Utils.findRequiredViewAsType(source, R.id.breath_length_wheel_view, "field 'breathLengthWheelView'", WheelHorizontalView.class);
        target.breathWheelView = Utils.findRequiredViewAsType(source, R.id.breath_wheel_view, "field 'breathWheelView'", WheelHorizontalView.class);
        target.breathDelayWheelView = Utils.findRequiredViewAsType(source, R.id.breath_delay_wheel_view, "field 'breathDelayWheelView'", WheelHorizontalView.class);
        target.exhalationWheelView = Utils.findRequiredViewAsType(source, R.id.exhalation_wheel_view, "field 'exhalationWheelView'", WheelHorizontalView.class);
        target.exhalationDelayWheelView = Utils.findRequiredViewAsType(source, R.id.exhalation_delay_wheel_view, "field 'exhalationDelayWheelView'", WheelHorizontalView.class);
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'submit'");
        submitButtonView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap does not run submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        HumidifierUpdatePranaManualActivity target = this.target;
        // A second unbind call fails here, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.breathLengthWheelView = null;
        target.breathWheelView = null;
        target.breathDelayWheelView = null;
        target.exhalationWheelView = null;
        target.exhalationDelayWheelView = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
