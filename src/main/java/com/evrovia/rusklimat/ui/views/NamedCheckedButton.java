/*
 * A vertical layout that inflates a toggle button and a text label beneath it. The toggle's
 * background and the label's checked and unchecked texts come from layout attributes. update sets
 * the toggle's checked state and picks the matching text.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;


import ru.rusklimat.ballu.R;

@Deprecated
public class NamedCheckedButton extends LinearLayout implements View.OnClickListener {
    public ToggleButton imageToggleButton;
    public TextView textTextView;

    public String checkedText;
    public String uncheckedText;

    public NamedCheckedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the NamedCheckedButton styleable array, so each index
        // depends on the attribute order there.
        TypedArray namedCheckedButtonAttrs = context.obtainStyledAttributes(
                attrs,
                com.evrovia.rusklimat.R.styleable.NamedCheckedButton,
                0, 0);

        Drawable imageSrc = namedCheckedButtonAttrs.getDrawable(1);
        checkedText = namedCheckedButtonAttrs.getString(0);
        uncheckedText = namedCheckedButtonAttrs.getString(2);

        namedCheckedButtonAttrs.recycle();

        setOrientation(VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout must place the toggle first and the text view second, because the
        // lines below cast children 0 and 1.
        inflater.inflate(R.layout.view_named_checked_button, this, true);

        imageToggleButton = (ToggleButton) getChildAt(0);
        // The drawable from the attributes becomes the toggle's background, not its content.
        imageToggleButton.setBackgroundDrawable(imageSrc);

        textTextView = (TextView) getChildAt(1);

        // Starts unchecked, with the unchecked text shown.
        update(false);
    }

    @Override
    public void onClick(View v) {
        imageToggleButton.setSelected(imageToggleButton.isSelected());
    }

    /**
     * The text and the toggle state are set together, so the label always matches the toggle.
     */
    public void update(boolean checked) {
        imageToggleButton.setChecked(checked);
        textTextView.setText(checked ? checkedText : uncheckedText);
    }
}
