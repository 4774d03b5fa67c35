/*
 * Fills a room row holder. After the parent assigns the shared root and name views, it finds the
 * image that deletes the room, which the room row layout must contain.
 */
package com.evrovia.rusklimat.ui.room;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class RoomDeviceAdapter$RoomViewHolder_ViewBinding extends RoomDeviceAdapter$BaseViewHolder_ViewBinding {
    public RoomDeviceAdapter$RoomViewHolder_ViewBinding(RoomDeviceAdapter.RoomViewHolder target, View source) {
        super(target, source);
        target.deleteRoomImageView = Utils.findRequiredViewAsType(source, R.id.delete_image_button, "field 'deleteRoomImageView'", ImageView.class);
    }
}
