/*
 * Binds BaseControlSeekBarDeviceFragment's slidingUpPanelLayout by finding R.id.sliding_layout in
 * the source view, and throws if that view is missing or is not a SlidingUpPanelLayout.
 */
package com.evrovia.rusklimat.ui.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.rusklimat.ballu.R;

public class BaseControlSeekBarDeviceFragment_ViewBinding implements Unbinder {
  public BaseControlSeekBarDeviceFragment_ViewBinding(BaseControlSeekBarDeviceFragment target,
      View source) {
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
  }

  @Override
  public void unbind() {
  }
}
