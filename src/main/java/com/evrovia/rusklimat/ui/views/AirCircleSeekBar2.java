/*
 * Setting the value or the maximum only stores it and invalidates the view. onDraw then recomputes
 * the arc bounds, the filled fraction and the gradient from the current size on every draw. Both
 * paints share one stroke width and round caps.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.rusklimat.ballu.R;

/**
 * The small read-only dials of the air purifier screen (CO2 ppm, window temperature, PM2.5): a
 * 270-degree track from the top, clockwise, filled up to currentProcess of maxProgress. The value
 * itself is shown by a TextView beside it.
 */
public class AirCircleSeekBar2 extends View {

    private int maxProgress = 100;
    private int currentProcess;

    private final Paint unreachedPaint;
    private final Paint reachedPaint;
    private final int[] reachedColors;
    private final RectF arcRect = new RectF();

    public AirCircleSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);

        float width = getResources().getDimension(R.dimen.seek_bar_unreached_width);

        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setStyle(Paint.Style.STROKE);
        unreachedPaint.setStrokeWidth(width);
        unreachedPaint.setStrokeCap(Paint.Cap.ROUND);
        unreachedPaint.setColor(ContextCompat.getColor(context, R.color.def_wheel_color));

        reachedPaint = new Paint(unreachedPaint);
        reachedColors = getResources().getIntArray(R.array.seek_bar_reached_colors);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getCurrentProcess() {
        return currentProcess;
    }

    public void setCurrentProcess(int currentProcess) {
        this.currentProcess = currentProcess;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Square, so that the arc stays circular.
        int size = Math.min(width, height);
        // A 200 by 150 space becomes 150 by 150. getDefaultSize returns the offered size for both
        // exact and at-most specs, so wrap_content fills the largest square that fits.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke lies outside the path, so insetting by that half keeps the round-capped
        // stroke inside the padding.
        float inset = unreachedPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);

        // Angles grow clockwise from three o'clock. The track starts at the top (-90) and ends at
        // nine o'clock, which leaves the top-left quarter open.
        canvas.drawArc(arcRect, -90, 270, false, unreachedPaint);

        // The value is drawn within 0..maxProgress; e.g. 600 of 2000 fills 81 degrees.
        float fraction = maxProgress > 0 ? Math.max(0, Math.min(currentProcess, maxProgress)) / (float) maxProgress : 0;
        // A negative value, or a maxProgress of 0 or less, leaves only the track. A value above
        // maxProgress fills all 270 degrees.
        if (fraction > 0) {
            SweepGradient gradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), reachedColors, null);
            // SweepGradient puts its first colour at three o'clock. Rotating by -110 moves the
            // seam to 250 degrees, between the track's end at 180 and its start at 270, so the arc
            // begins 20 degrees into the colours.
            Matrix matrix = new Matrix();
            // The gradient seam sits in the gap before the start of the track, as in CircleSeekBarView2.
            matrix.preRotate(-110, arcRect.centerX(), arcRect.centerY());
            gradient.setLocalMatrix(matrix);
            reachedPaint.setShader(gradient);
            canvas.drawArc(arcRect, -90, 270 * fraction, false, reachedPaint);
        }
    }
}
