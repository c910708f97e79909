/*
 * Checks how the chosen text and background colours are applied. One test picks yellow text on
 * blue through the settings dialogs. It then checks the shades on the settings screen, a settings
 * dialog, the main screen's texts, the Start button's drawable, the icon's colour filter and the
 * history chart. The other test computes relative luminance for every text shade against the
 * background shades of each unequal colour pair. It requires a contrast ratio above 1.35 for each.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static com.obrolia.stopwatchfull.SettingsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The text colour's shades and the background colour's shades on screens, dialogs, buttons and chart.
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * colour is the app's colour index, 0 to 6, mapped to button1 to button7. The dialog is
     * dismissed in case the choice was refused, since a refusal leaves it open.
     */
    static void choose(Root_backup app, int row, int colour) throws InterruptedException {
        Dialog dialog = open(app, row);
        dialog.findViewById(new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7}[colour]).performClick();
        dialog.dismiss();
    }

    /**
     * Assumes a plain colour background: any other drawable makes the cast throw.
     */
    static int back(Root_backup app, int id) {
        return ((ColorDrawable) app.findViewById(id).getBackground()).getColor();
    }

    /**
     * Works under any parent, so the same helper reads texts on the decor view and in dialogs.
     */
    static int ink(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void yellowOnBlueDressesScreensDialogsButtonsAndChart() throws InterruptedException {
        Root_backup app = settings();
        // The text colour is set first, while the background is still black, so yellow (3) is
        // allowed; blue (4) is then distinct from it.
        choose(app, R.id.setMenu16, 3);
        choose(app, R.id.setMenu4, 4);
        int yellow1 = app.getColor(R.color.colorYellow1), blue1 = app.getColor(R.color.colorBlue1);
        assertEquals(blue1, back(app, R.id.rootView));
        assertEquals(blue1, app.getWindow().getStatusBarColor());
        assertEquals(yellow1, ink(app.getWindow().getDecorView(), R.id.settingTitle));
        // Secondary texts such as set16 take text shade 2, titles shade 1.
        assertEquals(app.getColor(R.color.colorYellow2), ink(app.getWindow().getDecorView(), R.id.set16));
        assertEquals(yellow1, back(app, R.id.line));
        Dialog dialog = open(app, R.id.setMenu5);
        // Dialog panels take background shade 2; their divider takes text shade 1.
        assertEquals(app.getColor(R.color.colorBlue2), ((ColorDrawable) dialog.findViewById(R.id.dialog).getBackground()).getColor());
        assertEquals(yellow1, ((ColorDrawable) dialog.findViewById(R.id.line).getBackground()).getColor());
        dialog.dismiss();

        app.findViewById(R.id.back).performClick();
        View main = app.getWindow().getDecorView();
        assertEquals(yellow1, ink(main, R.id.title));
        assertEquals(yellow1, ink(main, R.id.monitor1));
        assertEquals(app.getColor(R.color.colorYellow2), ink(main, R.id.memo));
        assertEquals(yellow1, ink(main, R.id.start));
        // The Start button's background must have been inflated from the yellow button drawable.
        assertEquals(R.drawable.button_color_yellow, shadowOf(app.findViewById(R.id.start).getBackground()).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(yellow1, PorterDuff.Mode.SRC_IN), ((ImageView) app.findViewById(R.id.set)).getColorFilter());

        // Back to idle (a tap on Reset), then menu 1's history row: the chart on blue takes a white legend.
        press(app, 0, R.id.lap);
        menu(app, R.id.lay7);
        LineChart chart = app.findViewById(R.id.line_chart);
        assertEquals(app.getColor(R.color.colorBlue2), ((ColorDrawable) chart.getBackground()).getColor());
        // The legend is drawn in white on the blue chart background.
        assertEquals(Color.WHITE, chart.getLegend().textColor);
    }

    /**
     * Computes sRGB relative luminance plus 0.05, so the ratio of two results is their contrast
     * ratio. White gives 1 + 0.05 = 1.05 and black gives 0.05, a ratio of 21.
     */
    static double luminance(int colour) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 shift by 16, 8 and 0 to take red, green and blue; alpha is ignored.
            double c = (colour >> (16 - 8 * i) & 255) / 255.0;
            // Linearises the channel: small values scale linearly, the rest by the 2.4 power
            // curve.
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum + 0.05;
    }

    // The seven colours in the order of the app's colour index, each with its three shades.
    @Test
    public void everyAllowedPairKeepsItsTextShadesApartFromItsBackgroundShades() {
        // Rows follow the app's colour index, so shades[t] is the colour stored as t.
        int[][] shades = {
                {R.color.colorWhite1, R.color.colorWhite2, R.color.colorWhite3},
                {R.color.colorBlack1, R.color.colorBlack2, R.color.colorBlack3},
                {R.color.colorRed1, R.color.colorRed2, R.color.colorRed3},
                {R.color.colorYellow1, R.color.colorYellow2, R.color.colorYellow3},
                {R.color.colorBlue1, R.color.colorBlue2, R.color.colorBlue3},
                {R.color.colorGreen1, R.color.colorGreen2, R.color.colorGreen3},
                {R.color.colorPink1, R.color.colorPink2, R.color.colorPink3}};
        Context context = RuntimeEnvironment.getApplication();
        for (int t = 0; t < 7; t++) {
            for (int b = 0; b < 7; b++) {
                // Texts use shades 1 to 3; screens use background shade 1, dialog panels and chart shade 2.
                for (int i = 0; i < 3 && t != b; i++) {
                    // j = 0 and 1 cover background shades 1 and 2, the only ones used behind text.
                    for (int j = 0; j < 2; j++) {
                        double ink = luminance(context.getColor(shades[t][i])), ground = luminance(context.getColor(shades[b][j]));
                        // Seven colours can keep every pair at most 21^(1/6) = 1.66 apart in contrast ratio.
                        assertTrue(t + " on " + b, Math.max(ink, ground) / Math.min(ink, ground) > 1.35);
                    }
                }
            }
        }
    }
}
