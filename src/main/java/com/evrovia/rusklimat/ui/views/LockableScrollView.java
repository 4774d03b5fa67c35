/*
 * A ScrollView whose scrolling can be switched off at run time, while its children keep receiving
 * touches.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    public boolean mScrollable = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked it never takes a gesture away from a child.
        if (mScrollable == false) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While locked, ACTION_DOWN returns false, so the view does not claim the gesture
                // and the rest of it is not delivered here.
                return mScrollable && super.onTouchEvent(ev);

            default:
                return super.onTouchEvent(ev);
        }
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }
}
