/*
 * Image button that toggles its own on/off look on each click and then forwards the click. It
 * registers itself as its own click listener, so outside code must supply a handler through the
 * public onClickListener field; calling setOnClickListener would replace the toggle. acMode has to
 * be set before the first setState or click, because both looks read their drawables from it.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.evrovia.rusklimat.network.models.devices.ac.AcMode;

import ru.rusklimat.ballu.R;

public class AcModeButton extends AppCompatImageButton implements View.OnClickListener {

    public AcMode acMode;
    public boolean enable;
    public OnClickListener onClickListener;

    public AcModeButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void onClick(final View v) {
        // The state flips before the handler runs, so the handler already sees the new enable
        // value.
        setState(!enable);
        onClickListener.onClick(v);
    }

    public void setState(final boolean enable) {
        this.enable = enable;
        if (enable) {
            // The enabled look uses a filled circle background and the mode's enabled icon; the
            // disabled look uses the empty circle and the disabled icon.
            setBackgroundResource(R.drawable.ic_ac_circle_full);
            setImageResource(acMode.getEnableResId());
        } else {
            setBackgroundResource(R.drawable.ic_ac_circle_empty);
            setImageResource(acMode.getDisableResId());
        }
    }

}
