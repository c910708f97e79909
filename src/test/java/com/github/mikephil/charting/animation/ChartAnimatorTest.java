/*
 * Robolectric test that runs animateX and checks that the x phase goes from 0 to 1 and that the
 * update listener fires on more than two frames.
 */
package com.github.mikephil.charting.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChartAnimatorTest {

    @Test
    public void animationMovesTheXPhaseFromZeroToOne() {
        int[] updates = {0};
        ChartAnimator animator = new ChartAnimator(animation -> updates[0]++);
        animator.animateX(400);
        // Starting sets the phase to 0 through setPhaseX.
        assertEquals(0f, animator.getPhaseX(), 0f);
        // Idling the main looper runs the animation's frames to the end, which leaves the phase at
        // 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1f, animator.getPhaseX(), 0f);
        assertTrue(updates[0] > 2);
    }
}
