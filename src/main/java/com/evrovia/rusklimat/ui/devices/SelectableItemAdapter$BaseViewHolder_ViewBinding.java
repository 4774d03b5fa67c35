/*
 * Binds the rootView field of SelectableItemAdapter.BaseViewHolder to R.id.root_view. The
 * selectable holder bindings extend this class, so each of them sets rootView first.
 */
package com.evrovia.rusklimat.ui.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class SelectableItemAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  public SelectableItemAdapter$BaseViewHolder_ViewBinding(SelectableItemAdapter.BaseViewHolder target,
      View source) {
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
  }
}
