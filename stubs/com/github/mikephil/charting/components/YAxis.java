// Stands in for the chart library's y axis: its range, dashed grid lines and label position.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class YAxis extends ComponentBase {

    /** NaN: the data's own maximum or minimum */
    public float max = Float.NaN;
    public float min = Float.NaN;
    public DashPathEffect gridDash;
    public boolean labelsInside;

    /**
     * Both setters only store it; the library also marks it custom and recomputes the range.
     */
    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    /** Draws the grid lines dashed. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Draws the labels inside the chart area instead of left of it. */
    public void W(boolean inside) {
        labelsInside = inside;
    }
}
