// Stands in for the chart library's abstract buffer of floats that renderers fill from a data set.
package d.a.a.a.b;

public abstract class a<T> {

    /** write index into b */
    protected int a;

    /** the values written */
    protected float[] b;

    /** x phase: the share of a data set's entries that is read */
    protected float c = 1f;

    /** y phase: the factor for the values */
    protected float d = 1f;

    public a(int size) {
        b = new float[size];
    }

    /** Sets the write index back to 0. */
    public void a() {
        a = 0;
    }

    /** Fills b from the data set. */
    public abstract void e(T data);
}
