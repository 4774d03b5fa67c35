/*
 * Feeds synthetic touch sequences to a RecyclerView so that ItemTouchHelper sees a swipe or a
 * long-press drag. Both gestures idle Robolectric's main looper so layout settles. They then send
 * DOWN, ten MOVEs and UP from a row's centre through send, and idle again so animations can
 * finish. Time only moves when idle advances the looper clock, and that is what lets the long
 * press fire.
 */
package ru.rusklimat.ballu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

/** A finger on a list, as ItemTouchHelper sees it: swiping a row away, or holding a row and dragging it. */
final class Gestures {

    private Gestures() {
    }

    /** Swipes the row at the position off to the right. */
    static void swipe(RecyclerView list, int position) {
        // Layout must have run first. findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, and the call would then throw.
        idle(100);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getY() + row.getHeight() / 2f;
        float x = list.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        send(list, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            // The moves are 10 ms apart and end at x plus the list's width. With a width of 400,
            // the fourth move is at 100 + 160 = 260.
            send(list, t + 10L * i, MotionEvent.ACTION_MOVE, x + list.getWidth() * i / 10f, y);
        }
        send(list, t + 120, MotionEvent.ACTION_UP, x + list.getWidth(), y);
        idle(1000);
    }

    /** Holds the row at from until the long press picks it up, then drags it down onto the row at to and lets go. */
    static void drag(RecyclerView list, int from, int to) {
        idle(100);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        float x = list.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Aims 90 % of the way down the target row, past its middle.
        float end = target.getY() + target.getHeight() * 0.9f;
        long t = SystemClock.uptimeMillis();
        send(list, t, MotionEvent.ACTION_DOWN, x, y);
        // Advancing the clock past the long-press timeout picks the row up. DOWN alone does not
        // start the drag.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 10; i++) {
            send(list, t + 10L * i, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10f);
            idle(20);
        }
        // The idles have moved the clock on, so the current time is used rather than t + 100.
        send(list, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end);
        idle(1000);
        // A frame on screen: ItemTouchHelper clears its ended drop animation while the list draws,
        // which Robolectric does not do by itself.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void send(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
