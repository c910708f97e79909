// The host's start of the app: Robolectric stands in for the Android device. It creates Root_backup,
// the launcher activity, as Android does, lets the start screen hand over to the main screen, prints
// the texts the main screen shows and writes a picture of the window to target/start.png.
package com.obrolia.stopwatchfull;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Root_backup app = Robolectric.buildActivity(Root_backup.class).setup().get();
        // The app's Timer ticks every 5 ms on its own thread and loads the data after about 100 ticks.
        for (int i = 0; i < 2000 && app.findViewById(R.id.monitor1) == null; i++) {
            // A device's main looper runs by itself; Robolectric's runs only inside idleFor, and
            // the sleep gives other threads real time, so each round needs both; 2000 rounds of 5
            // ms cap the wait near 10 s.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MILLISECONDS);
        }
        // One more frame lays the main screen out before it is read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        int[] ids = {R.id.title, R.id.memo, R.id.monitor4, R.id.monitor1, R.id.monitor2, R.id.monitor3, R.id.start, R.id.lap};
        String[] names = {"title", "memo", "H", "mm", "ss", "SSS", "start", "lap"};
        for (int i = 0; i < ids.length; i++) {
            TextView view = app.findViewById(ids[i]);
            System.out.println(names[i] + ": " + (view == null ? "-" : "\"" + view.getText() + "\""
                    + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")));
        }
        View window = app.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window " + window.getWidth() + "x" + window.getHeight() + " -> target/start.png");
    }
}
