/*
 * Fills a device row holder. The parent constructor first assigns the shared root and name views.
 * This one then finds the undo and delete labels, the circular seek bar, the status label and
 * value, and the uid label by id. Every lookup is required, so the device row layout must contain
 * all six, and each view is cast to its field's type.
 */
package com.evrovia.rusklimat.ui.room;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;

import ru.rusklimat.ballu.R;

public class RoomDeviceAdapter$DeviceViewHolder_ViewBinding extends RoomDeviceAdapter$BaseViewHolder_ViewBinding {
    public RoomDeviceAdapter$DeviceViewHolder_ViewBinding(RoomDeviceAdapter.DeviceViewHolder target, View source) {
        super(target, source);
        target.undoTextView = Utils.findRequiredViewAsType(source, R.id.undo_text_view, "field 'undoTextView'", TextView.class);
        target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.delete_text_view, "field 'deleteTextView'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", CircleSeekBar.class);
        target.statusLabelTextView = Utils.findRequiredViewAsType(source, R.id.status_label_text_view, "field 'statusLabelTextView'", TextView.class);
        target.statusValueTextView = Utils.findRequiredViewAsType(source, R.id.status_value_text_view, "field 'statusValueTextView'", TextView.class);
        target.uidTextView = Utils.findRequiredViewAsType(source, R.id.uid_text_view, "field 'uidTextView'", TextView.class);
    }
}
