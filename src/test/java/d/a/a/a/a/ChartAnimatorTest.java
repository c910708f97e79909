package d.a.a.a.a;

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
        a animator = new a(animation -> updates[0]++);
        animator.a(400);
        // Starting sets the phase to 0 through setPhaseX.
        assertEquals(0f, animator.c(), 0f);
        ShadowLooper.idleMainLooper();
        assertEquals(1f, animator.c(), 0f);
        assertTrue(updates[0] > 2);
    }
}
