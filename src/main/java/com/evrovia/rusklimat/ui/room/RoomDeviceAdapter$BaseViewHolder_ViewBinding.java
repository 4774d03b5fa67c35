/*
 * Finds the row root and name text views that room and device rows share and assigns them to the
 * holder's fields. Both lookups are required, so a layout missing either id fails at bind time.
 */
package com.evrovia.rusklimat.ui.room;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class RoomDeviceAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    public RoomDeviceAdapter$BaseViewHolder_ViewBinding(RoomDeviceAdapter.BaseViewHolder target, View source) {
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
