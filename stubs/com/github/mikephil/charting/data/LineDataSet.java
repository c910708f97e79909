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

    public void m0(boolean draw) { drawIcons = draw; } // Draws the entries' icons.
    public void l0(int color) { this.color = color; } // Line colour, also the legend's and the values'.
    public void y0(int color) { circleColor = color; }
    public void B0(int color) { highlightColor = color; } // Colour of the line marking the touched entry.
    public void z0(float width) { lineWidth = width; } // Line width in dp.
    public void C0(float radius) { circleRadius = radius; } // Circle radius in dp.
    public void D0(boolean hole) { circleHole = hole; } // Punches a white hole in each circle.
    public void q0(float size) { valueTextSize = size; } // Value text size in dp.
    public void x0(boolean fill) { filled = fill; } // Fills the area below the line.
    public void o0(float width) { formLineWidth = width; } // Width in dp of the legend's line.
    public void n0(DashPathEffect dash) { formDash = dash; } // Dashes of the legend's line.
    public void p0(float size) { formSize = size; } // Length in dp of the legend's line.
    public void E0(boolean draw) { drawValues = draw; } // Writes each entry's value above its point.
}
