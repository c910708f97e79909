package d.a.a.a.b;

public class c_2 extends b_2 {

    public c_2(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    /**
     * Same as the parent, but stores each rect with value and x axes swapped.
     */
    @Override
    public void e(d.a.a.a.g.b.a data) {
        float size = data.S() * c;

        float barWidthHalf = g / 2f;

        for (int i = 0; i < size; i ++) {
            d.a.a.a.d.b_2 entry = data.Z(i);

            if (entry == null)
                continue;

            float x = entry.g();
            float y = entry.d();
            float[] vals = entry.k();

            if (!e || vals == null) {
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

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

                // Value extents go into the x slots and x extents into the y slots: x 3, width 1,
                // y 4 is stored as (0, 3.5, 4, 2.5).
                d(bottom, right, top, left);

            } else {

                float posY = 0f;
                float negY = -entry.h();
                float yStart, yEnd;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // A zero value counts as positive: it gives a zero-length rect at the current
                    // top of the positive stack.
                    if (value >= 0.0f) {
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

                    // Same axis swap as for unstacked bars.
                    d(bottom, right, top, left);
                }
            }
        }

        a();
    }
}
