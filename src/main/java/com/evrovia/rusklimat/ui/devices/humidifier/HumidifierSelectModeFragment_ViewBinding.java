/*
 * Binds the modes GridView from the fragment's root view into modesGridView. It throws if the id
 * is missing or is not a GridView, and unbinding does nothing.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class HumidifierSelectModeFragment_ViewBinding implements Unbinder {
    public HumidifierSelectModeFragment_ViewBinding(HumidifierSelectModeFragment target, View source) {
        target.modesGridView = Utils.findRequiredViewAsType(source, R.id.modes_grid_view, "field 'modesGridView'", GridView.class);
    }

    @Override
    public void unbind() {

    }
}
