// Stands in for the chart library's LineChart: a plain renderer of the data sets as lines within
// the left axis range, the legend, and the marker at a touched entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

public class LineChart extends View {

    private final ComponentBase description = new ComponentBase();
    private final ComponentBase xAxis = new ComponentBase();
    private final ComponentBase axisRight = new ComponentBase();
    private final YAxis axisLeft = new YAxis();
    private final Legend legend = new Legend();
    private final ChartAnimator animator = new ChartAnimator(animation -> invalidate());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private final float dp;
    private boolean gridBackground;
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    /** The description holds no text here, so it draws nothing. */
    public ComponentBase getDescription() { return description; }
    public ComponentBase getXAxis() { return xAxis; }
    public ComponentBase getAxisRight() { return axisRight; }
    public YAxis getAxisLeft() { return axisLeft; }
    public Legend getLegend() { return legend; }

    /** Fills the area behind the lines with light grey. */
    public void setDrawGridBackground(boolean draw) {
        gridBackground = draw;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() { return data; }
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Animates the x phase from 0 to 1 in the given milliseconds. */
    public void animateX(int durationMillis) {
        animator.animateX(durationMillis);
    }

    private void layoutPlot() {
        paint.setTextSize(10 * dp);
        float legendHeight = legend.enabled ? 3 * paint.getTextSize() : 0;
        plot.set(axisLeft.labelsInside ? 5 * dp : 40 * dp, 5 * dp + paint.getTextSize(), getWidth() - 5 * dp,
                getHeight() - 5 * dp - legendHeight);
    }

    private float px(float x) {
        float range = data.xMax - data.xMin;
        return plot.left + (range == 0 ? 0 : (x - data.xMin) / range * plot.width());
    }

    private float py(float y) {
        float min = Float.isNaN(axisLeft.min) ? data.yMin : axisLeft.min;
        float range = (Float.isNaN(axisLeft.max) ? data.yMax : axisLeft.max) - min;
        return plot.bottom - (range == 0 ? 0 : (y - min) / range * plot.height());
    }

    private Paint paint(int color, float width, PathEffect effect, Paint.Style style) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the stub draws nothing, while the library's charts draw their no-data text.
        if (data == null) return;
        layoutPlot();
        float text = paint.getTextSize();
        if (gridBackground) canvas.drawRect(plot, paint(Color.rgb(240, 240, 240), 0, null, Paint.Style.FILL));
        if (axisLeft.enabled) {
            // Always five evenly spaced levels from min to max, where the library's axis picks
            // rounded label values.
            for (int k = 0; k <= 4; k++) {
                float value = Float.isNaN(axisLeft.min) ? data.yMin : axisLeft.min;
                value += ((Float.isNaN(axisLeft.max) ? data.yMax : axisLeft.max) - value) * k / 4;
                float y = py(value);
                canvas.drawLine(plot.left, y, plot.right, y, paint(Color.GRAY, dp, axisLeft.gridDash, Paint.Style.STROKE));
                canvas.drawText(String.format(Locale.US, "%.1f", value), axisLeft.labelsInside ? plot.left + 2 * dp : 2 * dp,
                        y - 2 * dp, paint(axisLeft.textColor, 0, null, Paint.Style.FILL));
            }
        }
        if (xAxis.enabled) canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint(Color.GRAY, dp, null, Paint.Style.STROKE));
        if (axisRight.enabled) canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint(Color.GRAY, dp, null, Paint.Style.STROKE));
        float legendX = plot.left;
        float legendY = getHeight() - 1.5f * text;
        for (LineDataSet set : data.sets) {
            // Entries up to the x phase: all of them once an animation has ended.
            int count = (int) Math.ceil(set.entries.size() * animator.getPhaseX());
            Path path = new Path();
            for (int k = 0; k < count; k++) {
                Entry e = set.entries.get(k);
                if (k == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.filled && count > 0) {
                Path area = new Path(path);
                area.lineTo(px(set.entries.get(count - 1).getX()), plot.bottom);
                area.lineTo(px(set.entries.get(0).getX()), plot.bottom);
                // The fill uses the line colour at alpha 0x55. The library instead fills with the
                // set's separate fill colour, at alpha 85 by default.
                canvas.drawPath(area, paint(set.color & 0x55FFFFFF, 0, null, Paint.Style.FILL));
            }
            canvas.drawPath(path, paint(set.color, set.lineWidth * dp, null, Paint.Style.STROKE));
            for (int k = 0; k < count; k++) {
                Entry e = set.entries.get(k);
                float x = px(e.getX()), y = py(e.getY());
                canvas.drawCircle(x, y, set.circleRadius * dp, paint(set.circleColor, 0, null, Paint.Style.FILL));
                if (set.circleHole) canvas.drawCircle(x, y, set.circleRadius * dp / 2, paint(Color.WHITE, 0, null, Paint.Style.FILL));
                if (set.drawValues && set.valueTextSize > 0) {
                    paint(set.color, 0, null, Paint.Style.FILL).setTextSize(set.valueTextSize * dp);
                    canvas.drawText(String.format(Locale.US, "%.1f", e.getY()), x, y - set.circleRadius * dp - 2 * dp, paint);
                    paint.setTextSize(text);
                }
                if (set.drawIcons && e.icon != null) {
                    int half = (int) (set.circleRadius * dp);
                    e.icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
                    e.icon.draw(canvas);
                }
            }
            if (legend.enabled) {
                canvas.drawLine(legendX, legendY, legendX + set.formSize * dp, legendY,
                        paint(set.color, set.formLineWidth * dp, set.formDash, Paint.Style.STROKE));
                legendX += set.formSize * dp + 4 * dp;
                canvas.drawText(set.label, legendX, legendY + text / 3, paint(legend.textColor, 0, null, Paint.Style.FILL));
                legendX += paint.measureText(set.label) + 12 * dp;
            }
        }
        if (highlight != null) {
            float x = px(highlight.x), y = py(highlight.y);
            // Only a vertical highlight line is drawn. The library's line sets also draw a
            // horizontal one by default.
            canvas.drawLine(x, plot.top, x, plot.bottom,
                    paint(data.sets.get(highlight.dataSetIndex).highlightColor, dp, null, Paint.Style.STROKE));
            if (marker != null) {
                marker.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
                MPPointF offset = marker.getOffset();
                int saved = canvas.save();
                // Kept inside the chart, whichever side of the point the offset puts it.
                canvas.translate(Math.max(0, Math.min(x + offset.x, getWidth() - marker.getWidth())),
                        Math.max(0, Math.min(y + offset.y, getHeight() - marker.getHeight())));
                marker.draw(canvas);
                canvas.restoreToCount(saved);
            }
        }
    }

    /** A touch highlights the nearest entry and hands it to the marker. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any event, even ACTION_DOWN, highlights the entry nearest in screen distance over all
        // sets. The library highlights on a tap, chooses by x first, and clears the highlight when
        // the same entry is tapped again.
        if (data == null) return false;
        layoutPlot();
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < data.sets.size(); s++) {
            for (Entry e : data.sets.get(s).entries) {
                float dx = px(e.getX()) - event.getX(), dy = py(e.getY()) - event.getY();
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = e;
                    highlight = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        if (nearest != null && marker != null) marker.refreshContent(nearest, highlight);
        invalidate();
        return true;
    }
}
