/*
 * Sets up a disabled temperature display. A value of 0 or less applies only the colors and
 * returns. Otherwise the value is divided by the floor multiplier resource using integer division
 * and capped at the floor max: with a multiplier of 10, 255 becomes 25, and anything above the max
 * shows the max. The range runs from 0 to the max plus the floor min resource.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;

import ru.rusklimat.ballu.R;

public class FloorSeekBarHelper extends BaseSeekBarHelper {

    public FloorSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        super(seekBar, size);
    }

    public void setConfiguration(int value) {
        init();
        if (value <= 0) return;
        int maxValue = resources.getInteger(R.integer.floor_mode_max_value);
        int tempValue = value / resources.getInteger(R.integer.floor_multiplier_value);
        if (tempValue > maxValue) tempValue = maxValue;
        seekBar.setGoalLabelPattern(R.string.device_temp_pattern);
        seekBar.setEnabled(false);
        seekBar.setStartProgressValue(0);
        seekBar.setEndProgressValue(
                maxValue + resources.getInteger(R.integer.floor_mode_min_value)
        );
        seekBar.setCurrentProgressValue(tempValue);
        seekBar.setCurrentTempValue(-1);
    }
}
