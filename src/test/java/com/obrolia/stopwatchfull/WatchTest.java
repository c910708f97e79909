package com.obrolia.stopwatchfull;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// Job 2. The app's classes are instrumented: its clock is Robolectric's, moved by the test alone, while its
// timer thread ticks in real time.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obrolia.stopwatchfull")
public class WatchTest {

    private final SharedPreferences state = RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);
    private Root_backup app;

    private void launch() throws Exception {
        // A frame comes at the next move of the clock, a nanosecond after it is asked for.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofNanos(1));
        app = Robolectric.buildActivity(Root_backup.class).setup().get();
        check(true, () -> app.findViewById(R.id.monitor1) != null);
    }

    private void run(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofNanos(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Runs the ticks the timer thread posts until the expected value shows.
    private void check(Object expected, Callable<Object> shown) throws Exception {
        for (int i = 0; i < 5000 && !expected.equals(shown.call()); i++) {
            Thread.sleep(1);
            run(0);
        }
        assertEquals(expected, shown.call());
    }

    private void press(int id, int action) {
        app.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private void tap(int id) {
        press(id, MotionEvent.ACTION_DOWN);
        press(id, MotionEvent.ACTION_UP);
    }

    private String text(int id) {
        TextView view = app.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    private String shown() {
        return text(R.id.monitor4) + ":" + text(R.id.monitor1) + ":" + text(R.id.monitor2) + "." + text(R.id.monitor3)
                + " " + text(R.id.start) + "/" + text(R.id.lap);
    }

    private Object arc(String field) {
        return ReflectionHelpers.getField(app.findViewById(R.id.arc), field);
    }

    @Test
    public void tapModeStartsStopsRestartsAndResets() throws Exception {
        launch();
        tap(R.id.start);
        run(30000);
        tap(R.id.lap);
        run(45000);
        check("0:01:15.000 Stop/Lap", this::shown);
        // The arc's second hand is 75 s in, its lap hand at the lap.
        check(75000f, () -> arc("size"));
        check(30000f, () -> arc("lap"));
        tap(R.id.start);
        check(app.getString(R.string.dataSave), ShadowToast::getTextOfLatestToast);
        run(5000);
        check("0:01:15.000 Resume/Reset", this::shown);
        tap(R.id.start);
        run(2000);
        check("0:01:17.000 Stop/Lap", this::shown);
        tap(R.id.start);
        tap(R.id.lap);
        check("0:00:00.000 Start/-", this::shown);
    }

    @Test
    public void holdModeRunsWhileHeld() throws Exception {
        state.edit().putInt("stopType", 1).commit();
        launch();
        press(R.id.start, MotionEvent.ACTION_DOWN);
        run(1000);
        check("0:00:01.000 Start/-", this::shown);
        press(R.id.start, MotionEvent.ACTION_UP);
        check(app.getString(R.string.dataSave), ShadowToast::getTextOfLatestToast);
        run(1000);
        press(R.id.start, MotionEvent.ACTION_DOWN);
        run(500);
        press(R.id.start, MotionEvent.ACTION_UP);
        check("0:00:01.500 Resume/Reset", this::shown);
    }

    @Test
    public void buttonModeFullAreaDrivesTheWatchAndTheArcStaysWithAnimationOff() throws Exception {
        state.edit().putBoolean("setButton", true).putBoolean("setAnimation", false).commit();
        launch();
        tap(R.id.buttonFull);
        run(1000);
        check("0:00:01.000 -/Lap", this::shown);
        check(0f, () -> arc("size"));
        tap(R.id.buttonFull);
        check("0:00:01.000 Resume/Resume", this::shown);
        tap(R.id.lap);
        run(1000);
        check("0:00:02.000 Stop/Lap", this::shown);
        tap(R.id.buttonFull);
        tap(R.id.buttonFull);
        check("0:00:00.000 -/-", this::shown);
    }

    @Test
    public void tenHourCapStopsTheWatch() throws Exception {
        launch();
        tap(R.id.start);
        run(36000000);
        check("9:59:59.999 Resume/Reset", this::shown);
    }

    @Test
    public void restartWithoutAStoredRecordResets() throws Exception {
        state.edit().putInt("modeState", 2).putLong("startTime", 1000).putLong("stopTime", 3000).commit();
        launch();
        tap(R.id.start);
        check("0:00:00.000 Start/-", this::shown);
    }
}
