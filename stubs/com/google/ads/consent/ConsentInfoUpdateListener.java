// Stand-in for the Google consent SDK's ConsentInfoUpdateListener, under the names the app calls:
// b = onConsentInfoUpdated, a = onFailedToUpdateConsentInfo.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void b(ConsentStatus status);

    void a(String reason);
}
