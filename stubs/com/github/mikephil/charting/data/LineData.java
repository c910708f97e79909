// Stands in for the chart library's LineData: the data sets of a line chart and their bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    public final List<LineDataSet> sets = new ArrayList<>();
    public float xMin, xMax, yMin, yMax;

    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet set : dataSets) sets.add((LineDataSet) set);
        q();
    }

    /** Computes the bounds of all entries again (all 0 when there are none). */
    public void q() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.entries) {
                xMin = Math.min(xMin, e.g());
                xMax = Math.max(xMax, e.g());
                yMin = Math.min(yMin, e.d());
                yMax = Math.max(yMax, e.d());
            }
        }
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0;
    }
}
