/*
 * Builds the history and simple list adapters directly and reads the rows they inflate: texts,
 * colours, label truncation, text size and reuse of convertView.
 */
package com.obrolia.stopwatchfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric so that layouts and resources inflate without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private static String row(View row) {
        return text(row, R.id.textView1).getText() + "|" + text(row, R.id.list_text1).getText() + "|"
                + text(row, R.id.list_text2).getText() + "|" + text(row, R.id.list_text3).getText();
    }

    @Test
    public void historyRowsShowNumberDateLabelAndTime() {
        // Rows are numbered downward from the last argument: position 0 shows 3 and position 2
        // shows 1.
        HistoryListAdapter adapter = new HistoryListAdapter(context, R.layout.list_items3,
                Arrays.asList("2024/05/02", "", "2024/05/01"),
                Arrays.asList("Exactly 15 char", "Sixteen chars ab", ""),
                Arrays.asList("0:01:02.003", "1:00:00.000", "0:00:00.010"), R.color.colorRed1, 280, 3);
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("3|2024/05/02|Exactly 15 char|0:01:02.003", row(first));
        assertEquals(0xFFB41010, text(first, R.id.textView1).getCurrentTextColor());
        assertEquals(0xFFB41010, text(first, R.id.list_text3).getCurrentTextColor());
        // A 16-character label is cut to 15 characters plus "..."; 15 characters are shown whole.
        assertEquals("2||Sixteen chars a...|1:00:00.000", row(adapter.getView(1, null, null)));
        // A passed-in row is reused and filled with the new position's data.
        assertSame(first, adapter.getView(2, first, null));
        assertEquals("1|2024/05/01||0:00:00.010", row(first));
    }

    @Test
    public void simpleRowsShowTheItemInTheAdapterColourScaledOnceOnInflate() {
        SimpleListAdapter red = new SimpleListAdapter(context, R.layout.list_items4, Arrays.asList("Run", "Swim"), R.color.colorRed1, 560);
        SimpleListAdapter blue = new SimpleListAdapter(context, R.layout.list_items4, Arrays.asList("Walk"), R.color.colorBlue1, 560);
        View row = red.getView(1, null, null);
        TextView label = text(row, R.id.list_text1);
        assertEquals("Swim", label.getText().toString());
        assertEquals(0xFFB41010, label.getCurrentTextColor());
        // 50 px read as sp, doubled by scale 560 (density 1)
        assertEquals(100f, label.getTextSize(), 0.01f);
        // A row from another adapter takes that adapter's colour but keeps its size, because
        // scaling happens only on inflate.
        assertSame(row, blue.getView(0, row, null));
        assertEquals("Walk", label.getText().toString());
        assertEquals(0xFF152AA3, label.getCurrentTextColor());
        assertEquals(100f, label.getTextSize(), 0.01f);
    }
}
