// Stands in for the chart library's point of two floats.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public final float x;
    public final float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
