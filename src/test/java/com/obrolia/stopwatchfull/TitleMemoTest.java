package com.obrolia.stopwatchfull;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// Job 6: the label dialog 6 and the memo dialog 32, the cut texts on the main screen, the latest record.
@RunWith(RobolectricTestRunner.class)
public class TitleMemoTest {
    private static final String LONG = "Morning interval training at the park track";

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

    // Opens the main screen menu, clicks a row and returns the dialog the row opens.
    private static Dialog menu(Root_backup app, int row) throws Exception {
        app.findViewById(R.id.set).performClick();
        idle(20);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle(20);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.imageButton).performClick();
        idle(20);
    }

    private static String shown(Root_backup app, int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    @Test
    public void labelDialogAddsPicksAndDeletesNames() throws Exception {
        Root_backup app = start().get();
        enter(menu(app, R.id.lay5), "Zeta");
        enter(menu(app, R.id.lay5), LONG);
        enter(menu(app, R.id.lay5), "Zeta");
        SharedPreferences names = app.getSharedPreferences("nameList", 0);
        assertEquals("[\"" + LONG + "\",\"Zeta\"]", names.getString("name", null));
        assertEquals("Zeta", shown(app, R.id.title));

        ListView list = menu(app, R.id.lay5).findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        idle(20);
        assertEquals(LONG.substring(0, 20) + "...", shown(app, R.id.title));

        list = menu(app, R.id.lay5).findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        idle(20);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle(20);
        assertEquals("[\"" + LONG + "\"]", names.getString("name", null));
    }

    @Test
    public void titleAndMemoGoIntoTheLatestRecordWhenStoppedAndTheMemoIsKept() throws Exception {
        ActivityController<Root_backup> c = start();
        Root_backup app = c.get();
        for (int i = 0; i < 2; i++) {
            app.findViewById(R.id.start).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            idle(100);
        }
        enter(menu(app, R.id.lay1), "Relay");
        enter(menu(app, R.id.lay4), LONG);
        String cut = LONG.substring(0, 25) + "...";
        assertEquals(cut, shown(app, R.id.memo));
        SharedPreferences prefs = app.getSharedPreferences("state", 0);
        assertEquals("[\"Relay\"]", prefs.getString("name", null));
        assertEquals("[\"" + LONG + "\"]", prefs.getString("memo", null));
        enter(menu(app, R.id.lay1), "");
        c.pause().stop().destroy();
        assertEquals("[\"" + app.getString(R.string.name) + "\"]", prefs.getString("name", null));

        assertEquals(cut, shown(start().get(), R.id.memo));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCutsTitlesAt40AndMemosAt50() throws Exception {
        Root_backup app = start().get();
        String text = LONG + LONG;
        enter(menu(app, R.id.lay5), text);
        enter(menu(app, R.id.lay1), text);
        assertEquals(text.substring(0, 40) + "...", shown(app, R.id.title));
        assertEquals(text.substring(0, 50) + "...", shown(app, R.id.memo));
    }
}
