package com.obrolia.stopwatchfull;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Job 5: each stop stores a record in "state" (Gson), trimmed to the history size, read back at the next start.
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);

    private static void idle(int ms) throws Exception {
        for (int i = 0; i < ms; i += 5) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(5, MILLISECONDS);
        }
    }

    private static ActivityController<Root_backup> start() throws Exception {
        ActivityController<Root_backup> c = Robolectric.buildActivity(Root_backup.class).setup();
        for (int i = 0; i < 2000 && c.get().findViewById(R.id.monitor1) == null; i++) idle(5);
        idle(50);
        return c;
    }

    // Tap mode: a press on Start starts or stops; on the lap button it adds a lap or resets.
    private static void press(Root_backup app, int id) throws Exception {
        app.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(100);
    }

    private String list(String key) {
        return prefs.getString(key, null);
    }

    @Test
    public void stopStoresTheRunAndTheNextStartReadsItBack() throws Exception {
        ActivityController<Root_backup> c = start();
        Root_backup app = c.get();
        press(app, R.id.start);
        press(app, R.id.lap);
        press(app, R.id.start);
        String when = list("when"), lap = list("lap");
        assertEquals("[" + lap + "]", list("group"));
        assertEquals(1, lap.split(",").length);
        assertEquals(prefs.getLong("stopTime", 0) + "]", list("time").substring(1));
        assertEquals("[" + prefs.getLong("startTime", 0) + "]", when);
        assertEquals("[\"" + app.getString(R.string.name) + "\"]", list("name"));
        assertEquals("[\"\"]", list("memo"));
        c.pause().stop().destroy();

        app = start().get();
        press(app, R.id.lap);
        press(app, R.id.start);
        press(app, R.id.start);
        assertEquals(when.replace("]", "," + prefs.getLong("startTime", 0) + "]"), list("when"));
    }

    @Test
    public void thresholdShowsDialog36AndMovesUpThenTheOldestIsDropped() throws Exception {
        String times = "[1,2,3,4,5,6,7,8,9,10,11,12,13,14]";
        prefs.edit().putString("when", times).putString("time", times).commit();
        Root_backup app = start().get();
        press(app, R.id.start);
        press(app, R.id.start);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.reward10) + app.getString(R.string.reward11) + 20,
                ((TextView) reward.findViewById(R.id.textView1)).getText().toString());
        assertEquals(20, prefs.getInt("max", 0));
        assertEquals(15, list("when").split(",").length);
        reward.findViewById(R.id.cancel).performClick();

        press(app, R.id.lap);
        press(app, R.id.start);
        press(app, R.id.start);
        assertEquals(15, list("when").split(",").length);
        assertEquals("[2,", list("when").substring(0, 3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unevenStoredListsArePaddedWithToastSet21() throws Exception {
        prefs.edit().putString("when", "[1,2,3]").putString("time", "[5]").putString("name", "[\"a\",\"b\",\"c\",\"d\"]").commit();
        ActivityController<Root_backup> c = start();
        assertEquals(c.get().getString(R.string.set21), ShadowToast.getTextOfLatestToast());
        c.pause();
        assertEquals("[1,2,3,0]", list("when"));
        assertEquals("[5,0,0,0]", list("time"));
        assertEquals("[[],[],[],[]]", list("group"));
        assertEquals("[\"\",\"\",\"\",\"\"]", list("memo"));
    }
}
