/*
 * Assigns the fragment's devicesRecyclerView from the inflated view by id and clears it again on
 * unbind. The lookup throws if the id is missing or the view is not a RecyclerView, and a second
 * unbind throws IllegalStateException.
 */
package com.evrovia.rusklimat.ui.devices.unregister;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class ControlUnregisterDevicesFragment_ViewBinding implements Unbinder {
    private ControlUnregisterDevicesFragment target;

    public ControlUnregisterDevicesFragment_ViewBinding(ControlUnregisterDevicesFragment target, View source) {
        this.target = target;

        target.devicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.devices_recycler_view, "field 'devicesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ControlUnregisterDevicesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.devicesRecyclerView = null;
    }
}
