// Stand-in for androidx Core's ActivityCompat: the runtime-permission calls, handed on to the Activity.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No API-level branch, unlike ActivityCompat, which below API 23 reports results itself.
        activity.requestPermissions(permissions, requestCode);
    }
}
