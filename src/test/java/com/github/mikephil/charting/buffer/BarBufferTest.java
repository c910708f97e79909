/*
 * Plain JUnit tests that feed small BarDataSets into BarBuffer and HorizontalBarBuffer and compare
 * the whole float array, four floats per rect, with the expected rects.
 */
package com.github.mikephil.charting.buffer;

import static org.junit.Assert.assertArrayEquals;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.Arrays;

import org.junit.Test;

public class BarBufferTest {

    private static BarDataSet set(BarEntry... entries) {
        return new BarDataSet(Arrays.asList(entries));
    }

    /**
     * The whole array is compared, unused trailing zeros included, with a 1e-6 tolerance for phase
     * products.
     */
    private static void assertRects(float[] expected, AbstractBuffer<?> buffer) {
        assertArrayEquals(expected, buffer.buffer, 1e-6f);
    }

    @Test
    public void plainBarsSpanFromZeroToTheirValueAndInvertedBarsSwapTopAndBottom() {
        BarBuffer buffer = new BarBuffer(8, 1, false);
        BarDataSet data = set(new BarEntry(3, 4), new BarEntry(5, -2));
        buffer.feed(data);
        // x 3 with width 1 gives 2.5 to 3.5 and y 4 gives top 4, bottom 0; x 5 with y -2 gives top
        // 0, bottom -2.
        assertRects(new float[]{2.5f, 4, 3.5f, 0, 4.5f, 0, 5.5f, -2}, buffer);
        // A second feed writes from the start again.
        buffer.setInverted(true);
        buffer.feed(data);
        assertRects(new float[]{2.5f, 0, 3.5f, 4, 4.5f, -2, 5.5f, 0}, buffer);
    }

    @Test
    public void stackedValuesStackUpFromZeroAndUpFromMinusTheNegativeSum() {
        BarBuffer buffer = new BarBuffer(16, 1, true);
        buffer.feed(set(new BarEntry(1, new float[]{2, -1, 3, -4})));
        // One entry with negative sum 5 gives four rects, in the order of its values, each written
        // as left, top, right, bottom.
        assertRects(new float[]{0.5f, 2, 1.5f, 0, 0.5f, -4, 1.5f, -5, 0.5f, 5, 1.5f, 2, 0.5f, 0, 1.5f, -4}, buffer);
    }

    @Test
    public void phasesLimitTheEntriesReadAndScaleTheValues() {
        BarBuffer buffer = new BarBuffer(12, 1, false);
        buffer.setBarWidth(0.4f);
        buffer.phaseX = 0.5f;
        buffer.phaseY = 0.5f;
        // 3 entries at x phase 0.5: entries 0 and 1 are read.
        buffer.feed(set(new BarEntry(0, 4), new BarEntry(1, -2), new BarEntry(2, 6)));
        // Width 0.4 gives half 0.2; at phaseY 0.5, 4 becomes 2 and -2 becomes -1, and the unread
        // third entry leaves the last four floats at 0.
        assertRects(new float[]{-0.2f, 2, 0.2f, 0, 0.8f, 0, 1.2f, -1, 0, 0, 0, 0}, buffer);
    }

    @Test
    public void horizontalBufferSwapsValueAndXAxes() {
        HorizontalBarBuffer buffer = new HorizontalBarBuffer(4, 1, false);
        buffer.feed(set(new BarEntry(3, 4)));
        assertRects(new float[]{0, 3.5f, 4, 2.5f}, buffer);
    }
}
