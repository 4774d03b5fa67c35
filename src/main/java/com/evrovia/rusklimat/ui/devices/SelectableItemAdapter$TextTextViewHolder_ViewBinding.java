/*
 * Extends the selectable holder binding, so rootView and stateNameTextView are bound before
 * nameTextView is looked up under R.id.name_text_view as a TextView.
 */
package com.evrovia.rusklimat.ui.devices;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class SelectableItemAdapter$TextTextViewHolder_ViewBinding extends SelectableItemAdapter$BaseSelectableViewHolder_ViewBinding {
  public SelectableItemAdapter$TextTextViewHolder_ViewBinding(
      SelectableItemAdapter.TextTextViewHolder target, View source) {
    super(target, source);

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
  }
}
