/*
 * Binds the name text view of a floor-property row holder by id, failing if it is absent or not a
 * TextView; unbind leaves the field set.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class BaseFloorPropertiesAdapter$ViewHolder_ViewBinding implements Unbinder {
   public BaseFloorPropertiesAdapter$ViewHolder_ViewBinding(BaseFloorPropertiesAdapter.ViewHolder target, View source) {
      target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
   }

   public void unbind() {
   }
}
