/*
 * Binds BaseSelectableViewHolder's stateNameTextView from R.id.state_name_text_view after the
 * superclass constructor has bound rootView, so both fields are set once construction finishes; a
 * missing or wrongly typed view throws.
 */
package com.evrovia.rusklimat.ui.devices;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class SelectableItemAdapter$BaseSelectableViewHolder_ViewBinding extends SelectableItemAdapter$BaseViewHolder_ViewBinding {
  public SelectableItemAdapter$BaseSelectableViewHolder_ViewBinding(
      SelectableItemAdapter.BaseSelectableViewHolder target, View source) {
    super(target, source);

    target.stateNameTextView = Utils.findRequiredViewAsType(source, R.id.state_name_text_view, "field 'stateNameTextView'", TextView.class);
  }
}
