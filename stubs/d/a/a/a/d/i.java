// Stands in for the chart library's entry: a point with x and y.
package d.a.a.a.d;

public class i {

    private final float x;
    private final float y;

    public i(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** the x value */
    public float g() {
        return x;
    }

    /** the y value */
    public float d() {
        return y;
    }
}
