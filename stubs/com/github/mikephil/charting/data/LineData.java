// Stands in for the chart library's LineData: the data sets of a line chart and their bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    public final List<LineDataSet> sets = new ArrayList<>();
    public float xMin, xMax, yMin, yMax;

    public LineData(List<ILineDataSet> dataSets) {
        // Every set must be a LineDataSet here, while the library takes any ILineDataSet.
        for (ILineDataSet set : dataSets) sets.add((LineDataSet) set);
        notifyDataChanged();
    }

    /** Computes the bounds of all entries again (all 0 when there are none). */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.entries) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0;
    }
}
