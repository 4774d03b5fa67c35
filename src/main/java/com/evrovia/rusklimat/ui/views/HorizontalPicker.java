/*
 * Item positions are computed on every draw from the selected index, the width and the drag
 * offset, so no item layout is stored. While a drag is in progress, touch moves only the offset.
 * On release the offset or the tap position becomes a new index, which is clamped, and a change
 * goes out through setSelectedItem.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import ru.rusklimat.ballu.R;

/**
 * A one-row picker: the values lie side by side, three to the width, with the selected one in
 * the middle. Dragging moves the row and it settles on the value nearest the middle; tapping a
 * neighbour selects it. Each new selection is reported to the OnItemSelected listener.
 */
public class HorizontalPicker extends View {

    private static final int VISIBLE_ITEMS = 3;

    /**
     * An empty array lets drawing work before setValues is called. While the array is empty,
     * touches get the default View handling.
     */
    private CharSequence[] values = new CharSequence[0];
    private int selectedItem;
    private OnItemSelected onItemSelectedListener;

    private final Paint selectedPaint;
    private final Paint otherPaint;
    private final int touchSlop;

    private float downX;
    private float dragOffset;
    private boolean dragging;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        float textSize = getResources().getDimension(R.dimen.seek_bar_temp_goal_text_size_small);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.text_dark));

        otherPaint = new Paint(selectedPaint);
        otherPaint.setColor(ContextCompat.getColor(context, R.color.text_light_dark));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CharSequence[] getValues() {
        return values;
    }

    /** The selection is kept, so it may be set before the values. */
    public void setValues(CharSequence[] values) {
        this.values = values;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int index) {
        // Every call is reported, including an unchanged index or one set from code.
        selectedItem = index;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private float getItemWidth() {
        return (float) getWidth() / VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemWidth = getItemWidth();
        // At 300 px wide, with item 2 selected and no drag, item 2 is drawn at x = 150, item 1 at
        // 50, item 3 at 250 and item 0 at -50, partly off the view.
        float centerX = getWidth() / 2f + dragOffset;
        // Vertical centre of the text: the baseline sits half the glyph height below the middle.
        float baseline = getHeight() / 2f - (selectedPaint.descent() + selectedPaint.ascent()) / 2;

        for (int i = 0; i < values.length; i++) {
            float x = centerX + (i - selectedItem) * itemWidth;
            // Values up to one item width past either edge are still drawn, so text slides in
            // during a drag.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            canvas.drawText(values[i].toString(), x, baseline, i == selectedItem ? selectedPaint : otherPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || values.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragOffset = 0;
                dragging = false;
                // This keeps a scrolling parent from taking over the horizontal drag. Returning
                // true makes this view receive the following move and up events.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = dx;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap picks by thirds. At 300 px wide, x = 250 gives floor(2.5) = 2, so the
                // index becomes selected + 1, the right neighbour; x = 120 gives selected + 0, so
                // nothing changes.
                int index;
                // A drag rounds the offset to whole items. With 100-px items, -160 px rounds to -2
                // and moves two values right, while 40 px rounds to 0 and snaps back.
                if (dragging) {
                    // Dragging left by one item width moves the selection one value to the right.
                    index = selectedItem - Math.round(dragOffset / getItemWidth());
                } else {
                    // A tap on the left or right third picks the neighbour on that side.
                    index = selectedItem + (int) Math.floor(event.getX() / getItemWidth()) - VISIBLE_ITEMS / 2;
                }
                // With 5 values and item 0 selected, a tap on the left third gives -1, which is
                // clamped to 0, so the selection stays.
                index = Math.max(0, Math.min(values.length - 1, index));
                dragOffset = 0;
                dragging = false;
                // Only a changed index reaches setSelectedItem and the listener; otherwise the
                // redraw just drops the drag offset.
                if (index != selectedItem) {
                    setSelectedItem(index);
                } else {
                    invalidate();
                }
                // performClick is called on every release, drags included, so click listeners and
                // accessibility see each gesture.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back: the offset is dropped and the selection is
                // unchanged.
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnItemSelected {
        void onItemSelected(int index);
    }
}
