/*
 * Checks the lap readout and lap list on a fixed portrait screen size. Time is advanced by hand
 * through run. laps() turns the readout and every adapter row into one string, so one check covers
 * the whole lap display.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// Laps, on Robolectric's clock as in WatchTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obrolia.stopwatchfull", qualifiers = "w411dp-h891dp")
public class LapsTest {

    /**
     * Lap 2 has a 2.500 split and 3.500 total; lap 1 has 1.000 for both.
     */
    private static final String TWO_LAPS = " | 2 0:00:02.500 0:00:03.500 | 1 0:00:01.000 0:00:01.000";
    private Root_backup app;

    // The lap readout, then each row of the list: number split total.
    private String laps() {
        ListView list = app.findViewById(R.id.list);
        TextView readout = app.findViewById(R.id.laptime);
        // "-" means the readout is hidden.
        String shown = readout.getVisibility() == View.VISIBLE ? readout.getText().toString() : "-";
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getCount(); i++) {
            // Builds rows from the adapter, so rows off screen count too.
            View row = list.getAdapter().getView(i, null, list);
            shown += " |";
            for (int id : new int[]{R.id.list_text1, R.id.list_text2, R.id.list_text3}) {
                shown += " " + ((TextView) row.findViewById(id)).getText();
            }
        }
        return shown;
    }

    private void twoLaps() throws Exception {
        app = launchOnClock();
        tap(app, 0, R.id.start);
        run(1000);
        tap(app, 0, R.id.lap);
        run(2500);
        tap(app, 0, R.id.lap);
        run(500);
        // The readout shows the 0.5 s since the last lap.
        check("0:00:00.500" + TWO_LAPS, this::laps);
    }

    private void deleteWithMenu3() {
        app.findViewById(R.id.set).performClick();
        // Lets the settings dialog appear before it is read.
        run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.lay3).performClick();
    }

    @Test
    public void lapsShowNewestFirstAndLongPressOrMenu3DeletesTheNewest() throws Exception {
        twoLaps();
        // A finger held 1 s on the oldest row deletes the newest lap.
        ListView list = app.findViewById(R.id.list);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, list.getChildAt(1).getTop() + 5, 0));
        // Holds the finger down for ten 100 ms steps, 1 s in all.
        for (int i = 0; i < 10; i++) run(100);
        // Total time is 1.0+2.5+0.5+1.0 = 5.0 s, so the readout since lap 1 shows 5.0 − 1.0 =
        // 4.000.
        check("0:00:04.000 | 1 0:00:01.000 0:00:01.000", this::laps);
        deleteWithMenu3();
        // Deleting the only lap left hides both the readout and the list.
        check("-", this::laps);
    }

    @Test
    public void stoppedRunShowsItsLastLapAndKeepsDeletionsInItsRecord() throws Exception {
        twoLaps();
        tap(app, 0, R.id.start);
        run(1000);
        // Stopped, so one more second changes nothing.
        check("0:00:00.500" + TWO_LAPS, this::laps);
        deleteWithMenu3();
        // The readout becomes the stopped total 4.0 minus lap 1's 1.0.
        check("0:00:03.000 | 1 0:00:01.000 0:00:01.000", this::laps);
        check("[[1000]]", () -> stored("group"));
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void landscapeShowsTheLapsBesideTheTime() throws Exception {
        twoLaps();
        // A height above zero means the list is laid out in landscape.
        assertTrue(app.findViewById(R.id.list).getHeight() > 0);
    }
}
