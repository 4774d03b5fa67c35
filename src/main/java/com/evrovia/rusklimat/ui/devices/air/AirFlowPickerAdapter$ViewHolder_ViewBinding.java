/*
 * Fills an AirFlowPickerAdapter.ViewHolder's icon and name fields by looking up each view by id in
 * the inflated row and casting it to the field's type.
 */
package com.evrovia.rusklimat.ui.devices.air;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import ru.rusklimat.ballu.R;

public class AirFlowPickerAdapter$ViewHolder_ViewBinding implements Unbinder {

    public AirFlowPickerAdapter$ViewHolder_ViewBinding(AirFlowPickerAdapter.ViewHolder target, View source) {
        // findRequiredViewAsType throws, naming the field, if the row lacks this id or the view is
        // of another type.
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'iconImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", AutofitTextView.class);
    }

    @Override
    public void unbind() {

    }
}
