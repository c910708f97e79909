/*
 * Static helpers keep one shared ActivityController, replaced on each launch, so a test can pause,
 * stop and destroy the current activity before launching again. Time passes in one of two ways.
 * idle sleeps real time in 5 ms steps and idles the main looper by the same amount each step, for
 * tests where the app's timer thread runs on the wall clock. launchOnClock, run and check drive
 * Robolectric's clock instead, with paused Choreographer frames. The dialog helpers act on the
 * latest dialog Robolectric recorded.
 */
package com.obrolia.stopwatchfull;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

// What the tests share to drive the app: the main looper idled in small real-time steps while the app's timer
// thread runs, the launch, touches, clicks, the latest dialog and the "state" prefs.
final class AppDriver {
    static ActivityController<Root_backup> controller;

    /**
     * ms rounds up to a multiple of 5: idle(12) takes three steps of 5 ms, and idle(0) does
     * nothing.
     */
    static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms; i += 5) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(5, MILLISECONDS);
        }
    }

    static Root_backup launch() throws InterruptedException {
        // setup takes the activity through create, start and resume; the controller is stored
        // first, so later calls act on this activity.
        return await((controller = Robolectric.buildActivity(Root_backup.class).setup()).get());
    }

    // Waits until the start screen hands over to the main screen (or, after a rotation, the settings or list screen).
    static Root_backup await(Root_backup app) throws InterruptedException {
        // Waits up to 2000 steps of 5 ms, then returns even if neither view appeared; the extra 50
        // ms lets work posted at hand-over run.
        for (int i = 0; i < 2000 && app.findViewById(R.id.monitor1) == null && app.findViewById(R.id.settingTitle) == null; i++) idle(5);
        idle(50);
        return app;
    }

    // A touch down on each view (a press) or down and up (a tap), idling ms after each.
    static void press(Root_backup app, int ms, int... ids) throws InterruptedException {
        touch(app, ms, 1, ids);
    }

    static void tap(Root_backup app, int ms, int... ids) throws InterruptedException {
        touch(app, ms, 2, ids);
    }

    /**
     * The action index is the MotionEvent action: 0 is ACTION_DOWN and 1 is ACTION_UP, so 1 action
     * presses and 2 actions tap, each at point (1, 1).
     */
    private static void touch(Root_backup app, int ms, int actions, int[] ids) throws InterruptedException {
        for (int id : ids) {
            for (int action = 0; action < actions; action++) {
                app.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
            idle(ms);
        }
    }

    // Clicks a view and returns the latest dialog.
    static Dialog click(View view) throws InterruptedException {
        view.performClick();
        // A 20 ms idle lets the click's dialog or toast appear before it is read.
        idle(20);
        return ShadowDialog.getLatestDialog();
    }

    // Clicks a view of the latest dialog.
    static Dialog click(int id) throws InterruptedException {
        return click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static Dialog open(Root_backup app, int id) throws InterruptedException {
        return click(app.findViewById(id));
    }

    // Opens the main screen's menu, clicks a row and returns the dialog the row opens.
    static Dialog menu(Root_backup app, int row) throws InterruptedException {
        open(app, R.id.set);
        return click(row);
    }

    // The message of the dialog showing now, or null.
    static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the dialog's textView1, so it serves only dialogs whose layout has that view.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.textView1)).getText().toString() : null;
    }

    static String text(Root_backup app, int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; this is the file the app reads its state from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);
    }

    static String stored(String key) {
        // null when the key is missing.
        return prefs().getString(key, null);
    }

    // For tests on Robolectric's clock (@Config(instrumentedPackages)): a frame comes at the next move of the clock,
    // a nanosecond after it is asked for.
    static Root_backup launchOnClock() throws Exception {
        // With frames paused, a frame runs only when the clock moves, 1 ns after it is asked for.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofNanos(1));
        Root_backup app = Robolectric.buildActivity(Root_backup.class).setup().get();
        check(true, () -> app.findViewById(R.id.monitor1) != null);
        return app;
    }

    static void run(long ms) {
        // Moving the clock 1 ns lets a waiting frame fire; run(0) then only runs tasks already
        // due.
        ShadowSystemClock.advanceBy(Duration.ofNanos(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Runs the ticks the timer thread posts until the expected value shows.
    static void check(Object expected, Callable<Object> shown) throws Exception {
        // At most 5000 tries with a real 1 ms sleep each, about 5 s of wall time; the final assert
        // reports the value last shown.
        for (int i = 0; i < 5000 && !expected.equals(shown.call()); i++) {
            Thread.sleep(1);
            run(0);
        }
        assertEquals(expected, shown.call());
    }
}
