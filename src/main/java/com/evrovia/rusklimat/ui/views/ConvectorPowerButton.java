/*
 * Shows a convector power level as the button background and steps through levels on each tap.
 * AUTO shows a separate label view and the image of the power the device is running at.
 * setConvector loads the selected power and the running power from a Convector. Clicks go STATE_5
 * to STATE_1 downward, then STATE_1 to AUTO and AUTO back to STATE_5. Any outside click listener
 * is wrapped so the cycle runs before it.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.evrovia.rusklimat.network.models.devices.convector.Convector;
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorPower;

public class ConvectorPowerButton extends ImageButton implements View.OnClickListener {
    /**
     * The selected level, which may be AUTO; autoConvectorPower supplies the background while in
     * AUTO.
     */
    public ConvectorPower convectorPower;
    public ConvectorPower autoConvectorPower;

    public View autoLabelView;

    public ConvectorPowerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This goes through the overriding setOnClickListener. The wrapper skips calling this
        // object a second time because it is a ConvectorPowerButton.
        setOnClickListener(this);
        setConvectorPower(ConvectorPower.STATE_1);
    }

    private void setAutoLabelVisibility(int visibility) {
        if (autoLabelView != null) {
            autoLabelView.setVisibility(visibility);
        }
    }

    private void setAutoMode(boolean isAuto) {
        if (isAuto) {
            setAutoLabelVisibility(VISIBLE);
            // Without a running power, the background stays as it was when entering AUTO.
            if (autoConvectorPower != null) {
                setBackgroundResource(autoConvectorPower.getImageResId());
            }
        } else {
            setAutoLabelVisibility(INVISIBLE);
        }
    }

    private void setConvectorPower(ConvectorPower convectorPower) {
        this.convectorPower = convectorPower;
        setBackgroundResource(convectorPower.getImageResId());
    }

    public ConvectorPower getConvectorPower() {
        return convectorPower;
    }

    @Override
    public void onClick(View view) {
        // Cycle to the next power
        switch (convectorPower) {
            case STATE_1:
                // The field is set directly, not through setConvectorPower, so the background
                // comes from autoConvectorPower in setAutoMode rather than from AUTO's own image.
                convectorPower = ConvectorPower.AUTO;
                setAutoMode(true);
                break;
            case STATE_2:
                setConvectorPower(ConvectorPower.STATE_1);
                break;
            case STATE_3:
                setConvectorPower(ConvectorPower.STATE_2);
                break;
            case STATE_4:
                setConvectorPower(ConvectorPower.STATE_3);
                break;
            case STATE_5:
                setConvectorPower(ConvectorPower.STATE_4);
                break;
            case AUTO:
                setConvectorPower(ConvectorPower.STATE_5);
                setAutoMode(false);
                break;
            default:
                break;
        }
    }

    public void setAutoLabelView(View autoLabel) {
        this.autoLabelView = autoLabel;
    }

    public void setConvector(Convector convector) {
        // getPower must not return null, since equals is called on it next.
        convectorPower = convector.getPower();
        autoConvectorPower = convector.getCurrentPower();

        if (convectorPower.equals(ConvectorPower.AUTO)) {
            setAutoMode(true);
        } else {
            setConvectorPower(convectorPower);
            setAutoLabelVisibility(INVISIBLE);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // The passed listener must be non-null: the wrapper calls it after this.onClick on every
        // click.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvectorPowerButton.this.onClick(v);

                if (!(onClickListener instanceof ConvectorPowerButton)) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
