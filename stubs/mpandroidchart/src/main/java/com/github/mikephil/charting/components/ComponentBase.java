// Stand-in for MPAndroidChart (no registry serves it): only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A part of the chart that can be hidden and has a text colour.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
