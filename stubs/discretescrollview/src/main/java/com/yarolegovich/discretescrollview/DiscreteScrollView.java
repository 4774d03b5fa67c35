// Stand-in for DiscreteScrollView (no registry serves it): only the members the app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list of its adapter's items that always comes to rest with one item, the current
 * one, in its centre. A drag or fling settles on the item nearest the centre (a fling moves one
 * item at a time unless slide on fling is set); listeners hear when a scroll starts, while it
 * moves, and where it ends.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private int currentItem;
    private int pendingCenter = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items are laid out by a plain LinearLayoutManager with a snap helper here, while
        // DiscreteScrollView itself uses a layout manager of its own.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setSlideOnFling(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : scrollStateChangeListeners) {
                            l.onScrollStart(holder, currentItem);
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling) {
                    scrolling = false;
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) currentItem = getChildAdapterPosition(snapView);
                    ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : scrollStateChangeListeners) {
                            l.onScrollEnd(holder, currentItem);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!scrolling) return;
                View snapView = snapHelper.findSnapView(layoutManager);
                int newPosition = snapView != null ? getChildAdapterPosition(snapView) : currentItem;
                // Only -1, 0 or 1 here, giving the direction of the item now nearest the centre;
                // DiscreteScrollView passes a fraction between -1 and 1 that changes smoothly as
                // the scroll moves on.
                float position = newPosition == currentItem ? 0f : (newPosition > currentItem ? 1f : -1f);
                for (ScrollStateChangeListener<ViewHolder> l : scrollStateChangeListeners) {
                    l.onScroll(position, currentItem, newPosition,
                            findViewHolderForAdapterPosition(currentItem), findViewHolderForAdapterPosition(newPosition));
                }
            }
        });
    }

    /**
     * The adapter position of the item in the centre.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * With true, a fling may pass several items; with false it moves to the next item only.
     */
    public void setSlideOnFling(boolean slideOnFling) {
        if (snapHelper != null) snapHelper.attachToRecyclerView(null);
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        @SuppressWarnings("unchecked")
        ScrollStateChangeListener<ViewHolder> l = (ScrollStateChangeListener<ViewHolder>) listener;
        scrollStateChangeListeners.add(l);
    }

    /**
     * Jumps to the item at position and centres it, telling no listener.
     */
    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        pendingCenter = position;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Scrolls to the item at position until it is centred; the listeners hear the scroll.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 50f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingCenter == NO_POSITION) return;
        View view = layoutManager.findViewByPosition(pendingCenter);
        if (view == null) return;
        int position = pendingCenter;
        int offset = (getWidth() - getPaddingLeft() - getPaddingRight() - view.getWidth()) / 2;
        pendingCenter = NO_POSITION;
        post(() -> layoutManager.scrollToPositionWithOffset(position, offset));
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
