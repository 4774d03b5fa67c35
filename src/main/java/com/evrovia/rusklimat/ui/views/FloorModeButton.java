/*
 * A round image button that toggles one FloorMode on and off. set binds the mode and a listener
 * and shows the disabled look. Each click flips the state, swaps the full or empty circle
 * background and the mode's enable or disable icon, and then calls the bound listener.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;

import ru.rusklimat.ballu.R;

public class FloorModeButton extends AppCompatImageButton implements View.OnClickListener {
    public boolean enable;

    public FloorMode floorMode;
    public OnClickListener onClickListener;

    public FloorModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);

        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void onClick(View v) {
        // set must have run before the first click, because setState reads floorMode and the next
        // line calls onClickListener.
        setState(enable == false);
        onClickListener.onClick(v);
    }

    public void set(FloorMode floorMode, OnClickListener onClickListener) {
        this.floorMode = floorMode;
        this.onClickListener = onClickListener;

        setBackgroundResource(R.drawable.ic_floor_circle_empty);
        setImageResource(this.floorMode.getDisableResId());
    }

    /**
     * Changes the look without calling the listener, so outside code can sync the button to the
     * device state.
     */
    public void setState(boolean enable) {
        this.enable = enable;

        if (this.enable) {
            setBackgroundResource(R.drawable.ic_floor_circle_full);
            setImageResource(floorMode.getEnableResId());
        } else {
            setBackgroundResource(R.drawable.ic_floor_circle_empty);
            setImageResource(floorMode.getDisableResId());
        }
    }
}
