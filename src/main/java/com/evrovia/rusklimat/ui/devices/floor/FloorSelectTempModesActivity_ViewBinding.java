/*
 * Connects FloorSelectTempModesActivity to its layout with ButterKnife. The constructor assigns
 * the five temperature text views to the activity's public fields. It then attaches a debounced
 * click listener to each temperature row layout, calling that row's no-argument handler, and
 * another to the confirm button. Every lookup is required, so a layout missing any of these ids
 * makes binding fail.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class FloorSelectTempModesActivity_ViewBinding implements Unbinder {

    /**
     * The quoted strings only name the field or method in the error message when a lookup fails.
     */
    public FloorSelectTempModesActivity_ViewBinding(FloorSelectTempModesActivity target, View view) {
        target.ecoTempTextView = Utils.findRequiredViewAsType(view, R.id.eco_temp_text_view, "field 'ecoTempTextView'",
                TextView.class);
        target.comfortTempTextView = Utils.findRequiredViewAsType(view, R.id.comfort_temp_text_view, "field 'comfortTempTextView'",
                TextView.class);
        target.forsageTempTextView = Utils.findRequiredViewAsType(view, R.id.forsage_temp_text_view, "field 'forsageTempTextView'",
                TextView.class);
        target.vacationTempTextView = Utils.findRequiredViewAsType(view, R.id.vacation_temp_text_view, "field 'vacationTempTextView'",
                TextView.class);
        target.antifreezeTempTextView = Utils.findRequiredViewAsType(view, R.id.antifreeze_temp_text_view, "field 'antifreezeTempTextView'",
                TextView.class);
        // The whole row layout, not the text view, is the click target. Each listener calls the
        // no-argument overload, which opens the picker rather than applying a value.
        View clickView = Utils.findRequiredView(view, R.id.eco_temp_layout, "method 'changeEcoTemp'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeEcoTemp();
            }
        });
        clickView = Utils.findRequiredView(view, R.id.comfort_temp_layout, "method 'changeComfortTemp'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeComfortTemp();
            }
        });
        clickView = Utils.findRequiredView(view, R.id.forsage_temp_layout, "method 'changeForsageTemp'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeForsageTemp();
            }
        });
        clickView = Utils.findRequiredView(view, R.id.vacation_temp_layout, "method 'changeVacationTemp'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeVacationTemp();
            }
        });
        // Routed like the mode rows, but changeAntifreezeTemp rescales the chosen value before
        // storing it.
        clickView = Utils.findRequiredView(view, R.id.antifreeze_temp_layout, "method 'changeAntifreezeTemp'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeAntifreezeTemp();
            }
        });
        // confirm sets the activity result and closes the screen.
        clickView = Utils.findRequiredView(view, R.id.confirm_button, "method 'confirm'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
