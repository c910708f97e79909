package com.obrolia.stopwatchfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Job 1: the start screen hands over to the main screen watch1, monitors at zero, the Start button.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startScreenHandsOverToWatch1() throws Exception {
        Root_backup app = Robolectric.buildActivity(Root_backup.class).setup().get();
        for (int i = 0; i < 2000 && app.findViewById(R.id.monitor1) == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MILLISECONDS);
        }
        assertNull(app.findViewById(R.id.buttonFull));
        for (int id : new int[]{R.id.monitor1, R.id.monitor2, R.id.monitor3, R.id.monitor4}) {
            assertEquals(0, Integer.parseInt(((TextView) app.findViewById(id)).getText().toString()));
        }
        assertEquals(app.getString(R.string.button1), ((TextView) app.findViewById(R.id.start)).getText().toString());
    }
}
