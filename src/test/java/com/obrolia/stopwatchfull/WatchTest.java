/*
 * Drives the watch on a clock that only the test moves. After each step it checks the four time
 * fields and the two button labels, in the form "hours:minutes:seconds.millis Start/Lap", with "-"
 * for a view that is not visible. It covers tap mode, hold mode (stopType 1), full-area button
 * mode with animation off, the ten-hour cap, and a relaunch from stored start and stop times that
 * have no record.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// Start, stop, resume and reset. The app's classes are instrumented: its clock is Robolectric's, moved by
// the test alone, while its timer thread ticks in real time.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obrolia.stopwatchfull")
public class WatchTest {

    private Root_backup app;

    /**
     * Sends a raw down or up event, since hold mode treats the two separately.
     */
    private void press(int id, int action) {
        app.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private String text(int id) {
        TextView view = app.findViewById(id);
        // Any view that is not VISIBLE reads as "-", so a hidden button differs from an empty
        // label.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    private String shown() {
        return text(R.id.monitor4) + ":" + text(R.id.monitor1) + ":" + text(R.id.monitor2) + "." + text(R.id.monitor3)
                + " " + text(R.id.start) + "/" + text(R.id.lap);
    }

    /**
     * Reads the arc view's field by reflection, so renaming "size" or "lap" fails only at run
     * time.
     */
    private Object arc(String field) {
        return ReflectionHelpers.getField(app.findViewById(R.id.arc), field);
    }

    @Test
    public void tapModeStartsStopsRestartsAndResets() throws Exception {
        app = launchOnClock();
        tap(app, 0, R.id.start);
        run(30000);
        tap(app, 0, R.id.lap);
        run(45000);
        // 30000 + 45000 ms = 1:15. The lap does not stop the time.
        check("0:01:15.000 Stop/Lap", this::shown);
        // The arc's second hand is 75 s in, its lap hand at the lap.
        check(75000f, () -> arc("size"));
        check(30000f, () -> arc("lap"));
        tap(app, 0, R.id.start);
        check(app.getString(R.string.dataSave), ShadowToast::getTextOfLatestToast);
        run(5000);
        // The 5 s that pass while stopped are not counted.
        check("0:01:15.000 Resume/Reset", this::shown);
        tap(app, 0, R.id.start);
        run(2000);
        // Resume continues from 1:15, so 2 s more shows 1:17.
        check("0:01:17.000 Stop/Lap", this::shown);
        tap(app, 0, R.id.start, R.id.lap);
        // Stop and then the lap button reset to zero, and the lap label is hidden.
        check("0:00:00.000 Start/-", this::shown);
    }

    @Test
    public void holdModeRunsWhileHeld() throws Exception {
        prefs().edit().putInt("stopType", 1).commit();
        app = launchOnClock();
        press(R.id.start, MotionEvent.ACTION_DOWN);
        run(1000);
        // While the button is held the time runs, and the labels stay "Start/-".
        check("0:00:01.000 Start/-", this::shown);
        press(R.id.start, MotionEvent.ACTION_UP);
        check(app.getString(R.string.dataSave), ShadowToast::getTextOfLatestToast);
        run(1000);
        press(R.id.start, MotionEvent.ACTION_DOWN);
        run(500);
        press(R.id.start, MotionEvent.ACTION_UP);
        // Only the held spans count: 1000 + 500 ms. The second between them is not counted.
        check("0:00:01.500 Resume/Reset", this::shown);
    }

    @Test
    public void buttonModeFullAreaDrivesTheWatchAndTheArcStaysWithAnimationOff() throws Exception {
        prefs().edit().putBoolean("setButton", true).putBoolean("setAnimation", false).commit();
        app = launchOnClock();
        tap(app, 0, R.id.buttonFull);
        run(1000);
        // The full-area button hides the Start label, and with animation off the arc stays at 0.
        check("0:00:01.000 -/Lap", this::shown);
        check(0f, () -> arc("size"));
        tap(app, 0, R.id.buttonFull);
        // Stopped, both buttons read Resume, and the lap button resumes.
        check("0:00:01.000 Resume/Resume", this::shown);
        tap(app, 0, R.id.lap);
        run(1000);
        check("0:00:02.000 Stop/Lap", this::shown);
        // Stop and then reset; every label ends up hidden.
        tap(app, 0, R.id.buttonFull, R.id.buttonFull);
        check("0:00:00.000 -/-", this::shown);
    }

    @Test
    public void tenHourCapStopsTheWatch() throws Exception {
        app = launchOnClock();
        tap(app, 0, R.id.start);
        run(36000000);
        // 36000000 ms is 10 h. The display stops one millisecond short and shows the stopped
        // state.
        check("9:59:59.999 Resume/Reset", this::shown);
    }

    @Test
    public void restartWithoutAStoredRecordResets() throws Exception {
        prefs().edit().putInt("modeState", 2).putLong("startTime", 1000).putLong("stopTime", 3000).commit();
        app = launchOnClock();
        tap(app, 0, R.id.start);
        // Stored start and stop times with no record list make Start reset rather than resume.
        check("0:00:00.000 Start/-", this::shown);
    }
}
