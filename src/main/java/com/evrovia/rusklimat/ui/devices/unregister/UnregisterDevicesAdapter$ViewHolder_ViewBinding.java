/*
 * Fills the five view fields of an UnregisterDevicesAdapter row holder from its item view by id,
 * and nulls them again on unbind. Each lookup throws if the id is missing from the row layout or
 * the view has the wrong type. A second unbind throws IllegalStateException because target is
 * already cleared.
 */
package com.evrovia.rusklimat.ui.devices.unregister;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class UnregisterDevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UnregisterDevicesAdapter.ViewHolder target;

    public UnregisterDevicesAdapter$ViewHolder_ViewBinding(UnregisterDevicesAdapter.ViewHolder target, View source) {
        this.target = target;

        // rootView receives the child with id root_view here; the ViewHolder constructor then
        // overwrites it with the item view itself.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.delete_text_view, "field 'deleteTextView'", TextView.class);
        target.undoTextView = Utils.findRequiredViewAsType(source, R.id.undo_text_view, "field 'undoTextView'", TextView.class);
        target.roomTextView = Utils.findRequiredViewAsType(source, R.id.room_text_view, "field 'roomTextView'", TextView.class);
        target.macTextView = Utils.findRequiredViewAsType(source, R.id.mac_text_view, "field 'macTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        UnregisterDevicesAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.deleteTextView = null;
        target.undoTextView = null;
        target.roomTextView = null;
        target.macTextView = null;
    }
}
