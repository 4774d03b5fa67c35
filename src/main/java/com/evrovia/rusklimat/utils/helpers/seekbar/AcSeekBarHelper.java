/*
 * Configures a CircleSeekBar as a disabled temperature display. When tempValue is 0 or less, only
 * the colors from init are applied and the bar's range and value stay as they were. Otherwise the
 * range runs from 0 to the sum of the ac max and min resources, and the goal label uses the
 * temperature pattern.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;

import ru.rusklimat.ballu.R;

public class AcSeekBarHelper extends BaseSeekBarHelper {
    public AcSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        super(seekBar, size);
    }

    public void setConfiguration(int tempValue) {
        init();
        if (tempValue > 0) {
            seekBar.setGoalLabelPattern(R.string.device_temp_pattern);
            seekBar.setEnabled(false);
            seekBar.setStartProgressValue(0);
            seekBar.setEndProgressValue(
                    resources.getInteger(R.integer.ac_temp_max_value) +
                            resources.getInteger(R.integer.ac_temp_min_value)
            );
            seekBar.setCurrentProgressValue(tempValue);
            seekBar.setCurrentTempValue(-1);
        }
    }
}
