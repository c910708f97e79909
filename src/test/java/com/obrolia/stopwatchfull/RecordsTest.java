/*
 * Checks the run records the app keeps between launches. One stop writes one-element lists for
 * start time, stop time, laps, name and memo, and a later run appends to them. A threshold on the
 * list length shows a reward dialog and raises the stored "max", after which the oldest entry is
 * dropped. Lists of unequal length are padded on start.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Each stop stores a record in "state" (Gson), trimmed to the history size, read back at the next start.
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void stopStoresTheRunAndTheNextStartReadsItBack() throws Exception {
        Root_backup app = launch();
        // Tap mode: a press on Start starts or stops; on the lap button it adds a lap or resets.
        press(app, 100, R.id.start, R.id.lap, R.id.start);
        // Kept for the second half, which expects the next start time appended to this "when"
        // list.
        String when = stored("when"), lap = stored("lap");
        // "group" nests each record's lap list, so one record with laps L is stored as [L].
        assertEquals("[" + lap + "]", stored("group"));
        assertEquals(1, lap.split(",").length);
        // substring(1) drops the opening bracket, so the one-element "time" list must hold exactly
        // the stopTime preference.
        assertEquals(prefs().getLong("stopTime", 0) + "]", stored("time").substring(1));
        assertEquals("[" + prefs().getLong("startTime", 0) + "]", when);
        assertEquals("[\"" + app.getString(R.string.name) + "\"]", stored("name"));
        assertEquals("[\"\"]", stored("memo"));
        // The activity is torn down before relaunching, so the second half starts only from what
        // was stored.
        controller.pause().stop().destroy();

        app = launch();
        // The first lap press resets the watch left stopped by the first half; start and stop then
        // store a second record.
        press(app, 100, R.id.lap, R.id.start, R.id.start);
        // For example "[1000]" must become "[1000,2500]" when the second start is 2500.
        assertEquals(when.replace("]", "," + prefs().getLong("startTime", 0) + "]"), stored("when"));
    }

    @Test
    public void thresholdShowsDialog36AndMovesUpThenTheOldestIsDropped() throws Exception {
        String times = "[1,2,3,4,5,6,7,8,9,10,11,12,13,14]";
        prefs().edit().putString("when", times).putString("time", times).commit();
        Root_backup app = launch();
        press(app, 100, R.id.start, R.id.start);
        assertEquals(app.getString(R.string.reward10) + app.getString(R.string.reward11) + 20, shown());
        assertEquals(20, prefs().getInt("max", 0));
        // The 14 preset entries plus this run make 15.
        assertEquals(15, stored("when").split(",").length);
        click(R.id.cancel);

        // After the dialog is cancelled, lap resets the stopped watch and a further run is stored.
        press(app, 100, R.id.lap, R.id.start, R.id.start);
        assertEquals(15, stored("when").split(",").length);
        // The 16th entry pushes out the first, so the list now begins at 2 and stays at 15.
        assertEquals("[2,", stored("when").substring(0, 3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unevenStoredListsArePaddedWithToastSet21() throws Exception {
        prefs().edit().putString("when", "[1,2,3]").putString("time", "[5]").putString("name", "[\"a\",\"b\",\"c\",\"d\"]").commit();
        assertEquals(launch().getString(R.string.set21), ShadowToast.getTextOfLatestToast());
        controller.pause();
        // The longest list, name, has 4 entries. "when" gains one 0, "time" gains three, and the
        // absent group and memo lists become four empties.
        assertEquals("[1,2,3,0]", stored("when"));
        assertEquals("[5,0,0,0]", stored("time"));
        assertEquals("[[],[],[],[]]", stored("group"));
        assertEquals("[\"\",\"\",\"\",\"\"]", stored("memo"));
    }
}
