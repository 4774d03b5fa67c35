/*
 * Draws a circular seek bar whose track runs 270 degrees clockwise from the top. The bar has a
 * grey unreached track, a gradient reached arc, a round pointer and a tilted temperature label.
 * The constructor reads styled attributes and then builds every Paint through initPaints.
 * onMeasure makes the view square, sets mCenter and mUnreachedRadius, and calls refreshPosition,
 * which turns mCurProcess into mCurAngle and pointer coordinates. onTouchEvent goes the other way:
 * a touch becomes an angle, then mCurProcess, then a listener call and a redraw. The label shows
 * mCurProcess plus goalTempMinValue, and the attribute values survive recreation through a Bundle.
 */
package com.evrovia.rusklimat.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.tools.r8.GeneratedOutlineSupport;

import ru.rusklimat.ballu.R;

/**
 * Circular seek bar that shows the convector goal temperature.
 */
public class ConvectorCECircleSeekBarView extends View {

    /**
     * Progress value that a full 360 degrees would reach. The track stops at 270 degrees, so with
     * 100 here a touch can reach at most 75.
     */
    public int mMaxProcess;
    public int mCurProcess;
    public int[] mReachedColors;
    /**
     * Degrees clockwise from the top of the wheel. This is also the sweep of the reached arc in
     * onDraw.
     */
    public double mCurAngle;
    public boolean isHasReachedCornerRound;

    public Paint mReachedPaint;
    public int mUnreachedColor;
    public Paint mUnreachedPaint;
    public Paint mUnreachedEdgePaint;
    public Paint mReachedEdgePaint;
    public float mUnreachedWidth;
    public float mReachedWidth;

    public int mPointerColor;
    public float mPointerRadius;
    public float mPointerShadowRadius;
    public Paint mPointerPaint;
    public Paint mTextPaint;

    public OnSeekBarChangeListener mChangListener;

    /**
     * Half the measured side, set in onMeasure and used as the SweepGradient centre.
     */
    public float mCenter;
    /**
     * Radius of the track's centreline, so the pointer rides along the middle of the stroke.
     */
    public float mUnreachedRadius;
    /**
     * Pointer centre in view pixels, written only by refreshWheelCurPosition.
     */
    public float mWheelCurX;
    public float mWheelCurY;

    public float mDefShadowOffset;

    public boolean hidePointer;

    public boolean isHasWheelShadow;
    public boolean isHasPointerShadow;

    public boolean isScrollOneCircle;

    public boolean enabled;

    /**
     * Offset added to mCurProcess to get the temperature shown in the label.
     */
    public int goalTempMinValue;

    public ConvectorCECircleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attributes are read by index into the CircleSeekBarView styleable array, so each index
        // depends on the order of the attributes in that declaration.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, com.evrovia.rusklimat.R.styleable.CircleSeekBarView, 0, 0);
        mMaxProcess = attributes.getInt(6, 100);
        mCurProcess = attributes.getInt(0, 0);
        // Clamps a layout value above the maximum down to the maximum.
        if (mCurProcess > mMaxProcess) {
            mCurProcess = mMaxProcess;
        }

        // The gradient colours come from an integer-array resource named in the layout; the id
        // defaults to 0 when the attribute is absent.
        int reachedColorArrId = attributes.getResourceId(10, 0);
        mReachedColors = attributes.getResources().getIntArray(reachedColorArrId);

        mUnreachedColor = attributes.getColor(17, getColor(R.color.def_wheel_color));
        mUnreachedWidth = attributes.getDimension(18, getDimen(R.dimen.def_wheel_width));

        isHasReachedCornerRound = attributes.getBoolean(11, true);

        // The reached stroke falls back to the unreached width, and the pointer radius below falls
        // back to half the reached width.
        mReachedWidth = attributes.getDimension(12, mUnreachedWidth);

        mPointerColor = attributes.getColor(7, getColor(R.color.def_pointer_color));
        mPointerRadius = attributes.getDimension(8, mReachedWidth / 2.0f);

        isHasWheelShadow = attributes.getBoolean(5, false);
        if (isHasWheelShadow) {
            // The wheel shadow radius is read but not used
            attributes.getDimension(15, getDimen(R.dimen.def_shadow_radius));
        }

        isHasPointerShadow = attributes.getBoolean(4, false);
        // Without the pointer-shadow flag, mPointerShadowRadius stays 0 and initPaints adds no
        // shadow layer.
        if (isHasPointerShadow) {
            float defShadowRadius = getDimen(R.dimen.def_shadow_radius);
            mPointerShadowRadius = attributes.getDimension(9, defShadowRadius);
        }

        enabled = attributes.getBoolean(2, true);

        isScrollOneCircle = attributes.getBoolean(14, false);

        if (isHasPointerShadow | isHasWheelShadow) {
            // Shadows need a software layer
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        attributes.recycle();

        // Use the largest padding on every side
        int maxPadding = Math.max(getPaddingLeft(),
                Math.max(getPaddingTop(),
                        Math.max(getPaddingRight(), Math.max(getPaddingBottom(),
                                        Math.max(getPaddingStart(), getPaddingEnd())
                                )
                        )
                )
        );
        // Equal padding keeps the oval a circle centred in the square view that onMeasure
        // produces.
        setPadding(maxPadding, maxPadding, maxPadding, maxPadding);
        // Must run after every attribute is read, because the paints copy the colours, widths and
        // flags.
        initPaints();

        goalTempMinValue = getResources().getInteger(R.integer.convector_ce_temp_min_value);
    }

    /**
     * Returns the thickest of the track, the reached stroke and the pointer radius. onTouchEvent
     * adds it to widen the circle in which a touch counts as on the wheel.
     */
    private float getCircleWidth() {
        return Math.max(mUnreachedWidth, Math.max(mReachedWidth, mPointerRadius));
    }

    /**
     * For example, mCurAngle 135 with mMaxProcess 100 gives 37.5, which rounds up to 38.
     */
    private int getSelectedValue() {
        // Since the mCurProcess is a value from mCurAngle,
        // And then we take the Round as result.
        return Math.round((float) mCurAngle / 360 * mMaxProcess);
    }

    /**
     * Uses Context.getColor on API 23 and later, and ContextCompat.getColor below that.
     */
    @TargetApi(23)
    public final int getColor(int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getContext().getColor(colorId);
        } else {
            return ContextCompat.getColor(getContext(), colorId);
        }
    }

    public final float getDimen(int resId) {
        return getResources().getDimension(resId);
    }

    /**
     * Init all of the paint
     */
    public final void initPaints() {
        // The shadow offset is used as both the x and y shift of the pointer shadow.
        mDefShadowOffset = getDimen(R.dimen.def_shadow_offset);

        /*
         * Paint for the reached area.
         */
        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setStyle(Paint.Style.STROKE);
        mReachedPaint.setStrokeWidth(mReachedWidth);
        // One flag controls round caps on both the reached and unreached strokes.
        if (isHasReachedCornerRound) {
            mReachedPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        /* Paint for the unreached area. */
        mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedPaint.setColor(mUnreachedColor);
        mUnreachedPaint.setStyle(Paint.Style.STROKE);
        mUnreachedPaint.setStrokeWidth(mUnreachedWidth);
        if (isHasReachedCornerRound) {
            mUnreachedPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Paint for the pointer
        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setColor(mPointerColor);
        mPointerPaint.setStyle(Paint.Style.FILL);

        if (isHasPointerShadow) {
            mPointerPaint.setShadowLayer(mPointerShadowRadius, mDefShadowOffset, mDefShadowOffset, Color.DKGRAY);
        }

        // Initialize the reachedEdgePaint
        mReachedEdgePaint = new Paint(mReachedPaint);
        mReachedEdgePaint.setStyle(Paint.Style.FILL);

        // Initialize the unreachedEdgePaint
        mUnreachedEdgePaint = new Paint(mUnreachedPaint);
        mUnreachedEdgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is centred horizontally on the x passed to drawText.
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.convector_ce_seek_bar_goal_temp_text_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(getColor(R.color.text_dark));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds of the wheel oval.
        float startOval = getPaddingLeft() + mUnreachedWidth / 2;
        float topOval = getPaddingTop() + mUnreachedWidth / 2;
        float endOval = canvas.getWidth() - getPaddingRight() - mUnreachedWidth / 2;
        float bottomOval = canvas.getHeight() - getPaddingBottom() - mUnreachedWidth / 2;

        float ovalCenterX = (startOval + endOval) / 2;
        float ovalCenterY = (topOval + bottomOval) / 2;

        // Draw the reached area by a sweep gradient
        SweepGradient sweepGradient = new SweepGradient(mCenter, mCenter, mReachedColors, null);
        Matrix gradientMatrix = new Matrix();
        gradientMatrix.preRotate(-110, ovalCenterX, ovalCenterY);
        sweepGradient.setLocalMatrix(gradientMatrix);

        mReachedPaint.setShader(sweepGradient);

        // Android measures angles clockwise from 3 o'clock, so -90 starts at the top and a
        // 270-degree sweep ends at 9 o'clock.
        canvas.drawArc(new RectF(startOval, topOval, endOval, bottomOval),
                -90, 270, false, mUnreachedPaint);

        // Uses the same start as the track. With mCurAngle 135 the reached arc ends at -90 + 135 =
        // 45 degrees, at the lower right.
        canvas.drawArc(new RectF(startOval, topOval, endOval, bottomOval),
                -90, (float) (mCurAngle), false, mReachedPaint);

        if (!hidePointer) {
            // Draw the pointer.
            canvas.drawCircle(mWheelCurX, mWheelCurY, mPointerRadius, mPointerPaint);

            canvas.save();
            // The label shows progress offset by the minimum; with progress 10 the text shows 10
            // more than goalTempMinValue.
            int mCurTempFinal = mCurProcess + goalTempMinValue;
            String curPosStr = getResources().getString(R.string.device_temp_pattern, mCurTempFinal);
            // The rotation tilts the text 45 degrees counterclockwise about the centre, and
            // restore undoes it for later drawing.
            canvas.rotate(-45, ovalCenterX, ovalCenterY);
            canvas.drawText(
                    curPosStr,
                    ovalCenterX,
                    ovalCenterY,
                    mTextPaint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the view square.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The smaller of the two offered sizes becomes both sides.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);

        // Get the center of x axis
        mCenter = min / 2;

        // For example, width 300, padding 20 on each side and a track width of 20 give (300 - 40 -
        // 20) / 2 = 120.
        mUnreachedRadius = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mUnreachedWidth) / 2f;

        // The pointer position needs the measured width and radius. A progress set before the
        // first measure is placed with a radius of 0 until this runs.
        refreshPosition();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState carries these keys; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state"));
            mMaxProcess = bundle.getInt("max_process");
            mCurProcess = bundle.getInt("cur_process");
            mReachedColors = bundle.getIntArray("reached_colors");
            mReachedWidth = bundle.getFloat("reached_width");
            isHasReachedCornerRound = bundle.getBoolean("reached_corner_round");
            mUnreachedColor = bundle.getInt("unreached_color");
            mUnreachedWidth = bundle.getFloat("unreached_width");
            mPointerColor = bundle.getInt("pointer_color");
            mPointerRadius = bundle.getFloat("pointer_radius");
            isHasPointerShadow = bundle.getBoolean("pointer_shadow");
            mPointerShadowRadius = bundle.getFloat("pointer_shadow_radius");
            isHasWheelShadow = bundle.getBoolean("wheel_shadow");
            mPointerShadowRadius = bundle.getFloat("wheel_shadow_radius");
            enabled = bundle.getBoolean("enabled");
            isScrollOneCircle = bundle.getBoolean("wheel_scroll_only_one_circle");
            // The paints are rebuilt because the restored colours, widths and flags live in them.
            initPaints();
        } else {
            super.onRestoreInstanceState(state);
        }
        // The listener is told the progress even when the state was not a Bundle.
        if (mChangListener != null) {
            mChangListener.onChanged(this, mCurProcess);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Each key here must match the one read in onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", super.onSaveInstanceState());
        bundle.putInt("max_process", mMaxProcess);
        bundle.putInt("cur_process", mCurProcess);
        bundle.putIntArray("reached_colors", mReachedColors);
        bundle.putFloat("reached_width", mReachedWidth);
        bundle.putBoolean("reached_corner_round", isHasReachedCornerRound);
        bundle.putInt("unreached_color", mUnreachedColor);
        bundle.putFloat("unreached_width", mUnreachedWidth);
        bundle.putInt("pointer_color", mPointerColor);
        bundle.putFloat("pointer_radius", mPointerRadius);
        bundle.putBoolean("pointer_shadow", isHasPointerShadow);
        bundle.putFloat("pointer_shadow_radius", mPointerShadowRadius);
        bundle.putBoolean("wheel_shadow", isHasWheelShadow);
        bundle.putFloat("wheel_shadow_radius", mPointerShadowRadius);
        bundle.putBoolean("enabled", enabled);
        bundle.putBoolean("wheel_scroll_only_one_circle", isScrollOneCircle);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mx = event.getX();
        float my = event.getY();

        // When the local enabled flag is off, touches get the default View handling and move
        // nothing.
        if (!enabled) {
            return super.onTouchEvent(event);
        }

        // Only non-move events are hit-tested, so a drag that began on the wheel keeps working
        // after the finger leaves it. For example, width 300, padding 20 and circle width 20
        // accept a touch within (260 + 20) / 2 = 140 px of the centre.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            double distance = (getWidth() - getPaddingLeft() - getPaddingRight() + getCircleWidth()) / 2;
            if (!(Math.pow((double) (getWidth() / 2) - mx, 2) + Math.pow((double) (getHeight() / 2) - my, 2) < distance * distance)) {
                // Touch event is from outside the wheel.
                return super.onTouchEvent(event);
            }
        }

        // Cosine of the angle between the touch vector and the downward vertical axis
        float dx = mx - getWidth() / 2;
        float dy = my - getHeight() / 2;
        // c is -1 for a touch straight above the centre, 1 straight below and 0 level with it.
        float c = dy / (float) Math.sqrt(dy * dy + dx * dx);

        // Angle in degrees, clockwise from the top of the wheel.
        double angle;
        // Left of centre, a level touch gives c 0, acos 90 and angle 270. On the right, a level
        // touch gives 180 - 90 = 90, and straight up gives 180 - 180 = 0.
        if (mx < getWidth() / 2) {
            angle = Math.acos(c) * (180 / Math.PI) + 180;
        } else {
            angle = 180 - Math.acos(c) * (180 / Math.PI);
        }

        // Angles between 270 and 360 fall in the gap of the track, so the touch is consumed and
        // nothing changes.
        if (angle > 270 && angle < 360) {
            return true;
        }

        // With this flag, jumping across the top seam pins the angle at 360 or 0 instead of
        // wrapping. Setting c to -1 puts the pointer at the top.
        if (isScrollOneCircle) {
            if (mCurAngle > 270 && angle < 90) {
                mCurAngle = 360;
                c = -1;
            } else if (mCurAngle < 90 && angle > 270) {
                mCurAngle = 0;
                c = -1;
            } else {
                mCurAngle = angle;
            }
        } else {
            mCurAngle = angle;
        }

        mCurProcess = getSelectedValue();

        refreshWheelCurPosition(c);

        // event.getAction() & 3 is 1, 2 or 3 for ACTION_UP, ACTION_MOVE and ACTION_CANCEL, and 0
        // for ACTION_DOWN. So the initial press alone does not notify the listener.
        if (mChangListener != null && (event.getAction() & 3) > 0) {
            mChangListener.onChanged(this, mCurProcess);
        }

        invalidate();

        return true;
    }

    /**
     * Re-position the Pointer to adjust with mCurProcess
     */
    public final void refreshPosition() {
        // For example, progress 50 of 100 gives 180 degrees; progress 80 gives 288, which the next
        // check clamps to 270, the end of the track.
        mCurAngle = (double) mCurProcess / (double) mMaxProcess * 360;

        if (mCurAngle > 270 && mCurAngle < 360) {
            mCurAngle = 270;
        }

        // Uses the same convention as onTouchEvent: an angle of 0 gives c = -1 (top) and 180 gives
        // c = 1 (bottom).
        double c = -Math.cos(Math.toRadians(mCurAngle));
        refreshWheelCurPosition(c);
    }

    /**
     * Compute the x y of mWheelCur
     */
    public final void refreshWheelCurPosition(double c) {
        // Angles under 180 lie on the right half, so the horizontal offset from the centre is
        // added there and subtracted on the left.
        if (mCurAngle < 180) {
            mWheelCurX = (float) (getMeasuredWidth() / 2 + GeneratedOutlineSupport.outline0(c, c, 1.0) * mUnreachedRadius);
        } else {
            mWheelCurX = (float) (getMeasuredWidth() / 2 - GeneratedOutlineSupport.outline0(c, c, 1.0) * mUnreachedRadius);
        }
        // Width is used for the vertical centre too, which relies on onMeasure keeping the view
        // square.
        mWheelCurY = getMeasuredWidth() / 2 + mUnreachedRadius * (float) c;
    }

    /**
     * Set the progress
     */
    public void setCurProcess(int process) {
        // A value above the maximum is stored as the maximum. For example, 30 of 100 becomes 108
        // degrees in refreshPosition.
        if (process <= mMaxProcess) {
            mCurProcess = process;
        } else {
            mCurProcess = mMaxProcess;
        }

        if (mChangListener != null) {
            mChangListener.onChanged(this, process);
        }
        refreshPosition();
        invalidate();
    }

    /**
     * Listen for Seek bar changes in this
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.mChangListener = onSeekBarChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the local flag that onTouchEvent checks changes; super.setEnabled is not called.
        this.enabled = enabled;
    }

    public void setHidePointer(boolean hidePointer) {
        this.hidePointer = hidePointer;
        invalidate();
    }

    public interface OnSeekBarChangeListener {
        void onChanged(ConvectorCECircleSeekBarView seekBarView, int curProcess);
    }
}
