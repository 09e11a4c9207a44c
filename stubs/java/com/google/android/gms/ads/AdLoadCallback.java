/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, nothing rendered. */
package com.google.android.gms.ads;

/** The base of the full-screen formats' load callbacks. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
