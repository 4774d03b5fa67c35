/*
 * Butter Knife binder that assigns AcControlButton's icon and label fields by view id. A missing
 * id or wrong view type makes the lookup fail with an error that names the field. unbind does
 * nothing, so the fields keep their references.
 */
package com.evrovia.rusklimat.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class AcControlButton_ViewBinding implements Unbinder {
  public AcControlButton_ViewBinding(AcControlButton target, View source) {
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'iconImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label_text_view, "field 'labelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
