/*
 * Drives a CircleSeekBar over the range set by the water min and max resources, with the end given
 * as max minus min above the start. setConfiguration applies the colors, the enabled flag, the
 * range and a start value. updateWater then turns on the pointer, sets the accepted end and passes
 * currentValue to setCurrentTempValue. updateWater neither calls init nor changes the enabled
 * flag, so those come from setConfiguration.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.LockableScrollView;

import ru.rusklimat.ballu.R;

public class WaterSeekBarHelper extends BaseSeekBarHelper {

    public WaterSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        super(seekBar, size);
    }

    public WaterSeekBarHelper(CircleSeekBar seekBar, LockableScrollView scrollView, CircleSeekBar.Size size) {
        super(seekBar, size);
        parentScrollView = scrollView;
    }

    public void setConfiguration(int startValue, boolean enabled) {
        init();
        seekBar.setEnabled(enabled);
        seekBar.setStartProgressValue(resources.getInteger(R.integer.water_mode_min_value));
        seekBar.setEndProgressValue(resources.getInteger(R.integer.water_mode_max_value)
                - resources.getInteger(R.integer.water_mode_min_value));
        seekBar.setCurrentProgressValue(startValue);
        seekBar.setCurrentTempValue(-1);
    }

    public void updateWater(int startValue, int currentValue) {
        int min = resources.getInteger(R.integer.water_mode_min_value);
        int max = resources.getInteger(R.integer.water_mode_max_value);
        seekBar.setHasPointer(true);
        seekBar.setStartProgressValue(min);
        seekBar.setEndProgressValue(resources.getInteger(R.integer.water_mode_max_value) - min);
        // max and min come from the same resources as the end value, so the accepted end always
        // equals the full end.
        seekBar.setEndAcceptedProgressValue(max - min);
        seekBar.setCurrentProgressValue(startValue);
        seekBar.setCurrentTempValue(currentValue);
    }
}
