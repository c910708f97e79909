// Stands in for the chart library's bar entry: one value, or stacked values whose sum is its y.
package d.a.a.a.d;

public class b_2 extends i {

    private float[] vals;
    private float negativeSum;

    public b_2(float x, float y) {
        super(x, y);
    }

    public b_2(float x, float[] vals) {
        super(x, sum(vals));
        this.vals = vals;
        for (float v : vals) {
            if (v < 0) negativeSum -= v;
        }
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }

    /** the stacked values, null for a single value */
    public float[] k() {
        return vals;
    }

    /** the sum of the negative stacked values, as a positive number */
    public float h() {
        return negativeSum;
    }
}
