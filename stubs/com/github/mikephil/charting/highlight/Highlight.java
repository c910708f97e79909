// Stands in for the chart library's highlight: the touched entry's values and its data set.
package com.github.mikephil.charting.highlight;

public class Highlight {

    public final float x;
    public final float y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
