// Stands in for the chart library's legend: each data set's label beside a line in its colour.
package d.a.a.a.c;

public class b_2 extends a {
}
