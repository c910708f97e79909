// Stand-in for the Google Mobile Ads SDK's banner AdView: a plain frame that keeps its unit id and size;
// loading hands the request to MobileAds, and no banner is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        // No check here; the library throws IllegalStateException if the ad size or unit id is not
        // set first.
        MobileAds.request(getContext(), request);
    }

    // No banner refreshes and none is held, so there is nothing to pause, resume or release.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
