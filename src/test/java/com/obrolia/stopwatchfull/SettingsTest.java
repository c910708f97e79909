/*
 * Tests the settings screen, which is reached from the menu only after a started and stopped run,
 * and the text-size dialog. Switch rows flip their switches and keep the flipped state across a
 * relaunch. The colour dialogs refuse a text colour equal to the background and the reverse. Size
 * and interval dialogs store a value and show its name. The text-size seek bar rescales the main
 * timer while it moves. settings() is the shared entry point, and ThemesTest uses it too.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The settings screen, opened from menu 3 once a run exists, and the text size dialog.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // Start and stop a run on the Start button, then menu 3's settings row.
    static Root_backup settings() throws InterruptedException {
        Root_backup app = launch();
        tap(app, 0, R.id.start, R.id.start);
        menu(app, R.id.lay2);
        return app;
    }

    @Test
    public void switchRowsAreSavedAndReadBackAtTheNextStart() throws InterruptedException {
        Root_backup app = settings();
        // Paired by index: rows[i] is the view whose click flips switches[i]. The first row is the
        // switch itself, and switch3 belongs to row setMenu2.
        int[] rows = {R.id.switch2, R.id.setMenu15, R.id.setMenu12, R.id.setMenu9, R.id.setMenu2, R.id.setMenu13, R.id.setMenu11};
        int[] switches = {R.id.switch2, R.id.switch15, R.id.switch12, R.id.switch9, R.id.switch3, R.id.switch13, R.id.switch11};
        // Start states are recorded rather than assumed, so the test holds whatever the defaults
        // are.
        boolean[] was = new boolean[7];
        for (int i = 0; i < 7; i++) {
            Switch sw = app.findViewById(switches[i]);
            was[i] = sw.isChecked();
            app.findViewById(rows[i]).performClick();
            assertEquals(!was[i], sw.isChecked());
        }
        // The last toast after the seven clicks must be set17.
        assertEquals(app.getString(R.string.set17), ShadowToast.getTextOfLatestToast());
        // A plain click on setMenu7 only shows set7_2. TitleMemoTest clears records through two
        // long clicks on this row and the clear button.
        app.findViewById(R.id.setMenu7).performClick();
        assertEquals(app.getString(R.string.set7_2), ShadowToast.getTextOfLatestToast());
        assertNotNull(open(app, R.id.setMenu8).findViewById(R.id.numberPicker));
        // Each dialog is dismissed, so the next open() sees a fresh latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        assertNotNull(open(app, R.id.help).findViewById(R.id.textView0));
        ShadowDialog.getLatestDialog().dismiss();
        app.findViewById(R.id.back).performClick();
        assertNotNull(app.findViewById(R.id.buttonFull));

        app = launch();
        assertNotNull(app.findViewById(R.id.buttonFull));
        menu(app, R.id.lay2);
        // Every switch must read its flipped value after the relaunch, so all seven were saved.
        for (int i = 0; i < 7; i++) {
            assertEquals(!was[i], ((Switch) app.findViewById(switches[i])).isChecked());
        }
    }

    @Test
    public void colourEqualToTheOtherIsRefusedAndAValidOneIsSavedAndNamed() throws InterruptedException {
        Root_backup app = settings();
        // Text colour: black is the background's colour.
        Dialog dialog = open(app, R.id.setMenu16);
        // Buttons 1 to 7 are colour indexes 0 to 6. button2 is black, index 1, the default
        // background (backColor 1), so it is refused.
        dialog.findViewById(R.id.button2).performClick();
        assertEquals(app.getString(R.string.colorToast), ShadowToast.getTextOfLatestToast());
        // The radio selection goes back to the current text colour, white (button1), and the
        // dialog stays open.
        assertTrue(((RadioButton) dialog.findViewById(R.id.button1)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.button2)).isChecked());
        assertTrue(dialog.isShowing());
        assertEquals(0, prefs().getInt("fontColor", 0));
        // Red (button3, index 2) is accepted and closes the dialog.
        dialog.findViewById(R.id.button3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, prefs().getInt("fontColor", 0));
        // Colour names are offset by one from the index: index 2 is shown as color3.
        assertEquals(app.getString(R.string.color3), text(app, R.id.set16));
        assertEquals(app.getColor(R.color.colorRed1), ((TextView) app.findViewById(R.id.settingTitle)).getCurrentTextColor());
        // Background colour: red is now the text's colour.
        dialog = open(app, R.id.setMenu4);
        // Red is refused as a background now that the text is red, and the selection stays on
        // black (button2).
        dialog.findViewById(R.id.button3).performClick();
        assertEquals(app.getString(R.string.colorToast), ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) dialog.findViewById(R.id.button2)).isChecked());
        assertEquals(1, prefs().getInt("backColor", 1));
        // Blue (button5, index 4) is stored. The text colour's name is unaffected.
        dialog.findViewById(R.id.button5).performClick();
        assertEquals(4, prefs().getInt("backColor", 1));
        assertEquals(app.getString(R.string.color5), text(app, R.id.set1));
        assertEquals(app.getString(R.string.color3), text(app, R.id.set16));
    }

    @Test
    public void buttonSizeAndIntervalAreSavedAndNamed() throws InterruptedException {
        Root_backup app = settings();
        // In the button-size dialog, button1 stores 2, against the default 1.
        open(app, R.id.setMenu14).findViewById(R.id.button1).performClick();
        assertEquals(2, prefs().getInt("buttonSize", 1));
        assertEquals(app.getString(R.string.set23_1), text(app, R.id.set14));
        // set1 still names the default background: backColor 1 is shown as color2.
        assertEquals(app.getString(R.string.color2), text(app, R.id.set1));
        open(app, R.id.setMenu5).findViewById(R.id.button3).performClick();
        assertEquals(3, prefs().getInt("setSe", 1));
        assertEquals(app.getString(R.string.set5_3), text(app, R.id.set2));
        app.findViewById(R.id.back).performClick();
        // The chosen button size shows on the main screen's Start button as its top padding.
        assertEquals(75, app.findViewById(R.id.start).getPaddingTop());
    }

    @Test
    public void textSizeRescalesTheMainScreenWhileMovingAndIsSavedOnLeaving() throws InterruptedException {
        Root_backup app = launch();
        float size = ((TextView) app.findViewById(R.id.monitor1)).getTextSize();
        // On an idle watch lay4 gives the text-size dialog, while after a run TitleMemoTest
        // reaches the memo dialog through lay4.
        Dialog dialog = menu(app, R.id.lay4);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(200);
        // Progress works as a percentage of the launch size: 200 doubles it, for example 48 px to
        // 96 px, within 1 px.
        assertEquals(2 * size, ((TextView) app.findViewById(R.id.monitor1)).getTextSize(), 1);
        dialog.findViewById(R.id.back).performClick();
        // The stored size is read after back: 200, against the default 100.
        assertEquals(200, prefs().getInt("size", 100));
        assertEquals(2 * size, ((TextView) app.findViewById(R.id.monitor1)).getTextSize(), 1);
    }
}
