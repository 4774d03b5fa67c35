/*
 * Draws a 270-degree circular seek bar that runs clockwise from the top round to the left side. A
 * gradient-coloured reached arc lies over a plain track, with a round pointer, and the current
 * value is drawn as text rotated about the centre. The constructor reads sizes, colours and flags
 * from styled attributes, and onMeasure forces a square size, works out the track radius and
 * places the pointer. Touches become an angle clockwise from the top, which sets currentAngle,
 * currentProgress and the pointer position; the setters go the other way through refreshPosition.
 * The value reported to the optional listener and drawn on screen is the stored progress plus
 * deltaProgress.
 */
package com.evrovia.rusklimat.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.rusklimat.ballu.R;

public class CircleSeekBarView2 extends View {

    public int maxProgress = 100;
    /**
     * Offset added to the stored progress whenever it is read back or drawn, so a full track reads
     * maxProgress + deltaProgress.
     */
    public int deltaProgress = 0;

    public Paint reachedPaint;
    public Paint unreachedPaint;
    public Paint pointerPaint;
    public Paint textPaint;
    public Paint linePaint;
    public Paint lineDividerPaint;

    /**
     * Colours of the sweep gradient that paints the reached arc, loaded from an integer-array
     * resource.
     */
    public int reachedColors[];
    public int unreachedColor;
    public int pointerColor;

    public float unreachedWidth;
    public float reachedWidth;
    public float pointerRadius;
    public float pointerShadowRadius;

    public int currentProgress;

    /**
     * Half the measured square side, set in onMeasure and used as the gradient's centre.
     */
    public float center;
    public float wheelCurrentX;
    public float wheelCurrentY;
    /**
     * Radius of the centreline of the track stroke; the pointer travels on this circle.
     */
    public float unreachedRadius;

    /**
     * Pointer position in degrees clockwise from the top; the track covers 0 to 270.
     */
    public double currentAngle;

    public OnSeekBarChangeListener onSeekBarChangeListener;

    public boolean isHasPointerShadow;
    public boolean isHasReachedCornerRound;
    public boolean enabled;

    public boolean isScrollOneCircle;
    public boolean showCurrentTemp;

    public boolean hidePointer;

    public CircleSeekBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Attributes are read below by their index in this styleable array, so each index must
        // match the array's declared order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.evrovia.rusklimat.R.styleable.CircleSeekBarView, 0, 0);

        maxProgress = typedArray.getInt(6, 100);

        deltaProgress = typedArray.getInt(1, 0);

        currentProgress = typedArray.getInt(0, 0);
        // Only the upper bound is clamped here.
        if (currentProgress > maxProgress) {
            currentProgress = maxProgress;
        }

        int colors_array_id = typedArray.getResourceId(10, 0);
        reachedColors = typedArray.getResources().getIntArray(colors_array_id);

        unreachedColor = typedArray.getColor(17, getColor(R.color.def_wheel_color));
        unreachedWidth = typedArray.getDimension(18,
                getDimen(R.dimen.seek_bar_unreached_width));

        isHasReachedCornerRound = typedArray.getBoolean(11, true);
        reachedWidth = typedArray.getDimension(12,
                getDimen(R.dimen.seek_bar_reached_width));


        pointerColor = typedArray.getColor(7, getColor(R.color.def_pointer_color));
        // By default the pointer's diameter equals the reached stroke width.
        pointerRadius = typedArray.getDimension(8, reachedWidth / 2f);

        boolean hasPointer = typedArray.getBoolean(5, false);

        isHasPointerShadow = typedArray.getBoolean(4, true);
        if (isHasPointerShadow) {
            pointerShadowRadius = typedArray.getDimension(9,
                    getDimen(R.dimen.def_shadow_radius));
        }

        enabled = typedArray.getBoolean(2, true);

        isScrollOneCircle = typedArray.getBoolean(14, false);
        showCurrentTemp = typedArray.getBoolean(16, true);


        // Paint.setShadowLayer on shapes is not drawn by hardware-accelerated canvases on older
        // API levels, so a software layer is used when a shadow or pointer is wanted.
        if (isHasPointerShadow | hasPointer) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        typedArray.recycle();

        // All four paddings are set to the largest one, so the drawing area stays square and
        // centred inside the square measured size.
        int defSize = Math.max(getPaddingLeft(),
                Math.max(getPaddingTop(),
                        Math.max(getPaddingRight(),
                                Math.max(getPaddingBottom(),
                                        Math.max(getPaddingStart(), getPaddingEnd())))));
        setPadding(defSize, defSize, defSize, defSize);

        float defShadowOffset = getDimen(R.dimen.def_shadow_offset);

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeWidth(reachedWidth);

        if (isHasReachedCornerRound) {
            reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        }


        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedColor);
        unreachedPaint.setStyle(Paint.Style.STROKE);
        unreachedPaint.setStrokeWidth(unreachedWidth);

        if (isHasReachedCornerRound) {
            unreachedPaint.setStrokeCap(Paint.Cap.ROUND);
        }


        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStyle(Paint.Style.FILL);

        if (isHasPointerShadow) {
            pointerPaint.setShadowLayer(pointerShadowRadius, defShadowOffset, defShadowOffset, Color.DKGRAY);
        }

        new Paint(reachedPaint).setStyle(Paint.Style.FILL);
        new Paint(unreachedPaint).setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getColor(R.color.text_dark));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getColor(R.color.seek_bar_line_color));

        lineDividerPaint = new Paint();
        lineDividerPaint.setAntiAlias(true);
        lineDividerPaint.setColor(getColor(R.color.seek_bar_line_color));
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Insetting by half the stroke width keeps the whole track stroke inside the padding.
        float mLeft = getPaddingLeft() + unreachedWidth / 2;
        float mTop = getPaddingTop() + unreachedWidth / 2;
        float mRight = getWidth() - getPaddingRight() - unreachedWidth / 2;
        float mBottom = getHeight() - getPaddingBottom() - unreachedWidth / 2;

        float centerX = (mLeft+mRight)/2;
        float centerY = (mTop+mBottom)/2;


        // Rotating by -110 degrees puts the gradient's seam 20 degrees counterclockwise of the
        // top, inside the gap between the track ends, so the drawn arc shows no colour jump.
        final SweepGradient mSweepGradient = new SweepGradient(center, center, reachedColors, null);
        final Matrix matrix = new Matrix();
        matrix.preRotate(-110, centerX, centerY);
        mSweepGradient.setLocalMatrix(matrix);
        reachedPaint.setShader(mSweepGradient);



        // Starting at -90 (the top) and sweeping 270 clockwise leaves the upper-left quarter
        // empty; the reached arc uses the same start with currentAngle as its sweep.
        canvas.drawArc(new RectF(mLeft, mTop, mRight, mBottom), -90, 270, false, unreachedPaint);
        canvas.drawArc(new RectF(mLeft, mTop, mRight, mBottom), -90, (float) currentAngle, false, reachedPaint);

        if (!hidePointer) {
            canvas.drawCircle(wheelCurrentX, wheelCurrentY, pointerRadius, pointerPaint);
        }

        if (showCurrentTemp) {

            canvas.save();

            int currentTemp = getCurrentProgress();
            String text = getResources().getString(R.string.device_temp_pattern, currentTemp);
            // The rotation lasts only until the restore below, so the arcs and pointer are not
            // affected.
            canvas.rotate(-45, centerX,centerY);
            textPaint.setTextSize(getDimen(R.dimen.seek_bar_goal_temp_text_size));

            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, centerX,centerY, textPaint);
            // This colour is set after drawText, so the first frame uses the constructor's text
            // colour and later frames use this one.
            textPaint.setColor(getColor(R.color.seek_bar_label_color));

            canvas.restore();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int width;
        int height;

        width = getDefaultSize(desiredWidth, widthMeasureSpec);
        height = getDefaultSize(desiredHeight, heightMeasureSpec);

        // Both sides use the smaller resolved size, so the view is always square.
        int minSize = Math.min(width, height);

        setMeasuredDimension(minSize, minSize);

        this.center = minSize / 2f;

        // For example, a 200 px side with padding 10 and stroke 20 gives (200 - 20 - 20) / 2 = 80.
        this.unreachedRadius = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - unreachedWidth) / 2.f;

        refreshPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch circle reaches half the thickest stroke or pointer radius beyond the content
        // edge.
        double radius = (double) (getWidth() - getPaddingLeft() - getPaddingRight() + getCircleWidth()) / 2;
        double coreX = (double) getWidth() / 2;
        double coreY = (double) getHeight() / 2;

        double currentX = event.getX();
        double currentY = event.getY();

        boolean isInPie = Math.pow(coreX - currentX, 2) + Math.pow(coreY - currentY, 2) < Math.pow(radius, 2);

        // A move is taken wherever it lands, but any other action must fall inside the touch
        // circle; a disabled view falls back to default handling.
        if (!enabled || event.getAction() != MotionEvent.ACTION_MOVE && !isInPie) {
            return super.onTouchEvent(event);
        }

        float backX = (float) (event.getX() - (double) getWidth() / 2);
        float backY = (float) (event.getY() - (double) getHeight() / 2);
        // cx is backY over the distance, which equals -cos of the clockwise angle from the top.
        float cx = ((float) (backY / Math.sqrt(backX * backX + backY * backY)));

        double angle;
        // Examples: top gives cx -1, acos 180, angle 0; right gives 90; bottom gives 180; left
        // gives 180 + 90 = 270; up-left gives cx -0.707, angle 315.
        if (event.getX() < getWidth() / 2) {
            angle = (180 + Math.acos(cx) * 180 / Math.PI);
        } else {
            angle = (180 - Math.acos(cx) * 180 / Math.PI);
        }

        //Границы

        if (angle > 270 && angle < 360) {
            // A touch strictly inside the gap is consumed without moving the pointer or changing
            // the progress.
            return true;
        }

        // When a drag crosses between the two ends, progress is pinned to the end it came from
        // rather than jumping across. Setting cx to -1 places the pointer at the top, and 0 at the
        // left end of the track.
        if (isScrollOneCircle) {
            // For example, from 260 degrees a drag that lands at 30 holds 270, and from 40 a drag
            // that lands at 200 holds 0.
            if (this.currentAngle > 180 && angle < 90) {
                this.currentAngle = 270;
                cx = 0;
            } else if ((this.currentAngle < 90) && (angle > 180)) {
                this.currentAngle = 0;
                cx = -1;
            } else {
                this.currentAngle = angle;
            }
        } else {
            this.currentAngle = angle;
        }

        // The progress is recomputed only from the new angle.
        currentProgress = (getSelectedValue());

        refreshWheelCurrentPosition(cx);

        // ACTION_UP is 1 and ACTION_MOVE is 2, so the mask is 3. DOWN (0) does not notify, while
        // any action with a low bit set, such as CANCEL (3), does.
        if (onSeekBarChangeListener != null && (event.getAction() & (MotionEvent.ACTION_MOVE | MotionEvent.ACTION_UP)) > 0) {
            onChangeProgress();
        }

        invalidate();

        return true;
    }

    public final void refreshPosition() {
        // For example, progress 50 of 100 gives 135 degrees and cx = -cos(135°) ≈ 0.707, placing
        // the pointer lower right. If maxProgress is 0, the double division gives NaN or infinity.
        double cx = (double) currentProgress / maxProgress * 270;
        this.currentAngle = cx;
        cx = -Math.cos(Math.toRadians(cx));
        refreshWheelCurrentPosition(cx);
    }

    // cx is the negated cosine of the angle, so sqrt(1 - cx * cx) is its sine
    public final void refreshWheelCurrentPosition(double cx) {
        // sqrt(1 - cx * cx) is never negative, so the angle decides the side: right below 180,
        // left from 180 on.
        if (currentAngle < 180) {
            wheelCurrentX = (float) (getMeasuredWidth() / 2 + Math.sqrt(1 - cx * cx) * unreachedRadius);
        } else {
            wheelCurrentX = (float) (getMeasuredWidth() / 2 - Math.sqrt(1 - cx * cx) * unreachedRadius);
        }

        // The width also serves as the vertical centre because the view is measured square.
        wheelCurrentY = (float) (getMeasuredWidth() / 2. + cx * unreachedRadius);
    }

    private int getSelectedValue() {
        // For example, 90 degrees with maxProgress 30 gives round(10.0) = 10.
        return Math.round(((float) currentAngle / 270) * maxProgress);
    }

    //Getters&Setters

    public final int getColor(int id) {
        int color = 0;
        // Context.getColor exists from API 23; older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= 23) {
            color = getContext().getColor(id);
        } else {
            color = ContextCompat.getColor(getContext(), id);
        }
        return color;
    }

    public final float getDimen(int id) {
        return getResources().getDimension(id);
    }

    public int getCurrentProgress() {
        // For example, a stored 8 with delta 16 reports 24.
        return currentProgress + deltaProgress;
    }

    public void setCurrentProgress(int progress) {

        // The external value includes the offset, so it is converted back; anything below
        // deltaProgress becomes 0.
        if (progress >= deltaProgress) {
            currentProgress = progress - deltaProgress;
        } else {
            currentProgress = 0;
        }
        // The listener hears the new value before the pointer is repositioned.
        onChangeProgress();

        refreshPosition();
        invalidate();
    }

    public void setCurrentTempValue(int value) {

        onChangeProgress();

        refreshPosition();
        invalidate();
    }

    public final void onChangeProgress() {
        if (this.onSeekBarChangeListener != null) {
            this.onSeekBarChangeListener.onChanged(getCurrentProgress());
        }
    }

    public void setDeltaProgress(int delta) {
        // The pointer angle depends only on the stored progress, so a new delta changes the
        // reported value but not the pointer's place.
        deltaProgress = delta;

        refreshPosition();
        invalidate();
    }

    public void setMaxProgress(int max) {
        // The stored progress is not rescaled: for example, 50 that sat at 135 degrees with max
        // 100 moves to 67.5 degrees with max 200.
        maxProgress = max;

        refreshPosition();
        invalidate();
    }

    private float getCircleWidth() {
        // The largest of the two stroke widths and the pointer radius; it widens the touch circle
        // in onTouchEvent.
        return Math.max(unreachedWidth, Math.max(reachedWidth, pointerRadius));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // onTouchEvent checks this field, not isEnabled().
        this.enabled = enabled;
    }

    //Listener

    public interface OnSeekBarChangeListener {
        /**
         * Receives the value including deltaProgress.
         */
        void onChanged(int progress);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setHidePointer(boolean hidePointer) {
        // Only the drawing of the pointer is skipped; touches still move the arc and progress.
        this.hidePointer = hidePointer;
        invalidate();
    }
}
