/*
 * Sets up a disabled CircleSeekBar that shows a reading with the air label pattern, its end taken
 * from the air max resource. The start value is not set here, so it keeps whatever the bar already
 * had.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;

import ru.rusklimat.ballu.R;

public class AirSeekBarHelper extends BaseSeekBarHelper {

    public AirSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        super(seekBar, size);
    }

    public void setConfiguration(int value) {
        init();
        seekBar.setGoalLabelPattern(R.string.device_air_pattern);
        seekBar.setEnabled(false);
        seekBar.setEndProgressValue(resources.getInteger(R.integer.air_pm_mode_max_value));
        seekBar.setCurrentProgressValue(value);
        seekBar.setCurrentTempValue(-1);
    }
}
