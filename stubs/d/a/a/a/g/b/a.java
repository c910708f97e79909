// Stands in for the chart library's bar data set interface.
package d.a.a.a.g.b;

public interface a {

    /** number of entries */
    int S();

    /** the entry at the index */
    d.a.a.a.d.b_2 Z(int index);
}
