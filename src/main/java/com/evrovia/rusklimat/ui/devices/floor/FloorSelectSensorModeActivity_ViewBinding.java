/*
 * Binds FloorSelectSensorModeActivity to its layout. It stores the required items_recycler_view
 * and routes debounced confirm_button taps to confirm. A missing id or wrong view type throws
 * during binding, and the description strings appear in that error.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.rusklimat.ballu.R;

public class FloorSelectSensorModeActivity_ViewBinding implements Unbinder {
  public FloorSelectSensorModeActivity_ViewBinding(final FloorSelectSensorModeActivity target,
      View source) {
    target.itemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.items_recycler_view, "field 'itemsRecyclerView'", RecyclerView.class);
    Utils.findRequiredView(source, R.id.confirm_button, "method 'confirm'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.confirm();
          }
        });
  }

  @Override
  public void unbind() {
  }
}
