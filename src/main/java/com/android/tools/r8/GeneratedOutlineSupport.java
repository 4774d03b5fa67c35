/*
 * Holds one static helper that returns sqrt(c - a * b). For example, 0.6, 0.6 and 1.0 give
 * sqrt(0.64) = 0.8, and a negative difference gives NaN.
 */
package com.android.tools.r8;

/**
 * Instruction sequences that the shrinker moved out of their callers into shared methods.
 */
public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    /**
     * sqrt(c - a * b). ConvectorCECircleSeekBarView passes (cos, cos, 1.0), the sine of the same
     * angle.
     */
    public static double outline0(double a, double b, double c) {
        return Math.sqrt(c - a * b);
    }
}
