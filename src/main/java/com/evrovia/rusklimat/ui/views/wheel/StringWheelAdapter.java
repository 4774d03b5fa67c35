/*
 * Feeds a fixed String array to a spinner-wheel widget: the item count is the array length and the
 * item text is the element at the given index.
 */
package com.evrovia.rusklimat.ui.views.wheel;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class StringWheelAdapter extends AbstractWheelTextAdapter {

    public String[] valuesArray;

    public StringWheelAdapter(Context context, String[] valuesArray) {
        super(context);
        this.valuesArray = valuesArray;
    }

    @Override
    public CharSequence getItemText(int index) {
        // There is no bounds check, so an index outside 0..length-1 throws.
        return valuesArray[index];
    }

    @Override
    public int getItemsCount() {
        return valuesArray.length;
    }

}
