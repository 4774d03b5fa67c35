/*
 * Extends the selectable holder binding, so rootView and stateNameTextView are bound before
 * iconImageView is looked up under R.id.icon_image_view as an ImageView.
 */
package com.evrovia.rusklimat.ui.devices;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class SelectableItemAdapter$TextImageViewHolder_ViewBinding extends SelectableItemAdapter$BaseSelectableViewHolder_ViewBinding {
  public SelectableItemAdapter$TextImageViewHolder_ViewBinding(
      SelectableItemAdapter.TextImageViewHolder target, View source) {
    super(target, source);

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'iconImageView'", ImageView.class);
  }
}
