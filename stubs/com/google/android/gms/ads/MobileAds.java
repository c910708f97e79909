// Stand-in for the Google Mobile Ads SDK's MobileAds: no ad service is reached, so every load fails
// unless a test's own call to serveAdsForTest asked for ads for the running application.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    // The application the two fields below belong to; another application starts afresh.
    private static Context app;
    private static boolean serve;
    private static AdRequest lastRequest;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status here has no members; the library's reports each adapter's state through
        // getAdapterStatusMap.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Test-only: whether loads for this context's application are served an ad. No app code calls it. */
    public static void serveAdsForTest(Context context, boolean on) {
        use(context);
        serve = on;
    }

    /** Test-only: the last request loaded for this context's application, or null. */
    public static AdRequest lastRequestForTest(Context context) {
        use(context);
        return lastRequest;
    }

    /** Keeps the request and says whether an ad is served; used by the stand-in's ad classes. */
    public static boolean request(Context context, AdRequest request) {
        use(context);
        lastRequest = request;
        return serve;
    }

    /** Answers a full-screen load on the main thread: the ad if served, otherwise a LoadAdError. */
    public static <T> void load(Context context, AdRequest request, AdLoadCallback<T> callback, T ad) {
        boolean served = request(context, request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served) {
                callback.onAdLoaded(ad);
            } else {
                // Only a message here; the library's load errors also carry a code and a domain.
                callback.onAdFailedToLoad(new LoadAdError("No ad to show."));
            }
        });
    }

    private static void use(Context context) {
        if (context.getApplicationContext() != app) {
            app = context.getApplicationContext();
            serve = false;
            lastRequest = null;
        }
    }
}
