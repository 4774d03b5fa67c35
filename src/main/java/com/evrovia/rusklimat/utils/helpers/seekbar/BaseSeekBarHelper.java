/*
 * Shared base for the seek bar helpers: the constructor registers the helper as the bar's change
 * listener, takes resources from the bar's context and applies the size. Subclasses call init
 * first in their setup to apply the five-color palette. Progress and touch events are forwarded to
 * onSeekBarProgressChangeListener when it is set, and while a touch is being tracked the parent
 * scroll view, if any, has scrolling turned off.
 */
package com.evrovia.rusklimat.utils.helpers.seekbar;

import android.content.res.Resources;

import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.LockableScrollView;

import ru.rusklimat.ballu.R;

public abstract class BaseSeekBarHelper implements CircleSeekBar.OnSeekBarChangeListener {
    public Resources resources;
    public CircleSeekBar seekBar;
    /**
     * Both this field and the listener below are optional and may stay null; the three-argument
     * constructors in ConvectorSeekBarHelper and WaterSeekBarHelper set this one.
     */
    public LockableScrollView parentScrollView;
    public CircleSeekBar.OnSeekBarChangeListener onSeekBarProgressChangeListener;

    public BaseSeekBarHelper(CircleSeekBar seekBar, CircleSeekBar.Size size) {
        this.seekBar = seekBar;
        resources = seekBar.getContext().getResources();
        this.seekBar.setOnSeekBarChangeListener(this);
        seekBar.setSize(size);
    }

    public void init() {
        // Colors are passed to the bar in resource order, 1 through 5.
        int[] colors = {
                resources.getColor(R.color.progress_bar_color_1),
                resources.getColor(R.color.progress_bar_color_2),
                resources.getColor(R.color.progress_bar_color_3),
                resources.getColor(R.color.progress_bar_color_4),
                resources.getColor(R.color.progress_bar_color_5)};
        seekBar.setColors(colors);
    }

    @Override
    public void onProgressChanged(CircleSeekBar circularSeekBar, int progress) {
        if (onSeekBarProgressChangeListener != null) {
            onSeekBarProgressChangeListener.onProgressChanged(circularSeekBar, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(CircleSeekBar circularSeekBar) {
        // Scrolling is turned off before the event is forwarded, and the scroll view stays locked
        // for the whole drag until onStopTrackingTouch turns it back on.
        if (parentScrollView != null) {
            parentScrollView.setScrollingEnabled(false);
        }
        if (onSeekBarProgressChangeListener != null) {
            onSeekBarProgressChangeListener.onStartTrackingTouch(circularSeekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(CircleSeekBar circularSeekBar) {
        if (parentScrollView != null) {
            parentScrollView.setScrollingEnabled(true);
        }
        if (onSeekBarProgressChangeListener != null) {
            onSeekBarProgressChangeListener.onStopTrackingTouch(circularSeekBar);
        }
    }
}
