// Stands in for the chart library's bar entry: one value, or stacked values whose sum is its y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] vals;
    private float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y, null, null);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals), null, null);
        this.vals = vals;
        for (float v : vals) {
            if (v < 0) negativeSum -= v;
        }
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }

    /** the stacked values, null for a single value */
    public float[] getYVals() {
        return vals;
    }

    /** the sum of the negative stacked values, as a positive number */
    public float getNegativeSum() {
        return negativeSum;
    }
}
