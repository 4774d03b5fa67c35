/*
 * Sets up a disabled humidity display whose range starts at the humidifier min resource, with its
 * end given as max minus min, a span above the start. The value is passed to the bar as given,
 * with no clamping here.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;

import ru.rusklimat.ballu.R;

public class HumidifierSeekBarHelper extends BaseSeekBarHelper {

    public HumidifierSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        super(seekBar, size);
    }

    public void setConfiguration(int value) {
        init();
        seekBar.setGoalLabelPattern(R.string.device_humidity_pattern);
        seekBar.setEnabled(false);
        seekBar.setStartProgressValue(resources.getInteger(R.integer.humidifier_mode_min_value));
        seekBar.setEndProgressValue(resources.getInteger(R.integer.humidifier_mode_max_value)
                - resources.getInteger(R.integer.humidifier_mode_min_value));
        seekBar.setCurrentProgressValue(value);
        seekBar.setCurrentTempValue(-1);
    }
}
