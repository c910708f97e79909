/*
 * Turns the entries of one bar data set into a flat float array of rects, four floats (left, top,
 * right, bottom) per bar, for a renderer to draw. feed walks the entries and writes each rect
 * through addBar, which advances the inherited write index. The reset call at the end makes the
 * next feed write from the start again. The inherited phaseX and phaseY must be set before feed:
 * phaseX limits how many entries are read and phaseY scales the values. The size given at
 * construction must hold four floats per unstacked entry and four per stack value, or the array
 * write throws ArrayIndexOutOfBoundsException.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends AbstractBuffer<IBarDataSet> {

    /**
     * width of a bar
     */
    protected float mBarWidth = 1f;

    /**
     * whether entries may hold stacked values
     */
    protected boolean mContainsStacks = false;

    /**
     * whether the bars are drawn inverted
     */
    protected boolean mInverted = false;


    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size);
        this.mContainsStacks = containsStacks;
    }

    /**
     * Sets the width of the bars
     */
    public void setBarWidth(float barWidth) {
        this.mBarWidth = barWidth;
    }

    public void setDataSet(int set) {
        // Not use
    }

    public void setInverted(boolean inverted) {
        this.mInverted = inverted;
    }

    /**
     * Each call writes four floats into buffer and advances index by four.
     */
    protected void addBar(float left, float top, float right, float bottom) {

        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(IBarDataSet data) {
        // Only the first getEntryCount() * phaseX entries are read: with 10 entries and phaseX 0.5,
        // entries 0 to 4.
        float size = data.getEntryCount() * phaseX;

        float barWidthHalf = mBarWidth / 2f;

        // The bound is the float size, so a fractional size rounds up: 3 entries at phaseX 0.5
        // give 1.5, and entries 0 and 1 are read.
        for (int i = 0; i < size; i ++) {
            BarEntry entry = data.getEntryForIndex(i);

            // A null entry writes nothing, so the rects after it move forward in the buffer.
            if (entry == null)
                continue;

            float x = entry.getX();
            float y = entry.getY();
            float[] vals = entry.getYVals();

            // Without stacks, or for an entry with no values, one rect spans from 0 to y.
            if (!mContainsStacks || vals == null) {
                // The bar is centred on x: x 3 with width 1 gives left 2.5 and right 3.5.
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                // Inverted bars swap which of 0 and y is top and which is bottom.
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

                // Only the side away from 0 is scaled: at phaseY 0.5, y 4 becomes top 2 and bottom
                // 0, and y -2 becomes top 0 and bottom -1.
                addBar(left, top, right, bottom);

            } else {

                // Running top of the positive part of the stack; it only grows.
                float posY = 0f;
                // Positive parts stack up from 0; negative parts start at -getNegativeSum() and
                // rise by each value's size. With getNegativeSum() 5 and values {2, -1, 3, -4} the
                // rects are [0,2], [-5,-4], [2,5], [-4,0].
                float negY = -entry.getNegativeSum();
                float yStart, yEnd;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // A zero value while either running sum is still 0 gives a zero-height rect at
                    // 0.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                        yStart = value;
                        yEnd = value;
                    } else if (value >= 0.0f) {
                        // Each positive value starts where the previous positive one ended, so its
                        // rect sits on top of the others.
                        yStart = posY;
                        posY += value;
                        yEnd = posY;
                    } else {
                        // negY rises toward 0 as negative values are used, so the last negative
                        // value ends at 0.
                        yStart = negY;
                        negY += Math.abs(value);
                        yEnd = negY;
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (mInverted) {
                        // In both branches yEnd is at least yStart, so these comparisons only
                        // choose which end becomes top.
                        bottom = yStart >= yEnd ? yStart : yEnd;
                        top = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        top = yStart >= yEnd ? yStart : yEnd;
                        bottom = yStart <= yEnd ? yStart : yEnd;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Unlike unstacked bars, both ends are scaled, because a stacked rect need not
                    // touch 0: [2,5] at phaseY 0.5 becomes [1,2.5].
                    bottom *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }
        }

        // Called only after every entry is written.
        reset();
    }
}
