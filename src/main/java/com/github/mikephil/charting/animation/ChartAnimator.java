/*
 * Holds the x and y phases that the chart's buffers multiply their values by, both 1 until an
 * animation runs. animateX builds an ObjectAnimator that calls setPhaseX by name with values from
 * 0 to 1 over the given duration. The update listener given at construction is told of each frame,
 * so the chart can redraw with the phase it reads through getPhaseX.
 */
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;

/**
 * Animates the x phase of a chart.
 */
public class ChartAnimator {

    /**
     * listener notified on animation updates
     */
    private ValueAnimator.AnimatorUpdateListener mListener;

    /**
     * the phase on the x-axis
     */
    protected float mPhaseX = 1f;

    /**
     * the phase on the y-axis
     */
    protected float mPhaseY = 1f;

    /**
     * Leaves mListener null, so animateX then registers a null update listener.
     */
    public ChartAnimator() {
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.mListener = listener;
    }

    public void animateX(int durationMillisX) {

        // Below Honeycomb nothing animates and both phases stay as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;

        // Drives a property named phaseX by name, from 0 to 1.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(
                this, "phaseX", 0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(mListener);
        // Starting applies the first value at once, so getPhaseX reads 0 right after this call, as
        // the test shows.
        animatorX.start();
    }

    /**
     * Sets the x phase: the setter the animator of animateX(int) finds by the name phaseX.
     */
    public void setPhaseX(float phase) {
        // Any float is stored as given; nothing clamps it to the range 0 to 1.
        mPhaseX = phase;
    }

    /**
     * Returns field mPhaseY, the y phase.
     */
    public float getPhaseY() {
        return mPhaseY;
    }

    /**
     * Returns field mPhaseX, the x phase.
     */
    public float getPhaseX() {
        return mPhaseX;
    }
}
