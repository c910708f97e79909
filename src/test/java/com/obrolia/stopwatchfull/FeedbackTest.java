/*
 * Checks the click and interval sounds, vibration, the volume keys and the keep-screen-on flag,
 * with time advanced by hand through the driver's run calls. Sound playback and vibration are read
 * through Robolectric shadows. Playback counts build up over a test, so every check compares a
 * running total. Each test commits its preferences before launching, so the activity starts with
 * those settings.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// Click sound, interval beep, vibration, volume keys and screen kept on, on Robolectric's clock as in
// WatchTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obrolia.stopwatchfull")
public class FeedbackTest {

    /**
     * Activity under test; each test replaces it with a fresh launch.
     */
    private Root_backup app;

    private String seconds() {
        return text(app, R.id.monitor2);
    }

    private int played(int sample) {
        // Reaches the activity's private soundPool field by reflection and counts how many times
        // the shadow recorded the given raw sample being played.
        return shadowOf((SoundPool) ReflectionHelpers.getField(app, "soundPool")).getResourcePlaybacks(sample).size();
    }

    private long vibrated() {
        // Vibration duration in milliseconds as recorded by the shadow vibrator; 0 when nothing
        // vibrated.
        return shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds();
    }

    // Presses and releases a key; true when the app consumed both.
    private boolean key(int code) {
        // The non-short-circuit & sends the UP event even when DOWN was not consumed, so every
        // press is released.
        return app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)) & app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void soundBeepVibrationAndVolumeKeysFollowTheSettings() throws Exception {
        // Turns on sound and volume keys and picks the interval setting the beep checks below rely
        // on.
        prefs().edit().putBoolean("sound", true).putInt("setSe", 2).putBoolean("volume", true).commit();
        app = launchOnClock();
        // The window must already have the keep-screen-on flag right after launch, before any
        // button is pressed.
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(app, 0, R.id.start);
        check(1, () -> played(R.raw.pit));
        // Starting must also give one 20 ms vibration.
        check(20L, this::vibrated);
        // The 1 s interval beeps once when a tick has passed a whole second, however many it passed.
        run(1000);
        check("01", this::seconds);
        // At exactly 1000 ms the display already reads 01 but no beep has played yet; the beep
        // waits for the tick after it.
        check(0, () -> played(R.raw.se));
        run(1);
        check(1, () -> played(R.raw.se));
        run(2000);
        // 2000 ms more crosses two whole seconds, yet the count rises only from 1 to 2.
        check(2, () -> played(R.raw.se));
        run(1000);
        check(3, () -> played(R.raw.se));
        // Volume down takes one lap a press, volume up stops; the app consumes both keys.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        check(2, () -> played(R.raw.pit));
        // One press adds one row to the lap list.
        check(1, () -> ((ListView) app.findViewById(R.id.list)).getCount());
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        check(3, () -> played(R.raw.pit));
        run(1000);
        // The watch stopped near 3 s, so one more second only brings the display to 04 and then it
        // stays there.
        check("04", this::seconds);
        // Stopped, volume down resets.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        check("00", this::seconds);
    }

    @Test
    public void withSettingsOffNothingSoundsOrVibratesAndVolumeKeysDoNothing() throws Exception {
        // Vibration is off, and sound and volume keys keep their default values.
        prefs().edit().putBoolean("setVib", false).commit();
        app = launchOnClock();
        // Had volume up started the watch, Start would stop it.
        key(KeyEvent.KEYCODE_VOLUME_UP);
        tap(app, 0, R.id.start);
        run(2500);
        check("02", this::seconds);
        // Both samples are summed, so any click or beep fails the check.
        check(0, () -> played(R.raw.pit) + played(R.raw.se));
        check(0L, this::vibrated);
    }
}
