// Stand-in for MPAndroidChart (no registry serves it): only the members the app calls.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis value into its label; by default the value with one decimal.
 */
public abstract class ValueFormatter {
    /**
     * The library's default returns String.valueOf(value) instead.
     */
    public String getFormattedValue(float value) {
        return String.format("%.1f", value);
    }
}
