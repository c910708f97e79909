// Stand-in for the Google consent SDK's ConsentFormListener, under the names the app calls:
// a = onConsentFormClosed, b = onConsentFormError, c = onConsentFormLoaded, d = onConsentFormOpened.
package com.google.ads.consent;

public interface ConsentFormListener {
    void a(ConsentStatus status, Boolean userPrefersAdFree);

    void b(String errorDescription);

    void c();

    void d();
}
