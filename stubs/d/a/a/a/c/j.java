// Stands in for the chart library's y axis: its range, dashed grid lines and label position.
package d.a.a.a.c;

import android.graphics.DashPathEffect;

public class j extends a {

    /** NaN: the data's own maximum or minimum */
    public float max = Float.NaN;
    public float min = Float.NaN;
    public DashPathEffect gridDash;
    public boolean labelsInside;

    public void D(float max) {
        this.max = max;
    }

    public void E(float min) {
        this.min = min;
    }

    /** Draws the grid lines dashed. */
    public void j(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Draws the labels inside the chart area instead of left of it. */
    public void W(boolean inside) {
        labelsInside = inside;
    }
}
