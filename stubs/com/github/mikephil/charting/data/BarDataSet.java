// Stands in for the chart library's BarDataSet: a list of bar entries.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet implements d.a.a.a.g.b.a {

    private final List<d.a.a.a.d.b_2> entries;

    public BarDataSet(List<d.a.a.a.d.b_2> entries) {
        this.entries = entries;
    }

    @Override
    public int S() {
        return entries.size();
    }

    @Override
    public d.a.a.a.d.b_2 Z(int index) {
        return entries.get(index);
    }
}
