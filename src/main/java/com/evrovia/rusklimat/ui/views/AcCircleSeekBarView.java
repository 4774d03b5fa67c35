/*
 * Draws and drives a circular seek bar that maps a touch angle to an integer value and shows that
 * value as a goal temperature. Angles are measured in degrees clockwise from the top, and the
 * usable track runs from 0 to 270. onMeasure forces a square size and sets the track radius, then
 * refreshPosition turns mCurProcess into mCurAngle and the pointer position that onDraw paints.
 * onTouchEvent works the other way: it derives mCurAngle from the finger, recomputes mCurProcess
 * and the pointer position, and notifies the listener. Styling fields feed initPaints, which must
 * run again whenever those fields change.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;


import ru.rusklimat.ballu.R;

public class AcCircleSeekBarView extends View {

    /**
     * Single listener told about value changes from touch, from setCurProcess and after state
     * restore; null means no notification.
     */
    public OnSeekBarChangeListener mChangListener;

    /**
     * style
     */

    public Paint mReachedPaint, mUnreachedPaint, mPointerPaint, mReachedEdgePaint, mUnreachedEdgePaint, mTextPaint;

    public float mUnreachedRadius, mUnreachedWidth, mReachedWidth, mPointerRadius, mWheelCurX, mWheelCurY, mDefShadowOffset, mPointerShadowRadius;
    /**
     * Current angle in degrees clockwise from the top; refreshPosition caps it at 270, and touch
     * rejects angles between 270 and 360.
     */
    public double mCurAngle;
    /**
     * Half of the square measured side, set in onMeasure; used as the sweep gradient centre.
     */
    public float mCenter;
    /**
     * goalTempMinValue is added to mCurProcess for the drawn text, so process 0 shows the minimum
     * goal temperature.
     */
    public int mMaxProcess, mCurProcess, mUnreachedColor, mPointerColor, goalTempMinValue;
    public int[] mReachedColors;
    public boolean isHasReachedCornerRound, isHasPointerShadow, isHasWheelShadow;
    public boolean enabled;
    public boolean isScrollOneCircle, hidePointer;

    public AcCircleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray array = getContext().obtainStyledAttributes(attrs, com.evrovia.rusklimat.R.styleable.CircleSeekBarView, 0, 0);

        mMaxProcess = array.getInt(6, 100);
        mCurProcess = array.getInt(0, 0);

        // Clamped only from above; a negative value from the attributes is kept.
        if (mCurProcess > mMaxProcess) mCurProcess = mMaxProcess;

        int reachedColorResource = array.getResourceId(10, 0);
        mReachedColors = array.getResources().getIntArray(reachedColorResource);

        mUnreachedColor = array.getColor(17, getColor(R.color.def_wheel_color));
        mUnreachedWidth = array.getDimension(18, getDimen(R.dimen.def_wheel_width));

        isHasReachedCornerRound = array.getBoolean(11, true);
        mReachedWidth = array.getDimension(12, mUnreachedWidth);

        mPointerColor = array.getColor(7, getColor(R.color.def_pointer_color));
        mPointerRadius = array.getDimension(8, mReachedWidth / 2.0f);

        isHasWheelShadow = array.getBoolean(5, false);
        if (isHasWheelShadow) {
            array.getDimension(15, getDimen(R.dimen.def_shadow_radius));
        }

        // When either shadow flag is set the view switches to a software layer further down, since
        // setShadowLayer shadows are drawn there.
        isHasPointerShadow = array.getBoolean(4, false);
        if (isHasPointerShadow) {
            mPointerShadowRadius = array.getDimension(9, getDimen(R.dimen.def_shadow_radius));
        }

        enabled = array.getBoolean(2, true);
        isScrollOneCircle = array.getBoolean(14, false);

        // Enable LAYER_TYPE_SOFTWARE
        if (isHasPointerShadow | isHasWheelShadow) setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        array.recycle();

        //Fix padding.
        int padding = Math.max(getPaddingLeft(), Math.max(getPaddingTop(), Math.max(getPaddingRight(), Math.max(getPaddingBottom(), Math.max(getPaddingStart(), getPaddingEnd())))));
        // Uses the largest of all six padding values on every side, so the track stays centred in
        // the square that onMeasure produces.
        setPadding(padding, padding, padding, padding);


        initPaints();

        // Read after initPaints; onDraw reads it but nothing else here does.
        goalTempMinValue = getResources().getInteger(R.integer.ac_temp_min_value);
    }

    /**
     * Widest of the two strokes and the pointer radius; onTouchEvent adds it to the hit radius so
     * touches on the outer edge still count.
     */
    private float getCircleWidth() {
        return Math.max(mUnreachedWidth, Math.max(mReachedWidth, mPointerRadius));
    }

    /**
     * Maps the angle over a full 360 degrees, not over the 270-degree track: with mMaxProcess 100,
     * an angle of 270 gives round(0.75 * 100) = 75.
     */
    private int getSelectedValue() {
        return Math.round((float) mCurAngle / 360.0f * (float) mMaxProcess);
    }

    /**
     * On API 23 and higher this uses Context.getColor directly; older versions go through
     * ContextCompat.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final int getColor(int id) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext().getColor(id);
        } else {
            return ContextCompat.getColor(getContext(), id);
        }
    }

    public final float getDimen(int id) {
        return getResources().getDimension(id);
    }

    /**
     * Builds every Paint from the current style fields; the constructor and onRestoreInstanceState
     * both call it, so a change to a style field has no effect on drawing until this runs again.
     */
    public final void initPaints() {

        //def
        mDefShadowOffset = getDimen(R.dimen.def_shadow_offset);

        //mReachedPaint
        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setStyle(Paint.Style.STROKE);
        mReachedPaint.setStrokeWidth(mReachedWidth);
        if (isHasReachedCornerRound) mReachedPaint.setStrokeCap(Paint.Cap.ROUND);

        //mUnreachedPaint
        mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedPaint.setColor(mUnreachedColor);
        mUnreachedPaint.setStyle(Paint.Style.STROKE);
        mUnreachedPaint.setStrokeWidth(mUnreachedWidth);
        if (isHasReachedCornerRound) mUnreachedPaint.setStrokeCap(Paint.Cap.ROUND);

        //mPointerPaint
        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setColor(mPointerColor);
        mPointerPaint.setStyle(Paint.Style.FILL);
        if (isHasPointerShadow) {
            mPointerPaint.setShadowLayer(mPointerShadowRadius, mDefShadowOffset, mDefShadowOffset, Color.DKGRAY);
        }

        // The edge paints copy color, width and cap from their stroke paints, then switch to FILL.
        mReachedEdgePaint = new Paint(mReachedPaint);
        mReachedEdgePaint.setStyle(Paint.Style.FILL);

        mUnreachedEdgePaint = new Paint(mUnreachedPaint);
        mUnreachedEdgePaint.setStyle(Paint.Style.FILL);

        //textPaint
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(getDimen(R.dimen.ac_seek_bar_goal_temp_text_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(getColor(R.color.text_dark));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insets the arc bounds by half the unreached stroke width, so the stroke stays inside the
        // padding.
        float left = getPaddingLeft() + mUnreachedWidth / 2.0f;
        float top = getPaddingTop() + mUnreachedWidth / 2.0f;
        float right = canvas.getWidth() - getPaddingRight() - mUnreachedWidth / 2.0f;
        float bottom = canvas.getHeight() - getPaddingBottom() - mUnreachedWidth / 2.0f;

        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;

        // The gradient is rebuilt on every draw because its centre depends on mCenter, which
        // changes when the view is measured again.
        SweepGradient sweepGradient = new SweepGradient(mCenter, mCenter, mReachedColors, null);

        Matrix gradientMatrix = new Matrix();
        // SweepGradient starts at 3 o'clock, so rotating it by -110 degrees puts its start 20
        // degrees before the arc start at -90.
        float startAngle = -110.0f;
        gradientMatrix.preRotate(startAngle, centerX, centerY);
        sweepGradient.setLocalMatrix(gradientMatrix);
        mReachedPaint.setShader(sweepGradient);

        // Grey track: 270 degrees clockwise from the top, which leaves the top-left quarter empty.
        canvas.drawArc(new RectF(left, top, right, bottom), -90, 270, false, mUnreachedPaint);
        // The reached arc sweeps mCurAngle degrees from the same start, so it covers the track up
        // to the pointer.
        canvas.drawArc(new RectF(left, top, right, bottom), -90, (float) mCurAngle, false, mReachedPaint);

        if (!hidePointer) {
            canvas.drawCircle(mWheelCurX, mWheelCurY, mPointerRadius, mPointerPaint);
            canvas.save();
            // Displayed value is the offset plus mCurProcess; for example, process 5 with a
            // minimum of 16 gives 21.
            int goalTemp = mCurProcess + goalTempMinValue;
            String text = getResources().getString(R.string.device_temp_pattern, goalTemp);
            // The save and restore pair keeps this -45 degree rotation from affecting later draws;
            // the text is centred on the arc centre.
            canvas.rotate(-45, centerX, centerY);
            canvas.drawText(text, centerX, centerY, mTextPaint);
            canvas.restore();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two default sizes, so the view is always square.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);

        mCenter = min / 2;

        // Radius of the track's stroke centre line; refreshWheelCurPosition needs it, so
        // refreshPosition runs only after it is set.
        mUnreachedRadius = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mUnreachedWidth) / 2.0f;

        //After get measured dimension, refresh position
        refreshPosition();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restores the parent's state from the "state" entry that onSaveInstanceState wrapped
            // into the same Bundle.
            super.onRestoreInstanceState(bundle.getParcelable("state"));

            //get view params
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

            // Rebuilds the paints so the restored colors and widths take effect.
            initPaints();
        } else {
            super.onRestoreInstanceState(state);
        }

        // Listeners get the restored value even though the user made no change.
        if (mChangListener != null)
            mChangListener.onChanged(this, mCurProcess);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Uses the same keys that onRestoreInstanceState reads; renaming a key on one side breaks
        // the round trip.
        Bundle bundle = new Bundle();

        //save view params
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

    /**
     * Changes only the local flag that onTouchEvent checks; View's own enabled state is not
     * updated.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Hides both the pointer circle and the temperature text, then redraws.
     */
    public void setHidePointer(boolean hidePointer) {
        this.hidePointer = hidePointer;
        this.invalidate();
    }

    /**
     * touch logic
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mX = event.getX();
        float mY = event.getY();

        // When disabled, events go to View's default handling and the value stays as it is.
        if (!enabled) return super.onTouchEvent(event);

        if (event.getAction() != MotionEvent.ACTION_MOVE) {

            // Hit test for down and up events only; move events skip it so a drag keeps tracking
            // after the finger leaves the ring. The radius and distance are compared squared.
            double pointerRadius = (getWidth() - getPaddingLeft() - getPaddingRight() + getCircleWidth()) / 2.0f;
            //get triangle point to circle center distance.
            double pointerToCenterDistance = Math.pow(getWidth() / 2 - mX, 2) + Math.pow(getHeight() / 2 - mY, 2);

            if (!(pointerToCenterDistance < (pointerRadius * pointerRadius))) {
                return super.onTouchEvent(event);
            }
        }

        // Vector from the view centre to the finger.
        float xLenght = mX - getWidth() / 2;
        float yLenght = mY - getHeight() / 2;
        // Cosine between the finger vector and straight down: -1 at the top, 0 at either side, 1
        // at the bottom.
        float yStandard = yLenght / (float) Math.sqrt(yLenght * yLenght + xLenght * xLenght);
        double lastAngle = mCurAngle;

        // acos gives 0 to 180 degrees from straight down, and the side of the centre decides the
        // half: top becomes 0, right 90, bottom 180, left 270.
        if (mX < getWidth() / 2) {
            mCurAngle = 180 + Math.toDegrees(Math.acos(yStandard));
        } else {
            mCurAngle = 180 - Math.toDegrees(Math.acos(yStandard));
        }
        // A finger in the gap between 270 and 360 keeps the previous angle but still consumes the
        // event.
        if (mCurAngle > 270 && mCurAngle < 360) {
            mCurAngle = lastAngle;
            return true;
        }

        // circle skip;
        if (isScrollOneCircle) {
            // A jump across the top between neighbouring quarters pins the angle to one end, and
            // yStandard -1 places the pointer at the top.
            if (lastAngle > 270 && mCurAngle < 90) {
                mCurAngle = 360;
                yStandard = -1;
            } else if (lastAngle < 90 && mCurAngle > 270) {
                mCurAngle = 0;
                yStandard = -1;
            }
        }

        // The value and pointer both come from the new angle, so they stay in step.
        mCurProcess = getSelectedValue();
        refreshWheelCurPosition(yStandard);

        //listener
        if (mChangListener != null)
            // MOVE, UP, CANCEL
            if ((event.getAction() & (MotionEvent.ACTION_MOVE | MotionEvent.ACTION_UP | MotionEvent.ACTION_CANCEL)) > 0) {
                // Reached only when the action masked with MOVE|UP|CANCEL is non-zero; ACTION_DOWN
                // is 0, so a press alone gives no notification.
                mChangListener.onChanged(this, mCurProcess);
            }

        // Redraws for every accepted event, including ACTION_DOWN.
        invalidate();
        return true;
    }

    /**
     * public api
     */

    public void setCurProcess(int curProcess) {
        // Values above mMaxProcess are clamped; lower values, including negatives, are stored as
        // given.
        if (curProcess <= mMaxProcess) {
            mCurProcess = curProcess;
        } else {
            mCurProcess = mMaxProcess;
        }

        // The listener runs before the angle and pointer are refreshed.
        if (mChangListener != null)
            mChangListener.onChanged(this, curProcess);

        refreshPosition();
        invalidate();
    }

    /**
     * Converts the value back to an angle over 360 degrees and caps it at 270; with max 100, a
     * value of 90 gives 324, which is drawn at 270.
     */
    public final void refreshPosition() {
        mCurAngle = (double) mCurProcess / mMaxProcess * 360;
        if (mCurAngle > 270) {
            mCurAngle = 270;
        }
        // Passing -cos(angle) matches the touch convention: at angle 0 it is -1, which puts the
        // pointer at the top.
        refreshWheelCurPosition(-Math.cos(Math.toRadians(mCurAngle)));
    }

    /**
     * sin(acos(y)) is never negative, so the angle picks the side: below 180 the pointer goes
     * right of centre, otherwise left. At angle 90, yStandard is about 0 and the pointer lands at
     * (centre + radius, centre).
     */
    public final void refreshWheelCurPosition(double yStandard) {
        if (mCurAngle < 180)
            mWheelCurX = (float) (getMeasuredWidth() / 2 + Math.sin(Math.acos(yStandard)) * mUnreachedRadius);
        else
            mWheelCurX = (float) (getMeasuredWidth() / 2 - Math.sin(Math.acos(yStandard)) * mUnreachedRadius);

        // Measured width serves as both axes, which works because onMeasure keeps the view square.
        mWheelCurY = (float) (getMeasuredWidth() / 2 + yStandard * mUnreachedRadius);
    }

    /**
     * listener
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener changeListener) {
        mChangListener = changeListener;
    }

    /**
     * Receives the view and the current value; the value is not offset by the minimum goal
     * temperature.
     */
    public interface OnSeekBarChangeListener {
        void onChanged(AcCircleSeekBarView seekBar, int curProcess);
    }
}
