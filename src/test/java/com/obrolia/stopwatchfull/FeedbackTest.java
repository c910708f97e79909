package com.obrolia.stopwatchfull;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

// Job 4, on Robolectric's clock as in WatchTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obrolia.stopwatchfull")
public class FeedbackTest {

    private final SharedPreferences state = RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);
    private Root_backup app;

    private void launch() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofNanos(1));
        app = Robolectric.buildActivity(Root_backup.class).setup().get();
        check(true, () -> app.findViewById(R.id.monitor1) != null);
    }

    private void run(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofNanos(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void check(Object expected, Callable<Object> shown) throws Exception {
        for (int i = 0; i < 5000 && !expected.equals(shown.call()); i++) {
            Thread.sleep(1);
            run(0);
        }
        assertEquals(expected, shown.call());
    }

    private void tap(int id) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            app.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
    }

    private String seconds() {
        return ((TextView) app.findViewById(R.id.monitor2)).getText().toString();
    }

    private int played(int sample) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(app, "soundPool")).getResourcePlaybacks(sample).size();
    }

    private long vibrated() {
        return shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds();
    }

    // Presses and releases a key; true when the app consumed both.
    private boolean key(int code) {
        return app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)) & app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void soundBeepVibrationAndVolumeKeysFollowTheSettings() throws Exception {
        state.edit().putBoolean("sound", true).putInt("setSe", 2).putBoolean("volume", true).commit();
        launch();
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(R.id.start);
        check(1, () -> played(R.raw.pit));
        check(20L, this::vibrated);
        // The 1 s interval beeps once when a tick has passed a whole second, however many it passed.
        run(1000);
        check("01", this::seconds);
        check(0, () -> played(R.raw.se));
        run(1);
        check(1, () -> played(R.raw.se));
        run(2000);
        check(2, () -> played(R.raw.se));
        run(1000);
        check(3, () -> played(R.raw.se));
        // Volume down takes one lap a press, volume up stops; the app consumes both keys.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        check(2, () -> played(R.raw.pit));
        check(1, () -> ((ListView) app.findViewById(R.id.list)).getCount());
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        check(3, () -> played(R.raw.pit));
        run(1000);
        check("04", this::seconds);
        // Stopped, volume down resets.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        check("00", this::seconds);
    }

    @Test
    public void withSettingsOffNothingSoundsOrVibratesAndVolumeKeysDoNothing() throws Exception {
        state.edit().putBoolean("setVib", false).commit();
        launch();
        // Had volume up started the watch, Start would stop it.
        key(KeyEvent.KEYCODE_VOLUME_UP);
        tap(R.id.start);
        run(2500);
        check("02", this::seconds);
        check(0, () -> played(R.raw.pit) + played(R.raw.se));
        check(0L, this::vibrated);
    }
}
