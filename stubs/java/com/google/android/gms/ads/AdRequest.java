/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, nothing rendered. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * Answers a load of this request on the main looper, never inside the call: a well-formed
     * AdMob ad unit id (ca-app-pub-digits/digits) loads the ad, any other fails as an invalid
     * request (code 1).
     */
    public <AdT> void answer(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: malformed ad unit id " + adUnitId));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
