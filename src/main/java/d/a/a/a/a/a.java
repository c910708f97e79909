package d.a.a.a.a;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;

/**
 * Animates the x phase of a chart.
 */
public class a {

    /**
     * listener notified on animation updates
     */
    private ValueAnimator.AnimatorUpdateListener a;

    /**
     * the phase on the x-axis
     */
    protected float b = 1f;

    /**
     * the phase on the y-axis
     */
    protected float c = 1f;

    public a() {
    }

    public a(ValueAnimator.AnimatorUpdateListener listener) {
        this.a = listener;
    }

    public void a(int durationMillisX) {

        // Below Honeycomb nothing animates and both phases stay as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;

        // Drives a property named phaseX by name, from 0 to 1.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(
                this, "phaseX", 0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(a);
        animatorX.start();
    }

    /**
     * Sets field b, the x phase: the setter the animator of a(int) finds by the name phaseX.
     */
    public void setPhaseX(float phase) {
        b = phase;
    }

    /**
     * Returns field c, the y phase.
     */
    public float b() {
        return c;
    }

    /**
     * Returns field b, the x phase.
     */
    public float c() {
        return b;
    }
}
