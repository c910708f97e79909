// Stands in for the chart library's point of two floats.
package d.a.a.a.j;

public class d_2 {

    public final float x;
    public final float y;

    public d_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
