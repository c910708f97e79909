/*
 * Seeds the history through the stored "when" (start) and "time" (end) JSON arrays of epoch
 * milliseconds, which line up by index, and then launches. It then drives the history list, its
 * line chart, record detail dialogs, the name list, the filter and report dialogs, the
 * history-size picker and clear-all. Rows are read from laid-out list children and dialogs from
 * ShadowDialog, so each tap is followed by an idle.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The history screen (menu 1) and its chart, the record detail (5, 21, 23, 2), the label
// filter (8) and report (14), the history size (10, 26) and clearing all records.
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Root_backup app;
    /**
     * Formats durations rather than times of day. start sets it to GMT, so a duration in ms maps
     * directly to H:mm:ss.SSS: 7000 gives 0:00:07.000.
     */
    private final SimpleDateFormat clock = new SimpleDateFormat("H:mm:ss.SSS");

    // Stored records (start and end times) before the launch, then the main screen.
    private void start(String when, String time) throws Exception {
        // The two arrays must have the same length; element i of each is one record's start and
        // end.
        prefs().edit().putString("when", when).putString("time", time).commit();
        app = launch();
        clock.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    // n records of 1 s each
    private void start(int n) throws Exception {
        // For n = 3 this builds when [0,10000,20000] and time [1000,11000,21000]. n must be at
        // least 1, because substring(1) on an empty string throws.
        String when = "", time = "";
        for (int i = 0; i < n; i++) {
            when += "," + i * 10000;
            time += "," + (i * 10000 + 1000);
        }
        start("[" + when.substring(1) + "]", "[" + time.substring(1) + "]");
    }

    private Dialog tapRow(Dialog in, int position) throws Exception {
        // A null dialog means the list on the main screen.
        ListView list = in == null ? app.findViewById(R.id.list) : in.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        idle(20);
        // Returns the latest dialog, which is an older one if the tap opened none.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Joins the texts of the given ids with "|". At least one id is needed, or substring(1)
     * throws.
     */
    private static String text(View parent, int... ids) {
        String text = "";
        for (int id : ids) text += "|" + ((TextView) parent.findViewById(id)).getText();
        return text.substring(1);
    }

    private String row(int position, int... ids) {
        // Only children that are laid out can be read, so the position must be visible.
        return text(((ListView) app.findViewById(R.id.list)).getChildAt(position), ids);
    }

    private LineDataSet set(int index) {
        // Index 0 is the running-average line and index 1 is the raw times, as the label checks
        // below show.
        return ((LineChart) app.findViewById(R.id.line_chart)).getData().sets.get(index);
    }

    @Test
    public void historyListsRecordsNewestFirstWithChartAndMarker() throws Exception {
        long old = 1700000000000L;
        // Two stored records of 5 s and 7 s.
        start("[" + old + "," + (old + 60000) + "]", "[" + (old + 5000) + "," + (old + 67000) + "]");
        Dialog title = menu(app, R.id.lay5);
        ((TextView) title.findViewById(R.id.editText)).setText("Running in the park");
        click(title.findViewById(R.id.imageButton));
        // Records a short third run under the new title.
        tap(app, 50, R.id.start, R.id.start, R.id.lap);
        menu(app, R.id.lay7);

        JSONArray when = new JSONArray(stored("when")), end = new JSONArray(stored("time"));
        // Length of the new third record in ms.
        long run = end.getLong(2) - when.getLong(2);
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        int[] ids = {R.id.list_text1, R.id.textView1, R.id.list_text2, R.id.list_text3};
        String noTitle = app.getString(R.string.name);
        // Newest first. The 19-character title is cut to its first 15 characters plus "...".
        assertEquals(day.format(end.getLong(2)) + "|3|Running in the ...|" + clock.format(run), row(0, ids));
        assertEquals(day.format(old) + "|2|" + noTitle + "|0:00:07.000", row(1, ids));
        // The oldest row's date column is expected to be empty.
        assertEquals("|1|" + noTitle + "|0:00:05.000", row(2, ids));

        // Oldest first: the times in seconds (label1) and their running average (label2).
        assertEquals(app.getString(R.string.label1), set(1).label);
        assertEquals(app.getString(R.string.label2), set(0).label);
        // Averages run 5, (5+7)/2 = 6 and (5+7+run)/3; times run 5, 7, run.
        float[][] expected = {{5, 6, (12 + run / 1000f) / 3}, {5, 7, run / 1000f}};
        for (int k = 0; k < 6; k++) assertEquals(expected[k / 3][k % 3], set(k / 3).entries.get(k % 3).getY(), 0.001f);
        LineChart chart = app.findViewById(R.id.line_chart);
        // The expected top of 8.4 is 1.2 times the longest time of 7 s.
        assertEquals("0.0..8.4", chart.getAxisLeft().min + ".." + chart.getAxisLeft().max);

        // A touch at the top middle is nearest to the longest time, the second record.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, 0, 0));
        // The marker is private to LineChart, so it is read by reflection.
        Field marker = LineChart.class.getDeclaredField("marker");
        marker.setAccessible(true);
        assertEquals("0:00:07.000", text((View) marker.get(chart), R.id.timeText));
    }

    @Test
    public void averageCoversAPointAndUpTo24BeforeIt() throws Exception {
        // 27 records of 1 to 27 seconds, oldest first, in a history of 30.
        prefs().edit().putInt("setData", 30).putInt("max", 30).commit();
        String when = "", time = "";
        for (int i = 0; i < 27; i++) {
            when += "," + i * 100000L;
            // Record i lasts (i+1) s: record 0 lasts 1000 ms and record 26 lasts 27000 ms.
            time += "," + (i * 100000L + (i + 1) * 1000);
        }
        start("[" + when.substring(1) + "]", "[" + time.substring(1) + "]");
        menu(app, R.id.lay7);
        assertEquals(27, set(0).entries.size());
        // Point 0 averages only itself (1). Point 24 averages 1..25 = 13. Point 25 averages 2..26
        // = 14, and point 26 averages 3..27 = 15.
        float[] averages = {1, 13, 14, 15};
        int[] points = {0, 24, 25, 26};
        for (int k = 0; k < 4; k++) assertEquals(averages[k], set(0).entries.get(points[k]).getY(), 0.001f);
    }

    @Test
    public void detailShowsLapsTotalDateAndSavesTheMemo() throws Exception {
        start("[1000]", "[6000]");
        // Adds a second record with laps. Its lap times are stored at index 1 of "group".
        tap(app, 50, R.id.start, R.id.lap, R.id.start, R.id.lap);
        menu(app, R.id.lay7);
        Dialog detail = tapRow(null, 0);
        long end = new JSONArray(stored("time")).getLong(1), total = end - new JSONArray(stored("when")).getLong(1);
        // First lap of the new record.
        long lap = new JSONArray(stored("group")).getJSONArray(1).getLong(0);
        assertEquals(app.getString(R.string.name) + "|2|" + new SimpleDateFormat("  yyyy/MM/dd HH:mm.ss").format(end),
                text(detail.getWindow().getDecorView(), R.id.title, R.id.textView1, R.id.textView3));
        ListView laps = detail.findViewById(R.id.list);
        int[] ids = {R.id.list_text1, R.id.list_text2, R.id.list_text3};
        // Laps newest first. Lap 2's split is the total minus lap 1.
        assertEquals("2|" + clock.format(total - lap) + "|" + clock.format(total), text(laps.getChildAt(0), ids));
        assertEquals("1|" + clock.format(lap) + "|" + clock.format(lap), text(laps.getChildAt(1), ids));
        ((TextView) detail.findViewById(R.id.editText)).setText("windy");
        click(detail.findViewById(R.id.imageButton3));
        // Memos line up with the records, so the untouched first record has an empty memo.
        assertEquals("[\"\",\"windy\"]", stored("memo"));
    }

    @Test
    public void listButtonRelabelsLongPressDeletesANameEditButtonDeletesTheRecord() throws Exception {
        start(3);
        menu(app, R.id.lay7);
        // A name typed in dialog 21 is saved and given to the tapped record; a saved one is tapped.
        Dialog names = click(tapRow(null, 0).findViewById(R.id.imageButton2));
        ((TextView) names.findViewById(R.id.editText)).setText("Park");
        click(names.findViewById(R.id.imageButton));
        // Row 2 takes the saved name by tapping it in the name list.
        tapRow(click(tapRow(null, 2).findViewById(R.id.imageButton2)), 0);
        assertEquals("Park|" + app.getString(R.string.name) + "|Park", row(0, R.id.list_text2) + "|" + row(1, R.id.list_text2) + "|" + row(2, R.id.list_text2));

        ListView list = click(tapRow(null, 1).findViewById(R.id.imageButton2)).findViewById(R.id.list);
        // Calls the long-click listener directly, then confirms the delete with ok.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle(20);
        click(R.id.ok);
        // The name list is empty afterwards, but records keep their label, as the row check below
        // shows.
        assertEquals("[]", app.getSharedPreferences("nameList", 0).getString("name", null));

        // Deletes the record that starts at 10000, so the newest remaining row is now number 2.
        click(click(tapRow(null, 1).findViewById(R.id.imageButton)).findViewById(R.id.ok));
        assertEquals("[0,20000]", stored("when"));
        assertEquals("2|Park", row(0, R.id.textView1, R.id.list_text2));
    }

    @Test
    public void filterShowsOneTitlesRecordsReadOnlyThenAllAgain() throws Exception {
        // Two records of 0.5 s and 0.6 s with no title.
        start("[1000,2000]", "[1500,2600]");
        Dialog title = menu(app, R.id.lay5);
        ((TextView) title.findViewById(R.id.editText)).setText("Swim");
        click(title.findViewById(R.id.imageButton));
        tap(app, 50, R.id.start, R.id.start, R.id.lap);
        ListView titles = menu(app, R.id.lay2).findViewById(R.id.list);
        String noTitle = app.getString(R.string.name), first = text(titles.getChildAt(0), R.id.list_text1);
        // The order of titles in the dialog is not fixed, so the untitled row is found by
        // comparing texts.
        assertEquals(noTitle.equals(first) ? "Swim" : noTitle, text(titles.getChildAt(1), R.id.list_text1));
        titles.performItemClick(null, noTitle.equals(first) ? 0 : 1, 0);
        idle(20);
        assertTrue(app.findViewById(R.id.line_chart).isShown() && app.findViewById(R.id.list).isShown());
        int[] ids = {R.id.textView1, R.id.list_text2};
        // Only the two untitled records are shown, and the chart holds just their two points.
        assertEquals("2|" + noTitle + " 1|" + noTitle, row(0, ids) + " " + row(1, ids));
        assertEquals(2, set(1).entries.size());

        Dialog detail = tapRow(null, 0);
        // Row 0 of the filter is record 2, which runs 2000 to 2600 ms.
        assertEquals("2|0:00:00.600", text(detail.getWindow().getDecorView(), R.id.textView1) + "|"
                + text(((ListView) detail.findViewById(R.id.list)).getChildAt(0), R.id.list_text3));
        // The delete button is hidden in a filtered detail.
        assertEquals(View.GONE, detail.findViewById(R.id.imageButton).getVisibility());
        click(detail.findViewById(R.id.back));
        open(app, R.id.back);
        // ok in the title dialog shows every record again, so the Swim record is back on top.
        click(menu(app, R.id.lay2).findViewById(R.id.ok));
        assertEquals("3|Swim", row(0, ids));
        assertTrue(app.findViewById(R.id.list).isShown());
    }

    @Test
    public void reportShowsShortestLongestAndTruncatedAverage() throws Exception {
        // Durations are 1000, 2001 and 1500 ms. The average 4501/3 = 1500.33 is shown truncated as
        // 1.500.
        start("[0,10000,20000]", "[1000,12001,21500]");
        menu(app, R.id.lay7);
        Dialog report = menu(app, R.id.lay2);
        assertEquals("0:00:01.000|0:00:02.001|0:00:01.500",
                text(report.getWindow().getDecorView(), R.id.textView5, R.id.textView6, R.id.textView4));
        assertEquals(3, ((LineChart) report.findViewById(R.id.line_chart)).getData().sets.get(1).entries.size());
    }

    @Test
    public void settingsRowSetsTheSizeAndDropsTheOldestRecords() throws Exception {
        start(12);
        // Adds a 13th record to the 12 seeded ones.
        tap(app, 50, R.id.start, R.id.start);
        menu(app, R.id.lay2);
        Dialog size = open(app, R.id.setMenu8);
        NumberPicker picker = size.findViewById(R.id.numberPicker);
        // The picker's maximum of 15 is the value it opens at.
        assertEquals("10..15 at 15", picker.getMinValue() + ".." + picker.getMaxValue() + " at " + picker.getValue());
        size.findViewById(R.id.button2).performClick();
        click(size.findViewById(R.id.ok));
        assertEquals("10", text(app.findViewById(R.id.setMenu8), R.id.set3));
        assertEquals(10, prefs().getInt("setData", 0));
        // Keeping 10 of the 13 drops the three oldest (0, 10000, 20000), so the first kept start
        // is 30000.
        JSONArray when = new JSONArray(stored("when"));
        assertEquals("10 from 30000", when.length() + " from " + when.getLong(0));
    }

    @Test
    public void plusFiftyStopsAtTheThreshold() throws Exception {
        start(3);
        menu(app, R.id.lay7);
        Dialog size = menu(app, R.id.lay5);
        NumberPicker picker = size.findViewById(R.id.numberPicker);
        picker.setValue(12);
        // From 12, the button stops at the picker's maximum of 15.
        size.findViewById(R.id.button).performClick();
        assertEquals(15, picker.getValue());
    }

    @Test
    public void secondLongPressOfTheHintRowRevealsClearAll() throws Exception {
        start(3);
        menu(app, R.id.lay7);
        Dialog menu = open(app, R.id.set);
        View hint = menu.findViewById(R.id.lay3), clear = menu.findViewById(R.id.button);
        hint.performLongClick();
        // The first long press only shows a toast; the clear button stays invisible.
        assertEquals(app.getString(R.string.set7_3) + View.INVISIBLE, ShadowToast.getTextOfLatestToast() + clear.getVisibility());
        hint.performLongClick();
        click(clear);
        assertEquals(app.getString(R.string.set7_4), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", stored("when"));
        assertEquals(0, ((ListView) app.findViewById(R.id.list)).getCount());
        click(menu.findViewById(R.id.back));
        // After clearing, the reopened settings dialog has lay2 hidden.
        assertEquals(View.GONE, open(app, R.id.set).findViewById(R.id.lay2).getVisibility());
    }
}
