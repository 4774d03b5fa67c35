/*
 * No state is kept in a field: setState swaps the background drawable, and the constructor starts
 * the button unlit so it has an image before the first update.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.evrovia.rusklimat.network.models.devices.State;

import ru.rusklimat.ballu.R;

/**
 * Image button for the convector's light: shows a lit bulb while the state is ON and an unlit one
 * otherwise. Clicks only report; the shown state changes on setState.
 */
public class BulbButton extends ImageButton {

    public BulbButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setState(State.OFF);
    }

    public void setState(State state) {
        // ON.equals is false for null, so a null state shows the unlit bulb.
        setBackgroundResource(State.ON.equals(state) ? R.drawable.ic_bulb_on : R.drawable.ic_bulb_off);
    }
}
