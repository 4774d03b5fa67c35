/*
 * An image button that steps a humidifier through speeds on each tap and shows the speed's image
 * as its background. Outside click listeners are wrapped so the speed changes before they run.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierSpeed;

public class HumidifierSpeedButton extends ImageButton implements View.OnClickListener {
    public HumidifierSpeed humidifierSpeed;

    public HumidifierSpeedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
        // Starts at STATE_1, so the first tap moves to STATE_2.
        setHumidifierSpeed(HumidifierSpeed.STATE_1);
    }

    public HumidifierSpeed getHumidifierSpeed() {
        return humidifierSpeed;
    }

    @Override
    public void onClick(View view) {
        // Cycle to the next speed
        switch (humidifierSpeed) {
            case STATE_0:
                setHumidifierSpeed(HumidifierSpeed.STATE_1);
                break;

            case STATE_1:
                setHumidifierSpeed(HumidifierSpeed.STATE_2);
                break;

            case STATE_2:
                setHumidifierSpeed(HumidifierSpeed.STATE_3);
                break;

            case STATE_3:
                setHumidifierSpeed(HumidifierSpeed.STATE_0);
                break;
        }
    }

    public void setHumidifierSpeed(HumidifierSpeed humidifierSpeed) {
        this.humidifierSpeed = humidifierSpeed;
        setBackgroundResource(this.humidifierSpeed.getImageResId());
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // The passed listener must be non-null. The instanceof check stops the constructor's own
        // registration from running onClick twice.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HumidifierSpeedButton.this.onClick(v);

                if (!(onClickListener instanceof HumidifierSpeedButton)) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
