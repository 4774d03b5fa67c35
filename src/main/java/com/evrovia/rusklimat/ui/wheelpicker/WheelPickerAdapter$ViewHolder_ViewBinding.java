/*
 * Binds the row's R.id.value_text_view as an AutofitTextView into the holder's valueTextView
 * field.
 */
package com.evrovia.rusklimat.ui.wheelpicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import ru.rusklimat.ballu.R;

public class WheelPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WheelPickerAdapter$ViewHolder_ViewBinding(WheelPickerAdapter.ViewHolder target, View source) {
        // Throws, naming the field, if the view is missing or has another type.
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_text_view, "field 'valueTextView'", AutofitTextView.class);
    }

    @Override
    public void unbind() {
    }
}
