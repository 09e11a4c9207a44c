/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, nothing rendered. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
