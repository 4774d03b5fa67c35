/*
 * Binds the control fragment's view fields to the views found under a root view and routes taps on
 * them to fragment methods. The constructor looks up each view by id and stores it in the matching
 * fragment field. It also attaches click listeners for turning off and opening settings, and a
 * touch listener for fan speed. unbind() nulls those fields and may be called only once after
 * construction, because a second call throws.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovia.rusklimat.ui.views.AcCircleSeekBarView;
import com.evrovia.rusklimat.ui.views.AcControlButton;
import com.evrovia.rusklimat.ui.views.AcModeButton;

import ru.rusklimat.ballu.R;

public class AcControlFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind() can reach the fragment's fields; set to null after unbinding, which
     * marks the binding as spent.
     */
    private AcControlFragment target;


    /**
     * Suppresses the lint warning about the fan speed view receiving an OnTouchListener without a
     * matching performClick call.
     */
    @android.annotation.SuppressLint({"ClickableViewAccessibility"})
    public AcControlFragment_ViewBinding(final AcControlFragment target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException when the id is absent from the layout, and
        // the quoted text names the field in that error message.
        target.offLayout = Utils.findRequiredView(source, R.id.off_layout, "field 'offLayout'");
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'",
                TextView.class);
        // One lookup serves both the field assignment and the click wiring, so the quoted
        // description names both.
        View view = Utils.findRequiredView(source, R.id.turn_off_image_button, "field 'turnOffImageButton' and method 'turnOff'");
        target.turnOffImageButton = Utils.castView(view, R.id.turn_off_image_button, "field 'turnOffImageButton'",
                ImageButton.class);
        // DebouncingOnClickListener swallows a second click that arrives before the first has been
        // handled, so a double tap calls turnOff() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnOff();
            }
        });
        // This lookup and cast only check that the view exists and has the right type; the cast
        // result is not stored, and only the click listener is kept.
        view = Utils.findRequiredView(source, R.id.settings_image_button, "field 'settingsImageButton' and method '" +
                "openSettings'");
        Utils.castView(view, R.id.settings_image_button, "field 'settingsImageButton'",
                ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openSettings();
            }
        });
        target.topModesLayout = Utils.findRequiredView(source, R.id.top_modes_layout, "field 'topModesLayout'");
        target.swingButton = Utils.findRequiredViewAsType(source, R.id.swing_button, "field 'swingButton'",
                AcControlButton.class);
        target.sleepButton = Utils.findRequiredViewAsType(source, R.id.sleep_button, "field 'sleepButton'",
                AcControlButton.class);
        target.turboButton = Utils.findRequiredViewAsType(source, R.id.turbo_button, "field 'turboButton'",
                AcControlButton.class);
        // findRequiredViewAsType combines lookup and cast, and throws if the view is missing or is
        // not an ImageView.
        target.mainContentSeekBarShadowImageView = Utils.findRequiredViewAsType(source, R.id
                .main_content_seek_bar_shadow_image_view, "field 'mainContentSeekBarShadowImageView'", ImageView.class);
        target.mainContentSeekBarLayout = Utils.findRequiredView(source, R.id.main_content_seek_bar_layout,
                "field 'mainContentSeekBarLayout'");
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'",
                AcCircleSeekBarView.class);
        target.goalTempTextView = Utils.findRequiredViewAsType(source, R.id.goal_temp_text_view,
                "field 'goalTempTextView'", TextView.class);
        target.currentTempTextView = Utils.findRequiredViewAsType(source, R.id.current_temp_text_view,
                "field 'currentTempTextView'", TextView.class);
        target.bottomModesLayout = Utils.findRequiredView(source, R.id.bottom_modes_layout, "field 'bottomModesLayout'");
        target.autoButton = Utils.findRequiredViewAsType(source, R.id.auto_button, "field 'autoButton'",
                AcModeButton.class);
        target.coolButton = Utils.findRequiredViewAsType(source, R.id.cool_button, "field 'coolButton'",
                AcModeButton.class);
        target.dryButton = Utils.findRequiredViewAsType(source, R.id.dry_button, "field 'dryButton'",
                AcModeButton.class);
        target.heatButton = Utils.findRequiredViewAsType(source, R.id.heat_button, "field 'heatButton'",
                AcModeButton.class);
        target.fanButton = Utils.findRequiredViewAsType(source, R.id.fan_button, "field 'fanButton'",
                AcModeButton.class);
        view = Utils.findRequiredView(source, R.id.fan_speed_image_view, "field 'fanSpeedImageView' and method " +
                "'changeFanSpeed'");
        target.fanSpeedImageView = Utils.castView(view, R.id.fan_speed_image_view, "field 'fanSpeedImageView'",
                ImageView.class);
        // A touch listener is used instead of a click listener so changeFanSpeed gets the raw
        // MotionEvent. Its boolean return tells Android whether this view consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.changeFanSpeed(motionEvent);
            }
        });
        // A second view is wired to the same turnOff() method, so both the labels layout and the
        // off image button turn the unit off.
        view = Utils.findRequiredView(source, R.id.turn_off_labels_layout, "method 'turnOff'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.turnOff();
            }
        });
    }

    @Override
    public void unbind() {
        AcControlFragment target = this.target;
        // Reading the target and then nulling it makes any repeat call fail here instead of
        // touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fragment's view fields are cleared; the listeners set above stay attached to
        // the views.
        target.offLayout = null;
        target.nameTextView = null;
        target.turnOffImageButton = null;
        target.topModesLayout = null;
        target.swingButton = null;
        target.sleepButton = null;
        target.turboButton = null;
        target.mainContentSeekBarShadowImageView = null;
        target.mainContentSeekBarLayout = null;
        target.seekBar = null;
        target.goalTempTextView = null;
        target.currentTempTextView = null;
        target.bottomModesLayout = null;
        target.autoButton = null;
        target.coolButton = null;
        target.dryButton = null;
        target.heatButton = null;
        target.fanButton = null;
        target.fanSpeedImageView = null;
    }
}
