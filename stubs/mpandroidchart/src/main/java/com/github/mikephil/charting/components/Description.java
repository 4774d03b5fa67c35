// Stand-in for MPAndroidChart (no registry serves it): only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description text (none is drawn but the enabled flag is kept).
 */
public class Description extends ComponentBase {
}
