// Stand-in for MPAndroidChart (no registry serves it): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws the lines of its data over a left value axis and an x axis, with the labels their
 * formatters give. The value range starts at the axis minimum (if set) and leaves 10% headroom
 * above the highest entry, as MPAndroidChart does.
 */
public class LineChart extends View {
    private static final float SPACE_TOP = 0.1f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private LineData data;
    /**
     * Defaults to true here, with a light grey fill, whereas MPAndroidChart leaves the grid
     * background off unless it is switched on.
     */
    private boolean drawGridBackground = true;
    /**
     * These touch, drag, scale and pinch flags are only stored: this chart ignores touch, while
     * MPAndroidChart lets users drag and zoom.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1f));
        textPaint.setTextSize(dp(10f));
        gridPaint.setColor(Color.LTGRAY);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Recomputes the shown ranges from the data.
     */
    public void notifyDataSetChanged() {
        if (data == null) return;
        data.calcMinMax();
        xMin = data.getXMin();
        xMax = data.getXMax();
        // Only the top gets 10% headroom here; MPAndroidChart also leaves 10% below the lowest
        // entry unless an axis minimum is set.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        float range = Math.abs(data.getYMax() - yMin);
        if (range == 0f) range = 1f;
        yMax = data.getYMax() + range * SPACE_TOP;
    }

    /**
     * The values the left axis labels: labelCount of them from the minimum to the maximum. When
     * centred, each label is drawn half a step above its value.
     */
    public float[] getYAxisLabelValues() {
        int count = axisLeft.getLabelCount();
        // Labels are spread evenly whatever the force flag says, whereas MPAndroidChart without
        // force picks rounded steps.
        float step = (yMax - yMin) / (count - 1);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = yMin + i * step;
        }
        return values;
    }

    /**
     * The x values that get labels: each whole x from the first entry to the last. When centred,
     * each label is drawn half a step right of its value.
     */
    public float[] getXAxisLabelValues() {
        // One label per whole x, ignoring the axis label count, which MPAndroidChart uses together
        // with granularity to space x labels.
        int count = (int) Math.floor(xMax - xMin) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = xMin + i;
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? textPaint.measureText("0000.00") : 0f);
        float top = getPaddingTop() + textHeight;
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? textPaint.measureText("0000.00") : 0f);
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        if (right <= left || bottom <= top) return;
        if (drawGridBackground) {
            canvas.drawRect(left, top, right, bottom, gridPaint);
        }
        float xRange = xMax - xMin == 0f ? 1f : xMax - xMin;
        float yRange = yMax - yMin == 0f ? 1f : yMax - yMin;

        // Straight segments only, with no circles at the entries as MPAndroidChart draws by
        // default; legend, description, grid lines and right axis labels are never drawn.
        for (ILineDataSet set : data.getDataSets()) {
            if (set == null || set.getEntries().isEmpty()) continue;
            Path line = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xMin) / xRange * (right - left);
                float py = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                if (first) line.moveTo(px, py); else line.lineTo(px, py);
                first = false;
            }
            Drawable fill = set.getFillDrawable();
            if (set.isDrawFilledEnabled() && fill != null) {
                Path area = new Path(line);
                Entry last = set.getEntries().get(set.getEntries().size() - 1);
                Entry start = set.getEntries().get(0);
                area.lineTo(left + (last.getX() - xMin) / xRange * (right - left), bottom);
                area.lineTo(left + (start.getX() - xMin) / xRange * (right - left), bottom);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) left, (int) top, (int) right, (int) bottom);
                fill.draw(canvas);
                canvas.restore();
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(line, linePaint);
            if (set.isDrawValuesEnabled()) {
                textPaint.setColor(set.getValueTextColor());
                for (Entry e : set.getEntries()) {
                    float px = left + (e.getX() - xMin) / xRange * (right - left);
                    float py = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                    // Values print as plain floats here, not through a value formatter as in
                    // MPAndroidChart.
                    canvas.drawText(String.valueOf(e.getY()), px, py - textHeight / 2, textPaint);
                }
            }
        }

        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float[] values = getYAxisLabelValues();
            float shift = axisLeft.isCenterAxisLabelsEnabled() ? (yMax - yMin) / (values.length - 1) / 2 : 0f;
            for (float value : values) {
                float py = bottom - (value + shift - yMin) / yRange * (bottom - top);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - dp(2f), py + textHeight / 3, textPaint);
            }
        }
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float py = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + textHeight * 1.5f : top - textHeight / 3;
            float shift = xAxis.isCenterAxisLabelsEnabled() ? 0.5f : 0f;
            for (float value : getXAxisLabelValues()) {
                float px = left + (value + shift - xMin) / xRange * (right - left);
                canvas.drawText(xAxis.getFormattedLabel(value), px, py, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
