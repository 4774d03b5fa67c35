/*
 * Forwards the temperature chosen in a number picker dialog to the floor control fragment, which
 * applies it through updateSetTemp with the value unchanged.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import com.evrovia.rusklimat.ui.dialogs.NumberPickerDialogFragment;

public final class FloorControlSetTempListener implements NumberPickerDialogFragment.OnNumberSelectListener {
    private final FloorControlFragment fragment;

    public FloorControlSetTempListener(FloorControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNumberSelected(float number) {
        this.fragment.updateSetTemp(number);
    }
}
