// Stand-in for MPAndroidChart (no registry serves it): only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * The x axis, drawn at the top or the bottom of the chart.
 */
public class XAxis extends AxisBase {
    /**
     * The library's enum also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
