package d.a.a.a.b;

import static org.junit.Assert.assertArrayEquals;

import com.github.mikephil.charting.data.BarDataSet;

import java.util.Arrays;

import org.junit.Test;

public class BarBufferTest {

    private static BarDataSet set(d.a.a.a.d.b_2... entries) {
        return new BarDataSet(Arrays.asList(entries));
    }

    private static void assertRects(float[] expected, a<?> buffer) {
        assertArrayEquals(expected, buffer.b, 1e-6f);
    }

    @Test
    public void plainBarsSpanFromZeroToTheirValueAndInvertedBarsSwapTopAndBottom() {
        b_2 buffer = new b_2(8, 1, false);
        BarDataSet data = set(new d.a.a.a.d.b_2(3, 4), new d.a.a.a.d.b_2(5, -2));
        buffer.e(data);
        assertRects(new float[]{2.5f, 4, 3.5f, 0, 4.5f, 0, 5.5f, -2}, buffer);
        // A second feed writes from the start again.
        buffer.h(true);
        buffer.e(data);
        assertRects(new float[]{2.5f, 0, 3.5f, 4, 4.5f, -2, 5.5f, 0}, buffer);
    }

    @Test
    public void stackedValuesStackUpFromZeroAndUpFromMinusTheNegativeSum() {
        b_2 buffer = new b_2(16, 1, true);
        buffer.e(set(new d.a.a.a.d.b_2(1, new float[]{2, -1, 3, -4})));
        assertRects(new float[]{0.5f, 2, 1.5f, 0, 0.5f, -4, 1.5f, -5, 0.5f, 5, 1.5f, 2, 0.5f, 0, 1.5f, -4}, buffer);
    }

    @Test
    public void phasesLimitTheEntriesReadAndScaleTheValues() {
        b_2 buffer = new b_2(12, 1, false);
        buffer.f(0.4f);
        buffer.c = 0.5f;
        buffer.d = 0.5f;
        // 3 entries at x phase 0.5: entries 0 and 1 are read.
        buffer.e(set(new d.a.a.a.d.b_2(0, 4), new d.a.a.a.d.b_2(1, -2), new d.a.a.a.d.b_2(2, 6)));
        assertRects(new float[]{-0.2f, 2, 0.2f, 0, 0.8f, 0, 1.2f, -1, 0, 0, 0, 0}, buffer);
    }

    @Test
    public void horizontalBufferSwapsValueAndXAxes() {
        c_2 buffer = new c_2(4, 1, false);
        buffer.e(set(new d.a.a.a.d.b_2(3, 4)));
        assertRects(new float[]{0, 3.5f, 4, 2.5f}, buffer);
    }
}
