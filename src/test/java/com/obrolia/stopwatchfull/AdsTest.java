/*
 * Robolectric tests of the app's ad and reward paths, driven through AppDriver. Each test seeds
 * the "state" prefs (the use count "use", the ad-free expiry "reward", "stopType", "setData",
 * "max"), launches the main activity and checks banner visibility, ad requests, the reward
 * dialogs' messages, toasts and the prefs the app writes back. MobileAds.serveAdsForTest decides
 * whether ads are served, and lastRequestForTest exposes the last request. adsShown counts the log
 * lines written when an interstitial shows, so each test's count starts from that test's log.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import com.google.android.gms.ads.MobileAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Banner frame, interstitial and the reward dialogs through the ads stand-in.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Seven days in milliseconds: 7 * 86,400,000 = 604,800,000.
     */
    private static final long WEEK = 604800000L;

    static int adsShown() {
        return (int) ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("The ad was shown.")).count();
    }

    @Test
    public void adFreeWeekOfferWithoutThenWithAnAd() throws Exception {
        // The launch that follows is the 15th use, which brings the offer dialog while no ad-free
        // time is set.
        prefs().edit().putInt("use", 14).commit();
        Root_backup app = launch();
        // No ad is served yet, so the banner frame stays gone even though a request was made.
        assertEquals(View.GONE, app.findViewById(R.id.adView).getVisibility());
        assertNotNull(MobileAds.lastRequestForTest(app));
        assertEquals(app.getString(R.string.reward), shown());
        Dialog d = ShadowDialog.getLatestDialog();
        // OK on the offer starts loading a rewarded ad: the progress bar shows and the buttons
        // hide.
        d.findViewById(R.id.ok).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.buttonLay).getVisibility());
        // With no ad served, the dialog switches to the reward4 message after a few milliseconds
        // and shows no toast.
        idle(5);
        assertEquals(app.getString(R.string.reward4), shown());
        assertNull(ShadowToast.getTextOfLatestToast());
        // From now on ads are served, so the next OK shows the ad and grants the ad-free week.
        MobileAds.serveAdsForTest(app, true);
        click(R.id.ok);
        assertEquals(app.getString(R.string.reward1), ShadowToast.getTextOfLatestToast());
        // The expiry is about now plus one week; the 60 s margin covers the time between the grant
        // and this read.
        long left = prefs().getLong("reward", 0) - System.currentTimeMillis();
        assertTrue(left > WEEK - 60000 && left <= WEEK);
    }

    @Test
    public void servedInterstitialShowsOnResetAndHoldStartOnceTheAdFreeTimeIsOver() throws Exception {
        MobileAds.serveAdsForTest(RuntimeEnvironment.getApplication(), true);
        // A future expiry means ad-free time is running, so the hold-mode start below shows no
        // interstitial.
        prefs().edit().putInt("stopType", 1).putLong("reward", System.currentTimeMillis() + WEEK).commit();
        Root_backup app = launch();
        press(app, 5, R.id.start);
        assertEquals(0, adsShown());
        // The pause stops the hold-mode run; the next launch has no ad-free time left.
        controller.pause().stop().destroy();
        prefs().edit().putLong("reward", 0).commit();
        app = launch();
        // With the ad-free time over, each of these presses shows one interstitial, counted from
        // the log.
        press(app, 5, R.id.lap);
        assertEquals(1, adsShown());
        press(app, 5, R.id.start);
        assertEquals(2, adsShown());
    }

    @Test
    public void useDialogOnEvery15thUseWhileNoAdFreeTimeIsSet() throws Exception {
        // With ad-free time still running, the 15th use shows no dialog.
        prefs().edit().putInt("use", 14).putLong("reward", System.currentTimeMillis() + WEEK).commit();
        launch();
        assertNull(shown());
        // A past, nonzero expiry brings the reward3 message instead, and cancelling sets the
        // expiry to 0.
        prefs().edit().putInt("use", 14).putLong("reward", 1).commit();
        Root_backup app = launch();
        assertEquals(app.getString(R.string.reward3), shown());
        click(R.id.cancel);
        assertEquals(0, prefs().getLong("reward", -1));
        controller.pause().stop().destroy();
        prefs().edit().putInt("use", 10).commit();
        // Each launch raises the use count by one; only the launch that reaches 15 shows the
        // offer, and the others show none.
        for (int use = 11; use <= 15; use++) {
            launch();
            assertEquals(use == 15 ? app.getString(R.string.reward) : null, shown());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void historyOfferAtTheThresholdWithoutThenWithAnAd() throws Exception {
        // With a limit of 1 record, the second record brings the reward10 offer.
        prefs().edit().putInt("max", 1).commit();
        Root_backup app = launch();
        press(app, 5, R.id.start);
        press(app, 5, R.id.start);
        assertTrue(shown().startsWith(app.getString(R.string.reward10)));
        click(R.id.ok);
        assertEquals(app.getString(R.string.reward4), shown());
        MobileAds.serveAdsForTest(app, true);
        click(R.id.ok);
        assertEquals(app.getString(R.string.reward8), ShadowToast.getTextOfLatestToast());
        // The grant raises both the count and the limit from 1 to 6.
        assertEquals(6, prefs().getInt("setData", 0));
        assertEquals(6, prefs().getInt("max", 0));
    }

    @Test
    public void historyOfferFromMenu1IsCappedAt2000() throws Exception {
        prefs().edit().putInt("setData", 1998).putInt("max", 1998).commit();
        MobileAds.serveAdsForTest(RuntimeEnvironment.getApplication(), true);
        Root_backup app = launch();
        menu(app, R.id.lay9);
        // The message ends with the current count, 1998; the grant then stops at 2000 instead of
        // adding the full step.
        assertEquals(app.getString(R.string.reward7) + app.getString(R.string.reward11) + 1998, shown());
        click(R.id.ok);
        assertEquals(2000, prefs().getInt("setData", 0));
        assertEquals(app.getString(R.string.reward8), ShadowToast.getTextOfLatestToast());
    }
}
