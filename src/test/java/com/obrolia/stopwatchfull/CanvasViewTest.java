/*
 * Robolectric tests of CanvasView's hands. draw lays the view out at 400 x 400, sets state, total
 * time, lap time and background through its setters, and calls onDraw on a Canvas that only
 * records drawLine calls, as each line's color and rounded end point. The expected ends lie on a
 * circle of radius 200 around the centre, one turn per 60 s: 60 s ends at 200,0, 75 s at 400,200
 * and 30 s at 200,400.
 */
package com.obrolia.stopwatchfull;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CanvasViewTest {

    /**
     * Colors in the %08x ARGB form that draw writes.
     */
    private static final String RED = "ffff0000", BLACK = "ff000000", BUTTON = "ff3f8ef0";

    /** Draws a 400 x 400 view and returns each line as "colour endX,endY". */
    private static List<String> draw(int state, float size, float lap, int back) {
        List<String> lines = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // End points are rounded to whole pixels, so small float errors in the angle math
                // do not matter.
                lines.add(String.format(Locale.US, "%08x %.0f,%.0f", paint.getColor(), stopX, stopY));
            }
        };
        CanvasView view = new CanvasView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 400, 400);
        view.setState(state);
        view.setSize(size);
        view.setLap(lap);
        view.setBack(back);
        view.onDraw(canvas);
        return lines;
    }

    @Test
    public void runningWatchDrawsTheLapHandThenTheSecondHand() {
        // 75 s points right, a 30 s lap points down.
        assertEquals(Arrays.asList(BUTTON + " 200,400", RED + " 400,200"), draw(1, 75000, 30000, 0));
    }

    @Test
    public void handsFollowStateLapAndBackground() {
        // A lap time of 0 draws no lap hand.
        assertEquals(Arrays.asList(RED + " 200,0"), draw(1, 60000, 0, 0));
        // Background 4 draws the lap hand in black; background 2 instead draws the second hand in
        // black and keeps the button color for the lap hand.
        assertEquals(Arrays.asList(BLACK + " 200,400", RED + " 200,0"), draw(1, 0, 30000, 4));
        assertEquals(Arrays.asList(BUTTON + " 200,400", BLACK + " 200,0"), draw(1, 0, 30000, 2));
        // States 0 and 2 draw no hands at all.
        assertEquals(Arrays.asList(), draw(0, 15000, 30000, 0));
        assertEquals(Arrays.asList(), draw(2, 15000, 30000, 0));
    }
}
