// Stand-in for the Google consent SDK's ConsentForm and its Builder.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;

public class ConsentForm {
    private final Builder options;

    private ConsentForm(Builder options) {
        this.options = options;
    }

    /** Load: there is nothing to fetch, so the listener hears on the main thread that the form is loaded. */
    public void load() {
        // Never reports onConsentFormError, which the library's load does when the form fails to
        // load.
        new Handler(Looper.getMainLooper()).post(options.listener::onConsentFormLoaded);
    }

    /** Show: a plain dialog offering the builder's options; the choice goes to the listener. */
    public void show() {
        // Shows even without load; the library reports onConsentFormError instead when the form is
        // not loaded.
        ConsentFormListener listener = options.listener;
        AlertDialog.Builder dialog = new AlertDialog.Builder(options.context)
                .setTitle("Ads")
                .setMessage("Choose how ads are chosen for you. Privacy policy: " + options.privacyUrl)
                .setCancelable(false);
        if (options.personalized) {
            dialog.setPositiveButton("Personalised ads", (d, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
        }
        if (options.nonPersonalized) {
            dialog.setNegativeButton("Non-personalised ads", (d, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
