// Stand-in for the Google consent SDK's ConsentInformation: keeps the consent status the app sets.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context app;
    private boolean inEea;

    private ConsentInformation(Context app) {
        this.app = app;
    }

    /** The one instance of the context's application. */
    public static ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    /** Test-only: places the device inside the EEA (no location service is asked). No app code calls it. */
    public void setInEeaForTest(boolean inEea) {
        this.inEea = inEea;
    }

    /** Inside the EEA or unknown: false unless a test placed the device there. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    /** Answers the listener on the main thread with the status last stored by setConsentStatus, UNKNOWN at first. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // publisherIds are ignored and onFailedToUpdateConsentInfo never comes; the library sends
        // the ids to its consent server and reports failures there.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs().getString("status", ConsentStatus.UNKNOWN.name()))));
    }

    /** Stores the status in the application's preferences, as the SDK keeps it across launches. */
    public void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString("status", status.name()).apply();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }
}
