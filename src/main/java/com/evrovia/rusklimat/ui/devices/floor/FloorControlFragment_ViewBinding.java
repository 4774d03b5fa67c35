/*
 * Binds a FloorControlFragment to its inflated layout. The constructor looks up each view under
 * the given root, stores it in the matching target field, and attaches click listeners that
 * forward taps to the fragment's handler methods. Every lookup goes through ButterKnife's Utils,
 * which throws if an id is missing or the view has an unexpected type, and quotes the given
 * description in the message. So the layout must contain every id used here, and the fragment's
 * fields are only usable once this constructor has run. unbind leaves all fields and listeners in
 * place.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovia.rusklimat.ui.views.FloorModeButton;

import me.grantland.widget.AutofitTextView;

import ru.rusklimat.ballu.R;

public class FloorControlFragment_ViewBinding implements Unbinder {
  /**
   * target receives the views and callbacks, and source is the root searched for every id. Each
   * clickable view is fetched once into the local view, then cast and stored, then given its
   * listener, so the stored field and the listener always belong to the same view instance.
   */
  public FloorControlFragment_ViewBinding(final FloorControlFragment target, View source) {
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    View view;
    // The untyped lookup is used because the same view also needs a listener. castView then checks
    // that it really is an ImageButton.
    view = Utils.findRequiredView(source, R.id.turn_off_image_button, "field 'turnOffImageButton' and method 'turnOff'");
    target.turnOffImageButton = Utils.castView(view, R.id.turn_off_image_button, "field 'turnOffImageButton'", ImageButton.class);
    // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself on
    // the next main-thread pass, and that flag is shared by all such listeners. A rapid double tap
    // therefore calls turnOff once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_image_button, "field 'settingsImageButton' and method 'openSettings'");
    target.settingsImageButton = Utils.castView(view, R.id.settings_image_button, "field 'settingsImageButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSettings();
      }
    });
    // The field takes the plain View, so no type check is made for this id.
    target.tempLabelsLayout = Utils.findRequiredView(source, R.id.temp_labels_layout, "field 'tempLabelsLayout'");
    target.floorTempValueTextView = Utils.findRequiredViewAsType(source, R.id.floor_temp_value_text_view, "field 'floorTempValueTextView'", TextView.class);
    target.airTempValueTextView = Utils.findRequiredViewAsType(source, R.id.air_temp_value_text_view, "field 'airTempValueTextView'", TextView.class);
    // The layout is stored uncast, and a tap starts changeTemperature. The same handler is also
    // attached to mainModeImageView and mainContentCircleHeatingImageView below, so three views
    // lead to one action.
    view = Utils.findRequiredView(source, R.id.on_main_content_layout, "field 'onMainContentLayout' and method 'changeTemperature'");
    target.onMainContentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTemperature();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mode_image_view, "field 'mainModeImageView', method 'changeTemperature', and method 'openCalendarFromMainCircle'");
    target.mainModeImageView = Utils.castView(view, R.id.main_mode_image_view, "field 'mainModeImageView'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // One tap runs both handlers, changeTemperature first and openCalendarFromMainCircle
        // second. Swapping these calls changes the order in which the fragment reacts.
        target.changeTemperature();
        target.openCalendarFromMainCircle();
      }
    });
    target.mainTempModeTextView = Utils.findRequiredViewAsType(source, R.id.main_temp_mode_text_view, "field 'mainTempModeTextView'", AutofitTextView.class);
    // A tap on the eco layout goes to changeEcoTemperature, not changeTemperature.
    view = Utils.findRequiredView(source, R.id.on_main_content_mode_eco_layout, "field 'onMainContentModeEcoLayout' and method 'changeEcoTemperature'");
    target.onMainContentModeEcoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeEcoTemperature();
      }
    });
    // The view is only checked for presence; it is not stored on the target.
    Utils.findRequiredViewAsType(source, R.id.main_mode_eco_image_view, "field 'mainModeEcoImageView'", ImageView.class);
    target.mainTempModeEcoTextView = Utils.findRequiredViewAsType(source, R.id.main_temp_mode_eco_text_view, "field 'mainTempModeEcoTextView'", AutofitTextView.class);
    target.mainContentCircleImageView = Utils.findRequiredViewAsType(source, R.id.main_content_circle_image_view, "field 'mainContentCircleImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_content_circle_heating_image_view, "field 'mainContentCircleHeatingImageView' and method 'changeTemperature'");
    target.mainContentCircleHeatingImageView = Utils.castView(view, R.id.main_content_circle_heating_image_view, "field 'mainContentCircleHeatingImageView'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTemperature();
      }
    });
    // This off-state layout is the only view here wired to turnOn, the counterpart of
    // turnOffImageButton's turnOff.
    view = Utils.findRequiredView(source, R.id.off_main_content_layout, "field 'offMainContentLayout' and method 'turnOn'");
    target.offMainContentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnOn();
      }
    });
    // The error and mode views from here to the end are only looked up and stored. This class
    // attaches no click handling to them.
    target.errorMainContentLayout = Utils.findRequiredView(source, R.id.error_main_content_layout, "field 'errorMainContentLayout'");
    target.errorCodeTextView = Utils.findRequiredViewAsType(source, R.id.error_code_text_view, "field 'errorCodeTextView'", TextView.class);
    target.errorShortDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.error_short_description_text_view, "field 'errorShortDescriptionTextView'", TextView.class);
    target.errorLongDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.error_long_description_text_view, "field 'errorLongDescriptionTextView'", TextView.class);
    target.modesLayout = Utils.findRequiredView(source, R.id.modes_layout, "field 'modesLayout'");
    // All four mode buttons must be FloorModeButton instances in the layout, or the typed lookup
    // throws.
    target.ecoButton = Utils.findRequiredViewAsType(source, R.id.eco_button, "field 'ecoButton'", FloorModeButton.class);
    target.comfortButton = Utils.findRequiredViewAsType(source, R.id.comfort_button, "field 'comfortButton'", FloorModeButton.class);
    target.forsageButton = Utils.findRequiredViewAsType(source, R.id.forsage_button, "field 'forsageButton'", FloorModeButton.class);
    target.calendarButton = Utils.findRequiredViewAsType(source, R.id.calendar_button, "field 'calendarButton'", FloorModeButton.class);
  }

  @Override
  public void unbind() {
  }
}
