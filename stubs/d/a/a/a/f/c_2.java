// Stands in for the chart library's highlight: the touched entry's values and its data set.
package d.a.a.a.f;

public class c_2 {

    public final float x;
    public final float y;
    public final int dataSetIndex;

    public c_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
