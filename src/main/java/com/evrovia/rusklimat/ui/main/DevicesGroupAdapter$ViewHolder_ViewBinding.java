/*
 * Connects a device-group row's view fields to the views in its inflated layout, and later
 * releases them. The constructor looks up each view by id under the given root and stores it
 * straight into the holder's public fields; unbind clears the same fields and may run only once
 * per binding.
 */
package com.evrovia.rusklimat.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;

import ru.rusklimat.ballu.R;

public class DevicesGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DevicesGroupAdapter.ViewHolder target;

  public DevicesGroupAdapter$ViewHolder_ViewBinding(DevicesGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must hold all seven ids.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.averageTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.average_temperature_text_view, "field 'averageTemperatureTextView'", TextView.class);
    target.additionLabelTextView = Utils.findRequiredViewAsType(source, R.id.addition_label_text_view, "field 'additionLabelTextView'", TextView.class);
    target.deviceOffTextView = Utils.findRequiredViewAsType(source, R.id.device_off_text_view, "field 'deviceOffTextView'", TextView.class);
    // The seek bar layout is kept as a plain View with no type check; the adapter only shows or
    // hides it.
    target.seekBarView = Utils.findRequiredView(source, R.id.seek_bar_layout, "field 'seekBarView'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", CircleSeekBar.class);
    target.warningImageView = Utils.findRequiredViewAsType(source, R.id.warning_image_view, "field 'warningImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DevicesGroupAdapter.ViewHolder target = this.target;
    // A second call throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.averageTemperatureTextView = null;
    target.additionLabelTextView = null;
    target.deviceOffTextView = null;
    target.seekBarView = null;
    target.seekBar = null;
    target.warningImageView = null;
  }
}
