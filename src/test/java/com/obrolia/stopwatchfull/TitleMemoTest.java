/*
 * Tests the label dialog and the memo dialog. Names entered are kept once each in a separate
 * "nameList" store, and can be picked or deleted there. A title and memo entered after a stop go
 * into the latest record. Long texts are cut with "..." on the main screen: at 20 and 25
 * characters in portrait, 40 and 50 in landscape. A memo still shows after the records were
 * cleared.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The label dialog 6 and the memo dialog 32, the cut texts on the main screen, the latest record.
@RunWith(RobolectricTestRunner.class)
public class TitleMemoTest {
    /**
     * 43 characters, longer than every portrait cut; doubled, it passes the landscape cuts too.
     */
    private static final String LONG = "Morning interval training at the park track";

    /**
     * Sets the dialog's text and submits it with the image button.
     */
    private static void enter(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        click(dialog.findViewById(R.id.imageButton));
    }

    @Test
    public void labelDialogAddsPicksAndDeletesNames() throws Exception {
        Root_backup app = launch();
        // On an idle watch lay5 is the label dialog and lay1 the memo dialog; after a run lay1
        // edits the title and lay4 the memo.
        enter(menu(app, R.id.lay5), "Zeta");
        enter(menu(app, R.id.lay5), LONG);
        enter(menu(app, R.id.lay5), "Zeta");
        SharedPreferences names = app.getSharedPreferences("nameList", 0);
        // The repeated "Zeta" is kept once, and the full long name is stored uncut.
        assertEquals("[\"" + LONG + "\",\"Zeta\"]", names.getString("name", null));
        assertEquals("Zeta", text(app, R.id.title));

        ListView list = menu(app, R.id.lay5).findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        idle(20);
        // Picking position 0, the long name, shows its first 20 characters: "Morning interval
        // tra...".
        assertEquals(LONG.substring(0, 20) + "...", text(app, R.id.title));

        list = menu(app, R.id.lay5).findViewById(R.id.list);
        // A long click on position 1, "Zeta", asks for confirmation, and OK deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        idle(20);
        click(R.id.ok);
        assertEquals("[\"" + LONG + "\"]", names.getString("name", null));
    }

    @Test
    public void titleAndMemoGoIntoTheLatestRecordWhenStoppedAndTheMemoIsKept() throws Exception {
        Root_backup app = launch();
        press(app, 100, R.id.start, R.id.start);
        enter(menu(app, R.id.lay1), "Relay");
        enter(menu(app, R.id.lay4), LONG);
        String cut = LONG.substring(0, 25) + "...";
        assertEquals(cut, text(app, R.id.memo));
        assertEquals("[\"Relay\"]", stored("name"));
        assertEquals("[\"" + LONG + "\"]", stored("memo"));
        // An empty title makes the record fall back to the default name.
        enter(menu(app, R.id.lay1), "");
        controller.pause().stop().destroy();
        assertEquals("[\"" + app.getString(R.string.name) + "\"]", stored("name"));

        // The cut memo is shown again after a relaunch.
        assertEquals(cut, text(launch(), R.id.memo));
    }

    @Test
    public void memoOnAStoppedWatchWhoseRecordsWereClearedIsShown() throws Exception {
        Root_backup app = launch();
        press(app, 100, R.id.start, R.id.start);
        menu(app, R.id.lay2);
        app.findViewById(R.id.setMenu7).performLongClick();
        app.findViewById(R.id.setMenu7).performLongClick();
        click(app.findViewById(R.id.clearButton));
        click(app.findViewById(R.id.back));
        enter(menu(app, R.id.lay4), "windy");
        // The five-letter memo is shown uncut even though the records were cleared.
        assertEquals("windy", text(app, R.id.memo));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCutsTitlesAt40AndMemosAt50() throws Exception {
        Root_backup app = launch();
        String text = LONG + LONG;
        enter(menu(app, R.id.lay5), text);
        enter(menu(app, R.id.lay1), text);
        // Portrait would cut at 20 and 25; landscape cuts the 86-character text at 40 and 50.
        assertEquals(text.substring(0, 40) + "...", text(app, R.id.title));
        assertEquals(text.substring(0, 50) + "...", text(app, R.id.memo));
    }
}
