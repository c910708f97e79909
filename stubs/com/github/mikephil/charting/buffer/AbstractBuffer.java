// Stands in for the chart library's abstract buffer of floats that renderers fill from a data set.
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {

    /** write index into buffer */
    protected int index;

    /** the values written */
    protected float[] buffer;

    /** x phase: the share of a data set's entries that is read */
    protected float phaseX = 1f;

    /** y phase: the factor for the values */
    protected float phaseY = 1f;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    /** Sets the write index back to 0. */
    public void reset() {
        index = 0;
    }

    /** Fills buffer from the data set. */
    public abstract void feed(T data);
}
