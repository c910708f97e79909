/*
 * Checks the intents that buttons start: the feedback mail only once a mailto handler exists, and
 * the view links of the review, how-to and promo dialogs.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

// The feedback mail from menu 1; the review, how-to and promo dialogs' links.
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Test
    public void feedbackMailFromMenu1WhenAMailAppCanTakeIt() throws Exception {
        Root_backup app = launch();
        ShadowActivity activity = shadowOf(app);
        menu(app, R.id.lay6);
        // No app handles mailto yet, so nothing starts.
        assertNull(activity.getNextStartedActivity());
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);
        click(R.id.lay6);
        Intent sent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertEquals(app.getString(R.string.mail), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void reviewHowtoAndPromoButtonsOpenTheirPages() throws Exception {
        Root_backup app = launch();
        // Nothing in the app opens these dialogs; they are opened through the app's own dispatch.
        Method open = Root_backup.class.getDeclaredMethod("showAlertDialog", int.class);
        open.setAccessible(true);
        String store = "https://play.google.com/store/apps/details?id=";
        // Each case gives a dialog number, the first view to click, an optional second click (0
        // means none) and the expected link.
        Object[][] cases = {
                {11, R.id.ok, R.id.ok, store + "YOUR_APP_ID"},
                {11, R.id.cancel, R.id.ok, "https://forms.example/feedback"},
                {15, R.id.ok, 0, "https://blog.example/help"},
                {27, R.id.imageView, 0, store + "com.obrolia.alarmclock"},
                {34, R.id.imageView, 0, store + "com.obrolia.calculator"}};
        for (Object[] c : cases) {
            open.invoke(app, c[0]);
            // Lets the dialog appear before clicking.
            idle(5);
            click((int) c[1]);
            if ((int) c[2] != 0) click((int) c[2]);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(c[3], view.getDataString());
        }
    }
}
