// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel), which no registry serves.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A wheel laid out left to right. Dragging it sideways by one item's width moves it by one item:
 * to the left brings the next items in, to the right the previous ones.
 */
public class WheelHorizontalView extends AbstractWheel {

    private float lastX;

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the wheel only in whole items and does nothing on release,
                // whereas the library's wheel scrolls smoothly by pixels and keeps flinging after
                // the finger lifts.
                float itemWidth = (float) getWidth() / VISIBLE_ITEMS;
                if (itemWidth > 0) {
                    int items = (int) ((event.getX() - lastX) / itemWidth);
                    if (items != 0) {
                        lastX += items * itemWidth;
                        scrollBy(-items);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
