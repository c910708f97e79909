// Stands in for the chart library's legend: each data set's label beside a line in its colour.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
