// Stands in for the chart library's Entry: a point of a line data set, with an optional icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry extends d.a.a.a.d.i {

    public final Drawable icon;

    /** data is the caller's own object; nothing here reads it. */
    public Entry(float x, float y, Drawable icon, Object data) {
        super(x, y);
        this.icon = icon;
    }
}
