/*
 * Fills the inherited four-floats-per-bar array for horizontal bars. It uses the same entry limit,
 * width, inversion and phase rules as BarBuffer.feed, but writes the value extent into the left
 * and right slots and the x extent into the top and bottom slots. It relies on the inherited
 * mBarWidth, mInverted, mContainsStacks, phases, write index and reset, and it shares none of the
 * parent's feed code.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarBuffer extends BarBuffer {

    /**
     * Passes everything to BarBuffer, so the same size rule applies: four floats per bar or stack
     * value.
     */
    public HorizontalBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    /**
     * Same as the parent, but stores each rect with value and x axes swapped.
     */
    @Override
    public void feed(IBarDataSet data) {
        // Float bound as in the parent: 3 entries at phaseX 0.5 read entries 0 and 1.
        float size = data.getEntryCount() * phaseX;

        float barWidthHalf = mBarWidth / 2f;

        for (int i = 0; i < size; i ++) {
            BarEntry entry = data.getEntryForIndex(i);

            // Null entries are skipped and leave no gap in the buffer.
            if (entry == null)
                continue;

            float x = entry.getX();
            float y = entry.getY();
            float[] vals = entry.getYVals();

            // Entries without stack values use one rect from 0 to y even when stacks are enabled.
            if (!mContainsStacks || vals == null) {
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                if (mInverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // Value extents go into the x slots and x extents into the y slots: x 3, width 1,
                // y 4 is stored as (0, 3.5, 4, 2.5).
                addBar(bottom, right, top, left);

            } else {

                float posY = 0f;
                // Negative values stack up from minus the entry's negative sum: with sum 5, -1 and
                // then -4 give [-5,-4] and [-4,0].
                float negY = -entry.getNegativeSum();
                float yStart, yEnd;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // A zero value counts as positive: it gives a zero-length rect at the current
                    // top of the positive stack.
                    if (value >= 0.0f) {
                        yStart = posY;
                        posY += value;
                        yEnd = posY;

                    } else {
                        yStart = negY;
                        negY += Math.abs(value);
                        yEnd = negY;
                    }

                    // After the swap below, the larger x extent, right, lands in the top slot.
                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (mInverted) {
                        bottom = yStart >= yEnd ? yStart : yEnd;
                        top = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        // yEnd is never below yStart here, so these comparisons only pick which
                        // end is top.
                        top = yStart >= yEnd ? yStart : yEnd;
                        bottom = yStart <= yEnd ? yStart : yEnd;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both ends are scaled, since a stacked segment may not start at 0.
                    bottom *= phaseY;

                    // Same axis swap as for unstacked bars.
                    addBar(bottom, right, top, left);
                }
            }
        }

        // Makes the next feed write from the start of the buffer.
        reset();
    }
}
