/*
 * A chart marker that shows the recorded time for a highlighted entry. It reads the entry's x
 * value as an index counted back from the end of its own copy of the time list. The marker formats
 * that time as hours, minutes, seconds and milliseconds.
 */
package com.obrolia.stopwatchfull;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeMarkerView extends MarkerView {
    private List<Long> times=new ArrayList<>();

    public TimeMarkerView(Context context, int layoutResource, List<Long> times, int cumulative) {
        super(context, layoutResource);
        // The list is copied, so later changes to the caller's list do not shift the lookups.
        this.times= new ArrayList<>(times);
    }

    private String formatTime(long time){
        SimpleDateFormat dateFormat;
        dateFormat=new SimpleDateFormat("H:mm:ss.SSS", Locale.US);
        // GMT means no local offset is added, so 61500 ms reads as 0:01:01.500.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(time);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        TextView textView = findViewById(R.id.timeText);
        // With five times, x = 0 picks the last element and x = 1 picks index 3.
        int indexFromEnd=(int)entry.getX();
        textView.setText(formatTime(times.get(times.size()-1-indexFromEnd)));
    }

    @Override
    public MPPointF getOffset() {
        // Places the marker left by its width divided by 1.3 and above the point by its height
        // plus 20 px.
        return new MPPointF(-(getWidth()/ 1.3F), -getHeight()-20);
    }
}
