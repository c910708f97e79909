/*
 * Checks that the chart marker shows the time of the touched entry, read from the list given to
 * its constructor and counted from the list's end. A LineChart with three entries is touched at
 * its top-right and bottom-left corners, and the marker's timeText is read after each touch.
 */
package com.obrolia.stopwatchfull;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeMarkerViewTest {

    @Test
    public void touchedEntryShowsItsTimeCountedFromTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        List<Long> times = new ArrayList<>(Arrays.asList(3723004L, 61000L, 5L));
        TimeMarkerView marker = new TimeMarkerView(context, R.layout.dialog_hist_chart, times, 0);
        // Clearing the caller's list checks that the marker kept its own copy: the texts below
        // still come from the three times.
        times.clear();
        // Oldest first, as drawChart orders them: x 2 is times[0].
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(new Entry(0, 0.005f, null, null));
        entries.add(new Entry(1, 61f, null, null));
        entries.add(new Entry(2, 3723.004f, null, null));
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(new LineDataSet(entries, "times"));
        LineChart chart = new LineChart(context, null);
        chart.setData(new LineData(sets));
        chart.setMarker(marker);
        // A size is needed before touching, since entry positions are scaled to the chart's width
        // and height.
        chart.layout(0, 0, 400, 300);
        TextView text = marker.findViewById(R.id.timeText);
        // Top right is nearest entry x 2, which shows times[0]: 3723004 ms = 3600000 + 120000 +
        // 3000 + 4, that is 1 h 2 min 3 s 4 ms.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 0, 0));
        assertEquals("1:02:03.004", text.getText().toString());
        // Bottom left is entry x 0, which shows times[2] = 5 ms.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        assertEquals("0:00:00.005", text.getText().toString());
    }
}
