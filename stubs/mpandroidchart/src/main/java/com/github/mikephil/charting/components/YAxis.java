// Stand-in for MPAndroidChart (no registry serves it): only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * A value axis, on the left or right of the chart.
 */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    /**
     * Limit lines cannot be added to this stand-in, so there is never one to remove.
     */
    public void removeAllLimitLines() {
    }
}
