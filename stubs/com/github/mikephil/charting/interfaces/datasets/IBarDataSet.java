// Stands in for the chart library's bar data set interface.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    /** number of entries */
    int getEntryCount();

    /** the entry at the index */
    BarEntry getEntryForIndex(int index);
}
