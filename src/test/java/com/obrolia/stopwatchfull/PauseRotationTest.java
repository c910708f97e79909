package com.obrolia.stopwatchfull;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// Job 14: a pause stops a hold-mode run and saves it; a rotation brings back the open screen and dialog.
@RunWith(RobolectricTestRunner.class)
public class PauseRotationTest {

    private static void idle(int ms) throws Exception {
        for (int i = 0; i < ms; i += 5) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(5, MILLISECONDS);
        }
    }

    // Waits until the start screen hands over to the main, settings or list screen.
    private static Root_backup shown(Root_backup app) throws Exception {
        for (int i = 0; i < 2000 && app.findViewById(R.id.monitor1) == null && app.findViewById(R.id.settingTitle) == null; i++) idle(5);
        idle(50);
        return app;
    }

    private static void press(Root_backup app, int id) {
        app.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static Dialog click(Root_backup app, int id, int row) throws Exception {
        app.findViewById(id).performClick();
        idle(20);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle(20);
        return ShadowDialog.getLatestDialog();
    }

    private static long shownTime(Root_backup app) {
        long t = 0;
        for (int id : new int[]{R.id.monitor4, R.id.monitor1, R.id.monitor2, R.id.monitor3}) {
            t = t * (id == R.id.monitor3 ? 1000 : 60) + Integer.parseInt(((TextView) app.findViewById(id)).getText().toString());
        }
        return t;
    }

    @Test
    public void pauseStopsARunningHoldModeRunAtThePauseMomentAndSavesIt() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);
        prefs.edit().putInt("stopType", 1).commit();
        ActivityController<Root_backup> c = Robolectric.buildActivity(Root_backup.class).setup();
        Root_backup app = shown(c.get());
        press(app, R.id.start);
        idle(300);
        c.pause();
        long stopped = shownTime(app);
        assertEquals(2, prefs.getInt("modeState", 0));
        assertEquals(stopped, prefs.getLong("stopTime", 0) - prefs.getLong("startTime", 0));
        assertEquals("[" + prefs.getLong("stopTime", 0) + "]", prefs.getString("time", null));
        c.stop().destroy();

        app = shown(Robolectric.buildActivity(Root_backup.class).setup().get());
        assertEquals(stopped, shownTime(app));
        assertEquals(app.getString(R.string.restart), ((TextView) app.findViewById(R.id.start)).getText().toString());
    }

    @Test
    public void rotationReopensTheOpenScreenAndDialog() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("nameList", 0).edit().putString("name", "[\"Relay\"]").commit();
        ActivityController<Root_backup> c = Robolectric.buildActivity(Root_backup.class).setup();
        Root_backup app = shown(c.get());
        for (int i = 0; i < 2; i++) {
            press(app, R.id.start);
            idle(100);
        }
        click(app, R.id.set, R.id.lay2);
        c.recreate();
        app = shown(c.get());
        assertNotNull(app.findViewById(R.id.switch3));

        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(app, R.id.lap);
        ListView names = click(app, R.id.set, R.id.lay5).findViewById(R.id.list);
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        idle(20);
        c.recreate();
        app = shown(c.get());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lay10));

        ShadowDialog.getLatestDialog().findViewById(R.id.lay7).performClick();
        idle(20);
        ((ListView) app.findViewById(R.id.list)).performItemClick(null, 0, 0);
        idle(20);
        c.recreate();
        app = shown(c.get());
        assertNotNull(app.findViewById(R.id.settingTitle));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textView0));
    }
}
