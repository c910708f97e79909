// Stand-in for the Google Mobile Ads SDK's AdSize: banner sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    // Full width, automatic height.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * No getters here, unlike the library's getWidth and getHeight, so nothing outside reads the
     * size.
     */
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width, with a height in proportion to a 320x50 banner: at least 50 and at most 90 dp or 15% of the screen. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int max = Math.min(90, Math.round(metrics.heightPixels / metrics.density * 0.15f));
        return new AdSize(width, Math.max(50, Math.min(max, Math.round(width * 50f / 320))));
    }
}
