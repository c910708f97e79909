// Stands in for the chart library's marker view: a layout the chart draws at a touched entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        // Only inflates; the library also measures and lays it out, here and again in
        // refreshContent.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the touched entry; subclasses show it. The chart lays the view out afterwards. */
    public void refreshContent(Entry entry, Highlight highlight) {
    }

    /** Where the view's top-left corner goes, relative to the entry's point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }
}
