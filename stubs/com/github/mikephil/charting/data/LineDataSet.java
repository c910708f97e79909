// Stands in for the chart library's LineDataSet: entries, a label and how the chart draws them.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    public final List<Entry> entries;
    public final String label;
    public boolean drawIcons = true;
    /**
     * Defaults differ from the library's, which starts at line width 2.5, circle radius 8, value
     * text size 17 and other colours.
     */
    public int color = Color.DKGRAY;
    public int circleColor = Color.DKGRAY;
    public int highlightColor = Color.DKGRAY;
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public boolean circleHole = true;
    public float valueTextSize = 9f;
    public boolean filled;
    public float formLineWidth = 1f;
    public DashPathEffect formDash;
    public float formSize = 8f;
    public boolean drawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawIcons(boolean draw) { drawIcons = draw; } // Draws the entries' icons.
    public void setColor(int color) { this.color = color; } // Line colour, also the legend's and the values'.
    public void setCircleColor(int color) { circleColor = color; }
    public void setHighLightColor(int color) { highlightColor = color; } // Colour of the line marking the touched entry.
    /**
     * Stored as given; the library clamps the width to 0 to 10 and converts it to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; } // Line width in dp.
    public void setCircleRadius(float radius) { circleRadius = radius; } // Circle radius in dp.
    public void setDrawCircleHole(boolean hole) { circleHole = hole; } // Punches a white hole in each circle.
    public void setValueTextSize(float size) { valueTextSize = size; } // Value text size in dp.
    public void setDrawFilled(boolean fill) { filled = fill; } // Fills the area below the line.
    public void setFormLineWidth(float width) { formLineWidth = width; } // Width in dp of the legend's line.
    public void setFormLineDashEffect(DashPathEffect dash) { formDash = dash; } // Dashes of the legend's line.
    public void setFormSize(float size) { formSize = size; } // Length in dp of the legend's line.
    public void setDrawValues(boolean draw) { drawValues = draw; } // Writes each entry's value above its point.
}
