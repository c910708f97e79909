/*
 * Checks that pausing stops a running hold-mode run and saves it, and that recreating the activity
 * brings back the screen and dialog that were open. Uses the driver's shared controller, so each
 * new activity is taken from controller.get().
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// A pause stops a hold-mode run and saves it; a rotation brings back the open screen and dialog.
@RunWith(RobolectricTestRunner.class)
public class PauseRotationTest {

    /**
     * Monitors are read as hours, minutes, seconds, ms. For 0,0,1,250: ((0·60+0)·60+1)·1000+250 =
     * 1250 ms.
     */
    private static long shownTime(Root_backup app) {
        long t = 0;
        for (int id : new int[]{R.id.monitor4, R.id.monitor1, R.id.monitor2, R.id.monitor3}) {
            t = t * (id == R.id.monitor3 ? 1000 : 60) + Integer.parseInt(text(app, id));
        }
        return t;
    }

    @Test
    public void pauseStopsARunningHoldModeRunAtThePauseMomentAndSavesIt() throws Exception {
        // Switches on the hold stop type that this test is named for.
        prefs().edit().putInt("stopType", 1).commit();
        Root_backup app = launch();
        press(app, 300, R.id.start);
        // Pausing while the button is held stops the run.
        controller.pause();
        long stopped = shownTime(app);
        assertEquals(2, prefs().getInt("modeState", 0));
        // The shown time must equal the saved stop minus start.
        assertEquals(stopped, prefs().getLong("stopTime", 0) - prefs().getLong("startTime", 0));
        assertEquals("[" + prefs().getLong("stopTime", 0) + "]", stored("time"));
        controller.stop().destroy();

        // A fresh launch must show the same stopped time and offer Restart.
        app = launch();
        assertEquals(stopped, shownTime(app));
        assertEquals(app.getString(R.string.restart), text(app, R.id.start));
    }

    @Test
    public void rotationReopensTheOpenScreenAndDialog() throws Exception {
        // One saved name for the name list.
        RuntimeEnvironment.getApplication().getSharedPreferences("nameList", 0).edit().putString("name", "[\"Relay\"]").commit();
        Root_backup app = launch();
        press(app, 100, R.id.start, R.id.start);
        menu(app, R.id.lay2);
        controller.recreate();
        app = await(controller.get());
        // After recreation, the screen opened from menu 2 is back.
        assertNotNull(app.findViewById(R.id.switch3));

        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(app, 0, R.id.lap);
        ListView names = menu(app, R.id.lay5).findViewById(R.id.list);
        // Calls the name row's long-click listener directly.
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        idle(20);
        controller.recreate();
        app = await(controller.get());
        // The dialog opened by that long press must be open again after recreation.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lay10));

        click(R.id.lay7);
        ((ListView) app.findViewById(R.id.list)).performItemClick(null, 0, 0);
        idle(20);
        controller.recreate();
        app = await(controller.get());
        assertNotNull(app.findViewById(R.id.settingTitle));
        // Both the history screen and the record detail dialog must be restored.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textView0));
    }
}
