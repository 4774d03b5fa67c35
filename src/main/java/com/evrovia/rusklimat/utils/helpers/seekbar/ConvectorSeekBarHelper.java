/*
 * Drives a CircleSeekBar for a convector. setConfiguration sets a general range from the convector
 * min and max resources, while update fits the range to the current mode: the start comes from
 * that mode's min resource, the end stays at the convector max, and the accepted end comes from
 * Objects.getTempGoalMaxValue. End values are passed as spans above the start.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import com.annimon.stream.Objects;
import com.evrovia.rusklimat.network.models.devices.convector.Convector;
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorMode;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.LockableScrollView;

import ru.rusklimat.ballu.R;

public class ConvectorSeekBarHelper extends BaseSeekBarHelper {

    public ConvectorSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        super(seekBar, size);
    }

    public ConvectorSeekBarHelper(CircleSeekBar seekBar, LockableScrollView scrollView, CircleSeekBar.Size size) {
        super(seekBar, size);
        parentScrollView = scrollView;
    }

    public void setConfiguration(int tempValue, boolean enabled) {
        init();
        seekBar.setEnabled(enabled);
        seekBar.setStartProgressValue(resources.getInteger(R.integer.convector_mode_min_value));
        // The end is given as a span above the start, so a min of 5 and a max of 30 give an end
        // value of 25.
        seekBar.setEndProgressValue(resources.getInteger(R.integer.convector_mode_max_value)
                - resources.getInteger(R.integer.convector_mode_min_value));
        // A tempValue of 0 shows the range start instead.
        seekBar.setCurrentProgressValue(tempValue == 0 ? resources.getInteger(R.integer.convector_mode_min_value) : tempValue);
        seekBar.setCurrentTempValue(-1);
    }

    public void update(Convector convector, int startValue, int currentValue) {
        int min;
        switch (convector.getMode()) {
            case DAY:
                min = resources.getInteger(R.integer.convector_mode_day_min_value);
                break;
            case NIGHT:
                min = resources.getInteger(R.integer.convector_mode_night_min_value);
                break;
            case COOL:
                min = resources.getInteger(R.integer.convector_mode_cool_min_value);
                break;
            // Modes other than DAY, NIGHT and COOL start the range at 0.
            default:
                min = 0;
                break;
        }
        int max = Objects.getTempGoalMaxValue(resources, convector);
        seekBar.setStartProgressValue(min);
        seekBar.setEndProgressValue(resources.getInteger(R.integer.convector_mode_max_value) - min);
        // The accepted end sits below the full end whenever the computed max is under the
        // convector max resource.
        seekBar.setEndAcceptedProgressValue(max - min);
        seekBar.setCurrentProgressValue(startValue);
        seekBar.setCurrentTempValue(currentValue);
        boolean isCoolMode = convector.getMode().equals(ConvectorMode.COOL);
        // In COOL mode the startValue set above is overwritten with the fixed cool goal resource
        // and the bar is disabled; every other mode leaves the bar enabled.
        if (isCoolMode) {
            seekBar.setCurrentProgressValue(resources.getInteger(R.integer.convector_mode_cool_goal_value));
        }
        seekBar.setEnabled(!isCoolMode);
    }
}
