// Stands in for the chart library's Entry: a point of a data set with x and y, and an optional icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private final float x;
    private final float y;
    public final Drawable icon;

    /** data is the caller's own object; nothing here reads it. */
    public Entry(float x, float y, Drawable icon, Object data) {
        // data is dropped; the library keeps it for getData.
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
