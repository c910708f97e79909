package d.a.a.a.b;

public class b_2 extends a<d.a.a.a.g.b.a> {

    /**
     * width of a bar
     */
    protected float g = 1f;

    /**
     * whether entries may hold stacked values
     */
    protected boolean e = false;

    /**
     * whether the bars are drawn inverted
     */
    protected boolean f = false;


    public b_2(int size, int dataSetCount, boolean containsStacks) {
        super(size);
        this.e = containsStacks;
    }

    /**
     * Sets the width of the bars
     */
    public void f(float barWidth) {
        this.g = barWidth;
    }

    public void g(int set) {
        // Not use
    }

    public void h(boolean inverted) {
        this.f = inverted;
    }

    /**
     * Each call writes four floats into b and advances a by four.
     */
    protected void d(float left, float top, float right, float bottom) {

        b[a++] = left;
        b[a++] = top;
        b[a++] = right;
        b[a++] = bottom;
    }

    public void e(d.a.a.a.g.b.a data) {
        // Only the first S() * c entries are read: with 10 entries and c 0.5, entries 0 to 4.
        float size = data.S() * c;

        float barWidthHalf = g / 2f;

        for (int i = 0; i < size; i ++) {
            d.a.a.a.d.b_2 entry = data.Z(i);

            if (entry == null)
                continue;

            float x = entry.g();
            float y = entry.d();
            float[] vals = entry.k();

            // Without stacks, or for an entry with no values, one rect spans from 0 to y.
            if (!e || vals == null) {
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                // Inverted bars swap which of 0 and y is top and which is bottom.
                if (f) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= d;
                else
                    bottom *= d;

                d(left, top, right, bottom);

            } else {

                float posY = 0f;
                // Positive parts stack up from 0; negative parts start at -h() and rise by each
                // value's size. With h() 5 and values {2, -1, 3, -4} the rects are [0,2], [-5,-4],
                // [2,5], [-4,0].
                float negY = -entry.h();
                float yStart, yEnd;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // A zero value while either running sum is still 0 gives a zero-height rect at
                    // 0.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                        yStart = value;
                        yEnd = value;
                    } else if (value >= 0.0f) {
                        yStart = posY;
                        posY += value;
                        yEnd = posY;
                    } else {
                        yStart = negY;
                        negY += Math.abs(value);
                        yEnd = negY;
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (f) {
                        bottom = yStart >= yEnd ? yStart : yEnd;
                        top = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        top = yStart >= yEnd ? yStart : yEnd;
                        bottom = yStart <= yEnd ? yStart : yEnd;
                    }

                    // multiply the height of the rect with the phase
                    top *= d;
                    bottom *= d;

                    d(left, top, right, bottom);
                }
            }
        }

        a();
    }
}
