/*
 * Robolectric tests of the consent flow. ConsentInformation is told for the test that the device
 * is in the EEA, and the app then shows an AlertDialog form at launch. The button chosen there
 * decides the AdMob network extras on the ad request the app makes afterwards. extras reads the
 * AdMobAdapter bundle of the last request, which is null when the request carries none.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Consent through the stand-in; the choice decides whether ad requests carry "npa".
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static Bundle extras(Root_backup app) {
        return MobileAds.lastRequestForTest(app).getNetworkExtrasBundle(AdMobAdapter.class);
    }

    /**
     * Idles 5 ms after the click so the choice takes effect before the next check.
     */
    private static void choose(int button) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(5);
    }

    @Test
    public void insideTheEeaTheFormAsksOnceAndTheChoiceIsKept() throws Exception {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setInEeaForTest(true);
        Root_backup app = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        choose(AlertDialog.BUTTON_POSITIVE);
        // The positive choice sends the request without extras, that is, personalised.
        assertNull(extras(app));
        press(app, 5, R.id.start);
        menu(app, R.id.lay2);
        // After consent, menu row lay2 makes the howto view and textView10 visible on the main
        // screen.
        assertEquals(View.VISIBLE, app.findViewById(R.id.howto).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.textView10).getVisibility());
        controller.pause().stop().destroy();
        // The dialog is noted so the relaunch can show that no new form was opened: the kept
        // choice skips the form.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        app = launch();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(extras(app));
    }

    @Test
    public void personalisedOutsideTheEeaAndNpaWhenChosen() throws Exception {
        Root_backup app = launch();
        // Outside the EEA no form shows and the request has no extras.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(extras(app));
        // Moving into the EEA before relaunching brings the form, and the negative choice makes
        // the request carry npa "1".
        ConsentInformation.getInstance(app).setInEeaForTest(true);
        controller.pause().stop().destroy();
        app = launch();
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", extras(app).getString("npa"));
    }
}
