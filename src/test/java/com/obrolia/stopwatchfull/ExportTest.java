/*
 * Robolectric tests of the CSV export. Records are made by tapping start and lap, or seeded in the
 * "state" prefs as JSON-style arrays. startAndList then reaches the list screen, and
 * exportFromMenu2 opens the export dialog, reads the folder from the first line of its message and
 * clicks OK. csv reads the first .csv file in that folder. External storage is marked mounted
 * before each test, and the storage permission is either granted up front or given later through
 * the permission request's result.
 */
package com.obrolia.stopwatchfull;

import static com.obrolia.stopwatchfull.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

// CSV export: dialog 18 names the folder; OK checks the storage permission and writes the records as CSV.
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application context = RuntimeEnvironment.getApplication();
    private Root_backup app;

    @Before
    public void mount() {
        // Runs before each test, so the export sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // From the start screen to the list screen (menu 1, history row).
    private void startAndList(int records) throws Exception {
        app = launch();
        for (int r = 0; r < records; r++) {
            // The first record gets two laps and the others none; the closing start and lap taps
            // end each run, giving one CSV row per loop.
            tap(app, 20, R.id.start);
            for (int lap = 0; r == 0 && lap < 2; lap++) tap(app, 20, R.id.lap);
            tap(app, 20, R.id.start, R.id.lap);
        }
        menu(app, R.id.lay7);
    }

    // Menu 2's export row is hidden; its listener opens dialog 18, whose OK is clicked.
    private String exportFromMenu2() throws Exception {
        menu(app, R.id.lay4);
        String folder = shown().split("\n")[0];
        click(R.id.ok);
        return folder;
    }

    private static String[] csv(File folder) throws Exception {
        File[] files = folder.listFiles((d, n) -> n.endsWith(".csv"));
        if (files == null || files.length == 0) return new String[0];
        // The file name must be 14 digits followed by .csv.
        assertTrue(files[0].getName().matches("\\d{14}\\.csv"));
        // Splitting on \r?\n accepts CRLF or LF line ends, and String.split drops the trailing
        // empty string, so 3 records give 4 lines.
        return new String(Files.readAllBytes(files[0].toPath()), "UTF-8").split("\r?\n");
    }

    @Test
    public void exportWritesEveryRecordIntoTheFolderTheDialogNames() throws Exception {
        shadowOf(context).grantPermissions(STORAGE);
        startAndList(3);
        String[] lines = csv(new File(exportFromMenu2()));
        assertEquals(context.getString(R.string.dataSave), ShadowToast.getTextOfLatestToast());
        assertEquals(4, lines.length);
        assertEquals("\uFEFFNo.,Title,Total time,Date,Lap", lines[0]);
        // Times are minutes:seconds.millis, and the title is quoted.
        String time = "\\d+:\\d\\d\\.\\d{3}", row = ",\"No title\"," + time + ",\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d";
        assertTrue(lines[1], lines[1].matches("1" + row + "," + time + "," + time));
        assertTrue(lines[2].matches("2" + row) && lines[3].matches("3" + row));
        // The export leaves the chart's list alone: menu 2 still offers the report.
        assertEquals(View.VISIBLE, open(app, R.id.set).findViewById(R.id.lay2).getVisibility());
    }

    @Test
    public void timeSplitsIntoMinutesSecondsAndMillis() throws Exception {
        // One seeded record, with name "A", an empty memo and two lap values.
        prefs().edit().putString("when", "[1000]").putString("time", "[3726004]")
                .putString("group", "[[61000,125340]]").putString("name", "[\"A\"]").putString("memo", "[\"\"]").commit();
        shadowOf(context).grantPermissions(STORAGE);
        startAndList(0);
        // The Date column formats the "time" value with the default locale and time zone, as the
        // app does.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(3726004));
        // The total 62:05.004 is 3726004 - 1000 = 3725004 ms, which is 62 min, 5 s and 4 ms, with
        // minutes not folded into hours; the laps 61000 and 125340 give 1:01.000 and 2:05.340.
        assertArrayEquals(new String[]{"\uFEFFNo.,Title,Total time,Date,Lap", "1,\"A\",62:05.004," + date + ",1:01.000,2:05.340"},
                csv(new File(exportFromMenu2())));
    }

    // The system's answer to the request, delivered as the framework does.
    private void answer(int result) {
        // The permission request went out as an activity for result; the result code is RESULT_OK
        // either way, and the grant or denial travels in the results array.
        Intent request = shadowOf(app).getNextStartedActivityForResult().intent;
        shadowOf(app).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void withoutThePermissionOkRequestsItAndTheAnswerExportsOrRefuses() throws Exception {
        startAndList(1);
        File folder = new File(exportFromMenu2());
        // The export asks for the storage permission with request code 1000.
        assertEquals(1000, shadowOf(app).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(app).getLastRequestedPermission().requestedPermissions);
        // Without a rationale, sending the request also shows the csv5 toast.
        assertEquals(context.getString(R.string.csv5), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(context.getString(R.string.csv5), ShadowToast.getTextOfLatestToast());
        // A denial shows csv5 again and writes no file.
        assertEquals(0, csv(folder).length);
        // Once refused, the system asks for a rationale: the request goes out again, with no toast.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        ShadowToast.reset();
        exportFromMenu2();
        assertEquals(0, ShadowToast.shownToastCount());
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(context.getString(R.string.dataSave), ShadowToast.getTextOfLatestToast());
        // After the grant the export runs: one record gives the header plus one row.
        assertEquals(2, csv(folder).length);
    }
}
