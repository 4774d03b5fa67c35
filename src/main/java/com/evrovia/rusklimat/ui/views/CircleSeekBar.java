/*
 * A circular seek bar whose progress runs clockwise from the top over 270 degrees, with a labelled
 * center. A progress value maps to an angle as internal progress / endProgressValue * 270, and
 * back through getSelectedValue. onMeasure fixes the square size, ring radius and touch threshold,
 * then places the pointer through refreshPosition; onDraw paints the ring, gradient arc, pointer,
 * optional ticks and text. Drags in onTouchEvent turn the touch point into an angle, store it as
 * progress and notify the listener. Setters follow the same path: update progress, notify,
 * recompute the pointer, invalidate.
 */
package com.evrovia.rusklimat.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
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

/**
 * 圆弧进度条控件
 *
 */
public class CircleSeekBar extends View {

    // 控件宽度
    public int realWidth;
    // 允许的最大角度
    public float maxAngle;
    // 上一次有效位置的cos
    public float oldCos;
    // 控件高度
    public int realHeight;
    // 当前进度角度
    public float mCurAngle;
    // 最大的进度值
    public int endProgressValue;
    // 当前进度值
    public int currentProgressValue;
    // 小球X
    public float mWheelCurX;
    // 小球Y
    public float mWheelCurY;
    // 中点位置
    public float mCenter;
    // 未达到的内环半径
    public float mUnreachedRadius;
    // 忽略触摸的内圈半径
    public float touchIgnoreRadius;
    // 内圈圆环画笔
    public Paint mWheelPaint;
    // 已到达的进度圆弧画笔
    public Paint mReachedPaint;
    // 已到达圆弧的填充画笔
    public Paint mReachedEdgePaint;
    // 底部小球画笔
    public Paint mPointerPaint;
    // 提示温度画笔
    public Paint mTextPaint;
    // 背景线条画笔
    public Paint mLinePaint;
    // 渐变颜色
    public int[] mColors;

    // 未到达的圈圈颜色
    public int mUnreachedColor;

    // 已到达的圈圈宽度
    public float mReachedWidth;

    // 底部小球
    public int mPointerColor;
    /**
     * Radius of the filled pointer circle drawn at mWheelCurX/mWheelCurY; it also counts in
     * getCircleWidth and offsets the background ticks.
     */
    public float mPointerRadius;
    /**
     * Blur radius of the pointer's shadow layer; the constructor reads it only when the pointer
     * shadow is enabled.
     */
    public float mPointerShadowRadius;

    /**
     * Blur radius of the ring's shadow layer; the constructor reads it only when the wheel shadow
     * is enabled.
     */
    public float mWheelShadowRadius;

    /**
     * Stroke width of the background ring; onDraw insets the arc bounds by half of it so the
     * stroke stays inside the padding.
     */
    public float mUnreachedWidth;

    // 是否显示一个圆圈进度走完
    public boolean isScrollOneCircle;

    // 是否显示外圈圆阴影
    public boolean isHasWheelShadow;

    // 是否显示圆弧进行条圆角
    public boolean isHasReachedCornerRound;

    /**
     * When true, onDraw paints the pointer circle at the position computed by
     * refreshWheelCurPosition.
     */
    public boolean hasPointer;

    /**
     * When true, the main label moves above center and a second, possibly multiline label with
     * currentTempValue is drawn below it.
     */
    public boolean hasCurrentTempLabel;

    // 是否显示底部小球阴影
    public boolean isHasPointerShadow;

    // 是否画虚线背景
    public boolean showLines;

    /**
     * Bitmap holding the pre-rendered ring; it is created on the first cached draw at the view's
     * size then and is not rebuilt afterwards.
     */
    public Bitmap mCacheBitmap;
    public Canvas mCacheCanvas;
    /**
     * Reused by onDraw to measure text height without allocating a Rect per frame.
     */
    public Rect boundsTextRect;
    public int currentTempValue;
    /**
     * Offset added to the internal progress: the stored currentProgressValue is relative to it, so
     * start 16 with internal 8 reports 24.
     */
    public int startProgressValue;
    /**
     * When non-null, its value replaces the progress in the main label; setCurrentTempValue and
     * setCurrentProgressValue both reset it to null.
     */
    public Integer fakeGoalTempValue;
    public Size size;
    /**
     * String resource id formatted with one argument, the progress or fakeGoalTempValue, to build
     * the main center label.
     */
    public int goalLabelPattern;
    public boolean isHasCache;
    public boolean isCanTouch;

    /**
     * Upper progress bound a drag may reach, stored with the matching angle in maxAngle.
     */
    public int endAcceptedProgressValue;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The styleable is read by index, so each ty.get* call's first argument must match the
        // attribute order of the CircleSeekBar styleable.
        TypedArray ty = getContext().obtainStyledAttributes(attrs, com.evrovia.rusklimat.R.styleable.CircleSeekBar, 0, 0);
        endProgressValue = ty.getInt(6, 100);
        currentProgressValue = ty.getInt(1, 0);
        // Clamps the XML start progress so the initial angle never exceeds 270 degrees.
        if (currentProgressValue > endProgressValue) {
            currentProgressValue = endProgressValue;
        }

        mUnreachedColor = ty.getColor(17, getColor(R.color.seek_bar_progress_bg_color));
        mUnreachedWidth = ty.getDimension(18, getDimen(R.dimen.seek_bar_wheel_width));
        isHasReachedCornerRound = ty.getBoolean(11, true);
        mReachedWidth = ty.getDimension(12, mUnreachedWidth);
        mPointerColor = ty.getColor(7, getColor(R.color.seek_bar_pointer_color));
        // Default pointer radius follows the reached width: a width of 10 gives a radius of 4.
        mPointerRadius = ty.getDimension(8, (float) (mReachedWidth / 2.5));
        isHasWheelShadow = ty.getBoolean(5, false);
        if (isHasWheelShadow) {
            mWheelShadowRadius = ty.getDimension(14, getDimen(R.dimen.seek_bar_shadow_radius));
        }
        hasPointer = ty.getBoolean(3, false);
        isHasPointerShadow = ty.getBoolean(4, false);
        if (isHasPointerShadow) {
            mPointerShadowRadius = ty.getDimension(9, getDimen(R.dimen.seek_bar_shadow_radius));
        }
        // Caching defaults to whatever the wheel-shadow flag is, so a shadowed ring is cached
        // unless the attribute says otherwise.
        isHasCache = ty.getBoolean(2, isHasWheelShadow);
        isCanTouch = ty.getBoolean(0, true);
        isScrollOneCircle = ty.getBoolean(13, false);
        hasCurrentTempLabel = ty.getBoolean(15, false);
        showLines = ty.getBoolean(16, false);

        // Switches to a software layer whenever either shadow is on, so the setShadowLayer calls
        // in initPaints are rendered.
        if (isHasPointerShadow | isHasWheelShadow) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ty.recycle();

        size = Size.NORMAL;
        goalLabelPattern = R.string.device_temp_pattern;

        // Takes the largest of all six paddings and applies it to every side; onDraw derives the
        // radius from the width alone, so equal padding keeps the circle centered.
        int padding = Math.max(getPaddingLeft(),
                Math.max(getPaddingTop(), Math.max(getPaddingRight(),
                        Math.max(getPaddingBottom(), Math.max(getPaddingStart(), getPaddingEnd())))));

        setPadding(padding, padding, padding, padding);

        initPaints();
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public void setGoalLabelPattern(int goalLabelPattern) {
        this.goalLabelPattern = goalLabelPattern;
    }

    public enum Size {SMALL, NORMAL, LARGE, XLARGE}

    public void setHasPointer(boolean hasPointer) {
        this.hasPointer = hasPointer;
    }

    public int getCurrentTempValue() {
        return currentTempValue;
    }

    public void setCurrentTempValue(int currentTempValue) {
        this.fakeGoalTempValue = null;
        this.currentTempValue = currentTempValue;
        onProgressChanged();
        refreshPosition();
        invalidate();
    }

    public int getStartProgressValue() {
        return startProgressValue;
    }

    public void setStartProgressValue(int startProgressValue) {
        this.startProgressValue = startProgressValue;
    }

    public int getEndAcceptedProgressValue() {
        return endAcceptedProgressValue;
    }

    public void setEndAcceptedProgressValue(int endAcceptedProgressValue) {
        this.endAcceptedProgressValue = endAcceptedProgressValue;
        // The float cast comes before the division, so accepted 80 with end 100 gives 216 degrees
        // rather than 0; call setEndProgressValue first, because changing the end later does not
        // recompute this angle.
        this.maxAngle = (float) endAcceptedProgressValue / endProgressValue * 270f;
    }

    private float getCircleWidth() {
        // Widest of the ring, the arc and the pointer radius; onMeasure uses half of it to set how
        // far inside the ring touches are ignored.
        return Math.max(mUnreachedWidth, Math.max(mReachedWidth, mPointerRadius));
    }

    private int getSelectedValue() {
        // Inverse of the angle mapping: 135 degrees with end 100 rounds to 50.
        return Math.round(mCurAngle / 270f * endProgressValue);
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {

        getDimen(R.dimen.seek_bar_shadow_offset);

        // 内环画笔
        mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Ring paint: stroked outline in the unreached color, optionally shadowed in gray.
        mWheelPaint.setColor(mUnreachedColor);
        mWheelPaint.setStyle(Paint.Style.STROKE);
        mWheelPaint.setStrokeWidth(mUnreachedWidth);

        if (isHasWheelShadow) {
            mWheelPaint.setShadowLayer(mWheelShadowRadius, 0, 0, Color.GRAY);
        }

        // 当前进度画笔
        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setStyle(Paint.Style.STROKE);
        mReachedPaint.setStrokeWidth(mReachedWidth);

        // Round caps make the reached arc end in semicircles instead of flat edges.
        if (isHasReachedCornerRound) {
            mReachedPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // 小球画笔
        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setColor(mPointerColor);
        mPointerPaint.setStyle(Paint.Style.FILL);

        if (isHasPointerShadow) {
            mPointerPaint.setShadowLayer(mPointerShadowRadius, 0, 0, Color.GRAY);
        }

        // 已到达圆弧的填充画笔
        mReachedEdgePaint = new Paint(mReachedPaint);
        mReachedEdgePaint.setStyle(Paint.Style.FILL);

        //线条画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(getColor(R.color.seek_bar_line_color));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        boundsTextRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insets bounds by padding plus half the ring stroke, so the stroke centered on this
        // rectangle stays inside the view.
        final float xStart = getPaddingLeft() + mUnreachedWidth / 2;
        final float yStart = getPaddingTop() + mUnreachedWidth / 2;
        final float xEnd = canvas.getWidth() - getPaddingRight() - mUnreachedWidth / 2;
        final float yEnd = canvas.getHeight() - getPaddingBottom() - mUnreachedWidth / 2;

        final float centerX = (xStart + xEnd) / 2;
        final float centerY = (yStart + yEnd) / 2;

        // With the square view and uniform padding set in the constructor, this equals half the
        // width of the inset rectangle above.
        final float radius = (canvas.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - mUnreachedWidth / 2;

        // Falls back to three resource colors only when setColors has not supplied an array.
        if (mColors == null) mColors = new int[]{
                getColor(R.color.progress_bar_color_1),
                getColor(R.color.progress_bar_color_2),
                getColor(R.color.progress_bar_color_3)
        };

        // 渲染镀层
        SweepGradient sweepGradient = new SweepGradient(mCenter, mCenter, mColors, null);
        Matrix gradientMatrix = new Matrix();
        // A sweep gradient starts at 3 o'clock; rotating it -110 degrees starts its first color 20
        // degrees counterclockwise of the arc start at -90.
        gradientMatrix.preRotate(-110, centerX, centerY);
        sweepGradient.setLocalMatrix(gradientMatrix);
        mReachedPaint.setShader(sweepGradient);

        // With caching on, the ring is drawn once into an off-screen bitmap and blitted on later
        // frames instead of being redrawn.
        if (isHasCache) {
            if (mCacheCanvas == null) {
                mCacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mCacheCanvas = new Canvas(mCacheBitmap);
                mCacheCanvas.drawCircle(centerX, centerY, radius, mWheelPaint);
            }

            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        } else {
            canvas.drawCircle(centerX, centerY, radius, mWheelPaint);
        }

        // Starts at -90, straight up in Android's clockwise angle system, and sweeps mCurAngle
        // degrees clockwise.
        canvas.drawArc(new RectF(xStart, yStart, xEnd, yEnd), -90, mCurAngle, false, mReachedPaint);

        if (hasPointer) {
            canvas.drawCircle(mWheelCurX, mWheelCurY, mPointerRadius, mPointerPaint);
        }

        // 背景的虚线点
        if (showLines) {
            mLinePaint.setStrokeWidth(5);

            float lineRotate = 0;

            canvas.rotate(lineRotate, mCenter, mCenter);

            // Draws 37 radial ticks, 10 degrees apart; the last lands on the first at 360. With
            // width 300, pointer radius 8 and ring width 20, each tick runs from 48 to about 74.7
            // pixels from the center.
            for (int i = 0; i <= 36; i++) {
                canvas.drawLine(mCenter,
                        (float) (mCenter - mPointerRadius - getWidth() / 4.5), mCenter,
                        (float) (mCenter - mPointerRadius - mUnreachedWidth - mUnreachedWidth), mLinePaint);

                canvas.rotate(10, mCenter, mCenter);

                lineRotate += 10;
            }

            // Undoes the accumulated 370 degrees so the text below starts from an unrotated
            // canvas.
            canvas.rotate(-lineRotate, mCenter, mCenter);
        }

        // Saves before the text rotation so restore at the end returns the canvas to its previous
        // transform.
        canvas.save();

        String currentLabel;
        // The main label shows fakeGoalTempValue when one is set, otherwise the offset progress
        // from getCurrentProgressValue.
        if (fakeGoalTempValue != null) {
            currentLabel = getResources().getString(goalLabelPattern, fakeGoalTempValue);
        } else {
            currentLabel = getResources().getString(goalLabelPattern, getCurrentProgressValue());
        }
        String goalTemperature = getResources().getString(R.string.convector_seek_bar_temp_current_text, currentTempValue);

        // 字体的角度
        canvas.rotate(-90, centerX, centerY);

        mTextPaint.setTextSize(getAmountTempTextSize(true));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        float labelY;

        // With a second label, the main label sits one padding above center; otherwise half the
        // height of its first character lowers the baseline so the text appears vertically
        // centered.
        if (hasCurrentTempLabel) {
            labelY = centerY - getDimen(R.dimen.seek_bar_amount_text_line_padding);
        } else {
            mTextPaint.getTextBounds(currentLabel, 0, 1, boundsTextRect);
            labelY = centerY + boundsTextRect.height() / 2;
        }

        canvas.drawText(currentLabel, centerX, labelY, mTextPaint);

        mTextPaint.setColor(getColor(R.color.seek_bar_label_color));

        if (hasCurrentTempLabel) {
            // Bounds are measured while the goal text size is still set, before the smaller size
            // is applied below.
            mTextPaint.getTextBounds(goalTemperature, 0, 1, boundsTextRect);
            mTextPaint.setTextSize(getAmountTempTextSize(false));

            float y = centerY + getDimen(R.dimen.seek_bar_amount_text_line_padding) + boundsTextRect.height() / 2;

            for (String s : goalTemperature.split("\n")) {
                canvas.drawText(s, centerX, y, mTextPaint);
                // The ascent is negative, so each line moves down by descent plus two thirds of
                // the ascent's size: ascent -30 and descent 8 give 28 pixels.
                y += (float) (mTextPaint.descent() - mTextPaint.ascent() / 1.5);
            }
        }

        canvas.restore();
    }

    public final float getAmountTempTextSize(boolean isGoal) {
        // Each Size constant picks a goal or current text size dimension; the final return repeats
        // the NORMAL choice.
        switch (size) {
            case SMALL:
                return isGoal ? getDimen(R.dimen.seek_bar_temp_goal_text_size_small) :
                        getDimen(R.dimen.seek_bar_temp_current_text_size_small);
            case NORMAL:
                return isGoal ? getDimen(R.dimen.seek_bar_temp_goal_text_size_normal) :
                        getDimen(R.dimen.seek_bar_temp_current_text_size_normal);
            case LARGE:
                return isGoal ? getDimen(R.dimen.seek_bar_temp_goal_text_size_large) :
                        getDimen(R.dimen.seek_bar_temp_current_text_size_large);
            case XLARGE:
                return isGoal ? getDimen(R.dimen.seek_bar_temp_goal_text_size_xlarge) :
                        getDimen(R.dimen.seek_bar_temp_current_text_size_xlarge);
        }

        return isGoal ? getDimen(R.dimen.seek_bar_temp_goal_text_size_normal) :
                getDimen(R.dimen.seek_bar_temp_current_text_size_normal);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置宽高
        realHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        realWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // Forces a square as large as the smaller offered dimension, which the circle geometry in
        // onDraw and the touch math rely on.
        int min = Math.min(realWidth, realHeight);
        setMeasuredDimension(min, min);

        // Radius of the ring's stroke centerline, used to place the pointer: width 300, no padding
        // and ring width 20 give 140.
        mUnreachedRadius = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mUnreachedWidth) / 2;

        mCenter = getMeasuredWidth() / 2;
        // The int cast applies before halving, so a circle width of 25 gives 12.
        int scrollWidth = (int) getCircleWidth() / 2;
        int scrollHeight = (int) getCircleWidth() / 2;

        // Touches closer to the center than this are ignored; in the 140-radius example with
        // circle width 20, that is anything under 130 pixels.
        touchIgnoreRadius = mUnreachedRadius - Math.min(scrollHeight, scrollWidth);
        // Pointer coordinates depend on the measured width and radius, so they are recomputed on
        // every measure.
        refreshPosition();
    }

    /**
     * 变化监听值
     */
    public final void onProgressChanged() {
        if (mChangListener != null) {
            // Reports the offset value, internal progress plus startProgressValue, not the stored
            // internal progress.
            mChangListener.onProgressChanged(this, getCurrentProgressValue());
        }
    }

    public int getCurrentProgressValue() {
        return currentProgressValue + startProgressValue;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only Bundles written by onSaveInstanceState are unpacked; the start offset, accepted
        // end, colors and temperature values are not stored and keep whatever this instance holds.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(bundle.getParcelable("state"));
            endProgressValue = bundle.getInt("max_process");
            currentProgressValue = bundle.getInt("cur_process");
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
            isHasCache = bundle.getBoolean("wheel_has_cache");
            isCanTouch = bundle.getBoolean("wheel_can_touch");
            isScrollOneCircle = bundle.getBoolean("wheel_scroll_only_one_circle");
            // Rebuilds every paint so the restored colors, widths and flags take effect.
            initPaints();
        } else {
            super.onRestoreInstanceState(state);
        }
        // Notifies the listener of the restored progress after either branch.
        onProgressChanged();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", super.onSaveInstanceState());
        bundle.putInt("max_process", endProgressValue);
        bundle.putInt("cur_process", currentProgressValue);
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
        bundle.putBoolean("wheel_has_cache", isHasCache);
        bundle.putBoolean("wheel_can_touch", isCanTouch);
        bundle.putBoolean("wheel_scroll_only_one_circle", isScrollOneCircle);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false so the event is not consumed.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mChangListener != null)
                    mChangListener.onStartTrackingTouch(this);
                break;

            case MotionEvent.ACTION_UP:
                if (mChangListener != null)
                    mChangListener.onStopTrackingTouch(this);
                setPressed(false);
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                boolean isInCircle = false;

                // Touch math uses the live view size; onMeasure has already made it square.
                double centerX = getWidth() * 0.5;
                double centerY = getHeight() * 0.5;

                float touchRadius = (float) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
                if (touchRadius < touchIgnoreRadius) {
                    isInCircle = true;
                }

                if (isCanTouch && !isInCircle) {
                    y -= getHeight() / 2;
                    x -= getWidth() / 2;

                    // Cosine of the angle between the touch vector and straight down; for example,
                    // touching the top gives -1 and the right edge gives 0.
                    float xielv = y / (float) Math.sqrt(x * x + y * y);
                    float angle;
                    // 判断在左半边还是右半边
                    if (event.getX() < getWidth() / 2) {
                        angle = (float) (Math.acos(xielv) * 180 / Math.PI + 180);
                    } else {
                        angle = (float) (180 - Math.acos(xielv) * 180 / Math.PI);
                    }

                    //省略低部的弧度
                    if (angle > 270) {
                        return false;
                    } else if (angle > maxAngle) {
                        angle = maxAngle;
                        xielv = oldCos;
                    } else {
                        oldCos = xielv;
                    }

                    mCurAngle = angle;

                    //设置当前值
                    currentProgressValue = getSelectedValue();

                    refreshWheelCurPosition(xielv);
                    onProgressChanged();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mChangListener != null) {
                    mChangListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                break;
        }
        return true;
    }


    /**
     * 刷新底球位置
     */
    public final void refreshPosition() {
        // Float division keeps fractions: progress 50 of 100 gives 135 degrees.
        mCurAngle = (float) currentProgressValue / endProgressValue * 270;
        // Negated cosine matches the touch convention: 0 degrees gives -1 for the top and 180
        // gives 1 for the bottom; 135 degrees gives about 0.707.
        double xielv = -Math.cos(Math.toRadians(mCurAngle));
        refreshWheelCurPosition(xielv);
    }

    public final void refreshWheelCurPosition(double xielv) {

        // The cosine alone cannot tell left from right, so the stored angle does: below 180 the
        // pointer goes right of center, otherwise left. At 135 degrees with radius 140 it sits
        // about 99 pixels right of and below center.
        if (mCurAngle < 180.0) {  // 右半边
            mWheelCurX = (float) (getMeasuredWidth() / 2 + mUnreachedRadius * (Math.sqrt(1 - (xielv * xielv))));
        } else {
            mWheelCurX = (float) (getMeasuredWidth() / 2 - mUnreachedRadius * (Math.sqrt(1 - (xielv * xielv))));
        }

        mWheelCurY = getMeasuredWidth() / 2 + (float) xielv * mUnreachedRadius;
    }

    public void setCurrentProgressValue(int value) {
        this.fakeGoalTempValue = null;
        // Accepts values from startProgressValue to startProgressValue + endProgressValue.
        // Anything else resets the internal progress to 0, reported as the start value: with start
        // 16 and end 14, 25 stores 9 and 40 stores 0.
        if (value >= startProgressValue && value <= endProgressValue + startProgressValue) {
            currentProgressValue = value - startProgressValue;
        } else {
            currentProgressValue = 0;
        }

        // The listener is told before the pointer is moved and the view redrawn.
        onProgressChanged();
        refreshPosition();
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mChangListener = listener;
    }

    public void setColors(int[] colorArray) {
        mColors = colorArray;
    }

    public int getEndProgressValue() {
        return endProgressValue;
    }

    public void setEndProgressValue(int endProgressValue) {
        // Does not touch maxAngle or the current angle; call setEndAcceptedProgressValue and a
        // progress setter afterwards for them to follow.
        this.endProgressValue = endProgressValue;
    }

    public int[] getColors() {
        return mColors;
    }

    public final float getDimen(int id) {
        return getResources().getDimension(id);
    }

    @TargetApi(23)
    public final int getColor(int id) {
        // From API 23 the context resolves the color directly; older versions go through
        // ContextCompat.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext().getColor(id)
                : ContextCompat.getColor(getContext(), id);
    }

    /**
     * Callbacks: onProgressChanged for every drag step, setter and state restore, with the offset
     * value; the start and stop calls bracket a touch gesture, stop also on cancel.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircleSeekBar seekBar, int progress);

        void onStartTrackingTouch(CircleSeekBar seekBar);

        void onStopTrackingTouch(CircleSeekBar seekBar);
    }


    public OnSeekBarChangeListener mChangListener;
}
