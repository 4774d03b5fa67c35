/*
 * Compound button that inflates an icon and a label, sets the label from a styled attribute and
 * switches between dark and light looks. set must be called first, because setState and disable
 * switch on type, and a null type throws. isEnabled reports the local enable flag that setState
 * stores. The OFF type keeps whatever icon it has and only changes the label color.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;


import ru.rusklimat.ballu.R;

public class AcControlButton extends LinearLayout {

    public Type type;
    public boolean enable;

    @BindView(R.id.icon_image_view)
    public ImageView iconImageView;
    @BindView(R.id.label_text_view)
    public TextView labelTextView;

    public AcControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute index 0 supplies the label text; it is read before inflation and set after the
        // views are bound.
        TypedArray a = context.obtainStyledAttributes(attrs, com.evrovia.rusklimat.R.styleable.AcControlButton);
        String text = a.getString(0);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_ac_control_button, this);
        // Binding must follow inflation, because the generated binder looks up the views among
        // this layout's children.
        ButterKnife.bind(this, this);

        // Clearing the icon's background and click handling leaves touches to this layout.
        iconImageView.setBackground(null);
        iconImageView.setClickable(false);
        labelTextView.setText(text);
    }

    /**
     * Assigning a type always resets the button to its disabled look, whatever enable currently
     * holds.
     */
    public void set(Type type) {
        this.type = type;
        disable();
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }

    public void setState(boolean enable) {
        this.enable = enable;
        // The enabled look uses the dark icon for the type and the dark text color.
        if (enable) {
            switch (type) {
                case OFF:
                    //NONE
                    break;
                case SWING:
                    iconImageView.setImageResource(R.drawable.ic_ac_mode_swing_dark);
                    break;
                case TURBO:
                    iconImageView.setImageResource(R.drawable.ic_ac_mode_turbo_dark);
                    break;
                case SLEEP:
                    iconImageView.setImageResource(R.drawable.ic_ac_mode_sleep_dark);
                    break;
            }
            labelTextView.setTextColor(getResources().getColor(R.color.text_dark));
        } else {
            disable();
        }

    }

    /**
     * Shows the light icon and the grey label but leaves the enable field unchanged; only
     * setState(false) clears it.
     */
    public final void disable() {
        switch (type) {
            case OFF:
                // NONE
                break;
            case SWING:
                iconImageView.setImageResource(R.drawable.ic_ac_mode_swing_light);
                break;
            case TURBO:
                iconImageView.setImageResource(R.drawable.ic_ac_mode_turbo_light);
                break;
            case SLEEP:
                iconImageView.setImageResource(R.drawable.ic_ac_mode_sleep_light);
                break;
        }
        labelTextView.setTextColor(getResources().getColor(R.color.ac_disable_items_gray));
    }

    public enum Type {SWING, SLEEP, TURBO, OFF}

}
