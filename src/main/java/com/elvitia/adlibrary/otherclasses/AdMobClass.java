/*
 * Loads Google Mobile Ads formats (app open, adaptive banner, medium rectangle banner,
 * interstitial, rewarded and rewarded interstitial) and keeps each loaded ad or view in a public
 * field for other code to show. Each loader builds a plain AdRequest from the activity's
 * application context and reports results through SDK callbacks that write these fields.
 * Full-screen formats load their next ad from their own show or dismiss callbacks. Banners and the
 * interstitial retry failed loads through IMSADS.mHandler with a delay that doubles per failure.
 * While an app open ad is on screen, visible banners are hidden and then restored on dismissal
 * through the isbannershow and isrectbannershow flags.
 */
package com.elvitia.adlibrary.otherclasses;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.elvitia.adlibrary.IMSADS;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.ref.WeakReference;
import java.util.Date;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * One instance carries all ad state in public, mutable fields that the SDK callbacks below
 * overwrite, so a field read between calls reflects only the most recent load or show event.
 */
public class AdMobClass {


    /**
     * Null until an app open ad loads, and cleared again on dismissal right before the next load
     * starts.
     */
    public AppOpenAd mAppOpenAd;
    /**
     * Time of the last app open load, taken from new Date().getTime(). Nothing in this class reads
     * it.
     */
    public long loadTime = 0;

    /**
     * Set once the app open ad is shown and cleared on dismissal, so it is true only while that ad
     * covers the screen.
     */
    public boolean isShowingAd = false;
    /**
     * These two flags are set only when the app open ad hides a visible banner. They tell the
     * dismiss callback which banners to show again.
     */
    public boolean isrectbannershow = false;
    public boolean isbannershow = false;


    public InterstitialAd mInterstitialAd;
    public AdView bannerAdView;
    public AdView rectBannerAdView;
    public RewardedAd mRewardedAd;
    public RewardedInterstitialAd mRewardedInterstitialAd;


    /**
     * Gates the failure retries of the banner, the rectangle banner and the interstitial.
     * Rewarded, rewarded interstitial and app open loads never retry on failure.
     */
    public boolean continueAdReloadForFailedRequest = true;

    /**
     * Load status codes: -1 means no result yet, 1 means loaded and 2 means the last attempt
     * failed. During a retry the value stays 2 until a load succeeds.
     */
    public int isBannerLoaded = -1;
    public int isRectBannerLoaded = -1;
    public int isInterstitialLoaded = -1;


    /**
     * Delays passed to postDelayed. Each is doubled before it is posted, so a run of failures
     * waits 2, then 4, then 8, and so on.
     */
    long bannerRetryTime = 1;
    long rectBannerRetryTime = 1;
    long interstitialRetryTime = 1;
    int CONSTANT_MULTIPLICATION_VALUE = 2;
    // The pending retry of each format, so that a failure replaces only its own.
    Runnable bannerRetry, rectBannerRetry, interstitialRetry;


    /**
     * Needs a live activity, since main.get() is dereferenced. The pixel width is converted to
     * density-independent units: 1080 px at density 2.75 gives 392.7, which truncates to 392 and
     * becomes the width of the anchored adaptive size.
     */
    public AdSize getAdSize(WeakReference<Activity> main) {
        Display display = main.get().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(main.get(), adWidth);
    }

    /**
     * Multiplies by CONSTANT_MULTIPLICATION_VALUE, for example 4 becomes 8.
     */
    long getNewRetryTime(long oldRetryTime) {
        return oldRetryTime * CONSTANT_MULTIPLICATION_VALUE;
    }


    /**
     * No retry is scheduled when a load fails. After the first success, every dismissal starts a
     * fresh load with the same weak reference and id.
     */
    public void loadAppOpenAd(WeakReference<Activity> main, String id) {
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                main.get().getApplicationContext(), id, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        mAppOpenAd = ad;
                        loadTime = (new Date()).getTime();

                        // The callback is attached at load time, so the bookkeeping on show and
                        // dismiss runs for every display of this ad.
                        mAppOpenAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Each flag is cleared before its banner is shown again,
                                        // so a later dismissal restores only banners that the next
                                        // app open ad hides.
                                        if (isbannershow) {
                                            isbannershow = false;
                                            IMSADS.showBannerAd();
                                        }
                                        if (isrectbannershow) {
                                            isrectbannershow = false;
                                            IMSADS.showRectBannerAd();
                                        }
                                        // Clearing the ad and the showing flag before reloading
                                        // keeps the fields consistent with "no ad ready" until the
                                        // new load succeeds.
                                        mAppOpenAd = null;
                                        isShowingAd = false;
                                        loadAppOpenAd(main, id);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Records which banners were visible so that they can be
                                        // restored on dismissal. The banners are hidden while the
                                        // app open ad covers the screen. A banner that was never
                                        // loaded is skipped.
                                        if (bannerAdView != null && bannerAdView.isShown()) {
                                            isbannershow = true;
                                            IMSADS.hideBannerAd();
                                        }
                                        if (rectBannerAdView != null && rectBannerAdView.isShown()) {
                                            isrectbannershow = true;
                                            IMSADS.hideRectBannerAd();
                                        }

                                        isShowingAd = true;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                });
    }


    /**
     * Each call makes a new AdView and overwrites bannerAdView, so a retry replaces the previous
     * view. Any view already added to a layout is not updated by this reassignment. The size
     * follows the screen width at the moment of the call.
     */
    public void loadBannerAd(final WeakReference<Activity> main, String id) {

        bannerAdView = new AdView(main.get().getApplicationContext());
        AdSize adSize = getAdSize(main);
        bannerAdView.setAdSize(adSize);

        bannerAdView.setAdUnitId(id);


        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failure sets the status to 2 whether or not a retry is scheduled.
                isBannerLoaded = 2;
                if (continueAdReloadForFailedRequest) {
                    if (IMSADS.mHandler != null) {
                        // Removes the banner's own pending retry, if any, before the new retry is
                        // posted; a retry whose activity is gone loads nothing.
                        IMSADS.mHandler.removeCallbacks(bannerRetry);
                        // The delay is doubled before the post, so the first failure waits 2
                        // rather than 1.
                        bannerRetryTime = getNewRetryTime(bannerRetryTime);
                        // (re)load ad
                        bannerRetry = () -> { if (main.get() != null) loadBannerAd(main, id); };
                        IMSADS.mHandler.postDelayed(bannerRetry, bannerRetryTime);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only a successful load moves the status to 1. Hiding or showing the banner does
                // not change it.
                isBannerLoaded = 1;
            }

        });

    }

    /**
     * The interstitial status is set on load and failure only. Showing an ad does not reset it to
     * -1.
     */
    public void loadInterstitial(WeakReference<Activity> main, String id) {


        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(main.get().getApplicationContext(), id
                , adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        isInterstitialLoaded = 1;
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        IMSADS.IS_AdsOnScreen = false;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.

                                        IMSADS.IS_AdsOnScreen = true;
                                        // The shown ad is dropped and a new load starts while it
                                        // is still on screen, so mInterstitialAd can already hold
                                        // the next ad by the time the user closes this one.
                                        mInterstitialAd = null;
                                        loadInterstitial(main, id);
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The field is cleared on failure, so a stale ad is never kept after a
                        // failed reload.
                        isInterstitialLoaded = 2;
                        mInterstitialAd = null;
                        if (continueAdReloadForFailedRequest) {
                            if (IMSADS.mHandler != null) {
                                IMSADS.mHandler.removeCallbacks(interstitialRetry);
                                // Uses the same doubling as the banners but with its own counter,
                                // so failures of one format do not lengthen another format's
                                // delay.
                                interstitialRetryTime = getNewRetryTime(interstitialRetryTime);
                                // (re)load ad
                                interstitialRetry = () -> { if (main.get() != null) loadInterstitial(main, id); };
                                IMSADS.mHandler.postDelayed(interstitialRetry, interstitialRetryTime);
                            }
                        }
                    }
                });

    }

    /**
     * Same load and retry flow as loadBannerAd, but with the fixed 300x250 medium rectangle size
     * instead of a width-based adaptive size.
     */
    public void loadRectBannerAd(final WeakReference<Activity> main, String id) {
        rectBannerAdView = new AdView(main.get().getApplicationContext());
        rectBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        rectBannerAdView.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        rectBannerAdView.loadAd(adRequest);
        rectBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // The failure status is stored before the retry check, the same as for the
                // standard banner.
                isRectBannerLoaded = 2;
                if (continueAdReloadForFailedRequest) {
                    if (IMSADS.mHandler != null) {
                        IMSADS.mHandler.removeCallbacks(rectBannerRetry);
                        rectBannerRetryTime = getNewRetryTime(rectBannerRetryTime);
                        // (re)load ad
                        rectBannerRetry = () -> { if (main.get() != null) loadRectBannerAd(main, id); };
                        IMSADS.mHandler.postDelayed(rectBannerRetry, rectBannerRetryTime);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Set to 1 on a successful load, which marks the rectangle banner as ready.
                isRectBannerLoaded = 1;
            }
        });
    }

    /**
     * The first failure stops the chain. A reload happens only after a shown rewarded ad is
     * dismissed.
     */
    public void loadRewardedAd(WeakReference<Activity> activity, String id) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(activity.get().getApplicationContext(), id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                IMSADS.IS_AdsOnScreen = false;
                                // The field is cleared before rewardClosed runs, so anything that
                                // callback reads sees no rewarded ad ready until the reload below
                                // succeeds.
                                mRewardedAd = null;
                                IMSADS.rewardClosed();
                                loadRewardedAd(activity, id);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                IMSADS.IS_AdsOnScreen = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // No retry follows a failure, so mRewardedAd stays null until this method
                        // is called again.
                        mRewardedAd = null;
                    }
                });
    }


    /**
     * Unlike the interstitial and rewarded loaders, these callbacks never touch
     * IMSADS.IS_AdsOnScreen or any status code. The only bookkeeping is clearing the field and
     * reloading on dismissal.
     */
    public void loadRewardedInterstitial(WeakReference<Activity> activity, String id) {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(activity.get().getApplicationContext(), id,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        // The ad was loaded successfully. Now you can show loaded ad.
                        mRewardedInterstitialAd = ad;
                        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mRewardedInterstitialAd = null;
                                // The reload reuses the captured weak reference, which must still
                                // resolve to an activity because get() is dereferenced at the
                                // start of the load.
                                loadRewardedInterstitial(activity, id);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {

                    }
                });
    }

}
