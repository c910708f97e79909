/*
 * Launches the app and checks the first main screen: start view gone, the four time monitors at
 * zero, and the Start label.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start screen hands over to the main screen watch1, monitors at zero, the Start button.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startScreenHandsOverToWatch1() throws Exception {
        Root_backup app = launch();
        // This view exists only on the start screen.
        assertNull(app.findViewById(R.id.buttonFull));
        for (int id : new int[]{R.id.monitor1, R.id.monitor2, R.id.monitor3, R.id.monitor4}) {
            // Parsing accepts any number of zero digits.
            assertEquals(0, Integer.parseInt(text(app, id)));
        }
        assertEquals(app.getString(R.string.button1), text(app, R.id.start));
    }
}
