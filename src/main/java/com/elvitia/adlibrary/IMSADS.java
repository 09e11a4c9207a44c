/*
 * A static facade that loads and shows ads for one activity and offers text-to-speech. init stores
 * the activity weakly, creates a main-thread Handler and, if online, runs the consent flow. That
 * flow calls loadLibrary, which initializes the Mobile Ads SDK, creates the speech engine and then
 * calls loadAds. loadAds loads each format whose boolean resource flag is set, through the shared
 * AdMobClass. The show and hide methods check that the activity is alive, the handler exists and
 * the network is up, then post their work to the main thread. init must run first, because several
 * methods dereference adActivity without a null check.
 */
package com.elvitia.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.elvitia.adlibrary.otherclasses.AdMobClass;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IMSADS {
    /**
     * The one shared holder of loaded ads, banner views, load flags and load time; every load,
     * show and hide method reads or writes its fields.
     */
    static AdMobClass adMobClass = new AdMobClass();
    private static ConsentInformation consentInformation;
    public static boolean IS_AdsOnScreen = false;
    public static Handler mHandler;
    /**
     * While true, the next showAppOpenAd call only resets it to false and shows nothing, so
     * exactly one app-open display is skipped.
     */
    public static boolean isOpenMoreGame = false;
    /**
     * Held weakly so this static field does not keep the activity in memory; the load, show and
     * hide methods for single ads check get() and isFinishing before using it.
     */
    private static WeakReference<Activity> adActivity;
    /**
     * Null until loadLibrary's SDK callback runs.
     */
    private static TextToSpeech textToSpeech;

    /**
     * On a successful consent-info update the form is shown if required, and ads load only when
     * canRequestAds allows it afterwards. If the update itself fails, loadLibrary runs anyway.
     * Depends on init having set adActivity.
     */
    public static void GameADzoneConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(adActivity.get());
        consentInformation.requestConsentInfoUpdate(adActivity.get(), params, () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(adActivity.get(), formError -> {
                    if (formError != null) {
                        Log.w("Show consent", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }
                    Log.w("consent-Dismissed", "GameADzoneLoadLalit");
                    // If consent does not allow ad requests, nothing is initialized or loaded on
                    // this path.
                    if (consentInformation.canRequestAds()) {
                        Log.w("consent-Dismissed", "GameADzoneLoadLalit");
                        loadLibrary();
                    }
                }), formError -> {
                    Log.w("consent-Failure", "GameADzoneLoadLlalitFailed");
                    loadLibrary();
                    Log.w("consentInformation", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                });
    }

    /**
     * Declared native, so a JNI library must be loaded and must provide this symbol before it is
     * called.
     */
    public static native boolean rewardClosed();

    /**
     * Called from showRewardedVideo's reward callback, which is how the native side learns that a
     * rewarded video granted its reward.
     */
    public static native void rewardCompleted();

    /**
     * Only clears AdMobClass's continueAdReloadForFailedRequest flag; no ad state is reset here.
     */
    public static void canAdReloadAfterFailure() {
        adMobClass.continueAdReloadForFailedRequest = false;
    }

    /**
     * Reads the ad unit ID from a string resource; each caller checks first that the activity is
     * alive.
     */
    private static String getAdId(int id) {
        return adActivity.get().getString(id);
    }

    /**
     * Height in pixels of the banner view as laid out, so it is 0 before layout as well as when no
     * banner view exists.
     */
    public static int getBannerHeight() {
        if (adMobClass.bannerAdView != null) {
            return adMobClass.bannerAdView.getHeight();
        } else return 0;
    }

    /**
     * Returns null rather than an activity that is finishing or has been collected.
     */
    public static Activity getCurrentActivity() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing()) {
            return adActivity.get();
        }
        return null;
    }

    /**
     * Visibility changes are posted to the main looper because views must be changed on the UI
     * thread. When the network check fails, the call is silently skipped.
     */
    public static void hideBannerAd() {
        if (adMobClass.bannerAdView != null && adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable()) {
            mHandler.post(() -> adMobClass.bannerAdView.setVisibility(View.GONE));
        }
    }

    public static void hideRectBannerAd() {
        if (adMobClass.rectBannerAdView != null && adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable()) {
            mHandler.post(() -> adMobClass.rectBannerAdView.setVisibility(View.GONE));
        }
    }

    /**
     * Must be called before every other method. A second call replaces the activity and handler.
     * When offline at this moment, consent and ad loading do not start, and nothing in this class
     * retries them.
     */
    public static void init(Activity activity) {
        adActivity = new WeakReference<>(activity);
        mHandler = new Handler(Looper.getMainLooper());
        if (isNetworkAvailable()) {
            GameADzoneConsent();
        }
    }

    /**
     * Returns 1 when banner, rect banner and interstitial all report 1, 2 when all three report 2,
     * and 0 for any mix; for example, flags 1, 1, 2 give 0. Rewarded and app-open ads are not
     * considered.
     */
    public static int isAllAdLoaded() {
        if (adMobClass.isBannerLoaded == 1 && adMobClass.isRectBannerLoaded == 1 && adMobClass.isInterstitialLoaded == 1) {
            return 1;
        } else if (adMobClass.isBannerLoaded == 2 && adMobClass.isRectBannerLoaded == 2 && adMobClass.isInterstitialLoaded == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * On Q and later only the active network counts, and it must declare the INTERNET capability.
     * On Lollipop through P any connected network counts, and older versions check every
     * NetworkInfo. With no live activity the result is false.
     */
    public static boolean isNetworkAvailable() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) adActivity.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // A null capabilities object is treated as offline.
                if (capabilities == null) return false;
                else return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) return true;
                }
            } else {
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    if (networkInfo != null && networkInfo.isConnected()) return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs only from loadLibrary's SDK completion callback, after the SDK is initialized. Formats
     * load in a fixed order: banner, rect banner, interstitial, rewarded, rewarded interstitial,
     * app open.
     */
    private static void loadAds() {
        if (adActivity.get().getResources().getBoolean(R.bool.banner_flag)) {
            loadBannerAd();
        }
        if (adActivity.get().getResources().getBoolean(R.bool.rect_banner_flag)) {
            loadRectBannerAd();
        }
        if (adActivity.get().getResources().getBoolean(R.bool.interstitial_flag)) {
            loadInterstitial();
        }
        if (adActivity.get().getResources().getBoolean(R.bool.rewarded_flag)) {
            loadRewardedAd();
        }
        if (adActivity.get().getResources().getBoolean(R.bool.rewarded_interstitial_flag)) {
            loadRewardedInterstitial();
        }
        if (adActivity.get().getResources().getBoolean(R.bool.app_open_ad_flag)) {
            loadAppOpenAd();
        }
    }

    private static void loadAppOpenAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && isNetworkAvailable()) {
            String AdId = getAdId(R.string.app_open_ad_id);
            adMobClass.loadAppOpenAd(adActivity, AdId);
        }
    }

    private static void loadBannerAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && isNetworkAvailable()) {
            String AdId = getAdId(R.string.banner_id);
            // The lines below add bannerAdView to a layout, so this call is relied on to have
            // created it.
            adMobClass.loadBannerAd(adActivity, AdId);
            RelativeLayout relativeLayout = new RelativeLayout(adActivity.get());
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            relativeLayout.addView(adMobClass.bannerAdView, adParams);
            // The same full-width, wrap-height, top-aligned params serve both the banner inside
            // its container and the container laid over the activity's content.
            adActivity.get().addContentView(relativeLayout, adParams);
            // The banner starts hidden and stays so until showBannerAd is called.
            hideBannerAd();
        }
    }

    private static void loadInterstitial() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && isNetworkAvailable()) {
            String AdId = getAdId(R.string.interstitial_id);
            adMobClass.loadInterstitial(adActivity, AdId);
        }
    }

    /**
     * Initializes the SDK with the application context, so the initialization does not hold the
     * activity. The completion callback logs each adapter's description and latency, then starts
     * speech, then loads ads.
     */
    public static void loadLibrary() {
        MobileAds.initialize(adActivity.get().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    if (status != null) {
                        Log.e("AdMobManager", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
                // Nothing more starts when the activity is gone by now.
                if (adActivity.get() == null) return;
                // Speech is created only after SDK initialization, so textToSpeech() does nothing
                // until then. The language is set only when the engine did not report ERROR. An
                // engine from an earlier init is shut down first.
                if (textToSpeech != null) textToSpeech.shutdown();
                textToSpeech = new TextToSpeech(adActivity.get().getApplicationContext(), status -> {
                    if (status != TextToSpeech.ERROR) {
                        textToSpeech.setLanguage(Locale.US);
                    }
                });
                // Ad loading does not wait for the speech engine, whose initialization listener
                // runs separately.
                loadAds();
            }
        });
    }

    /**
     * Laid out like the banner, in its own container also aligned to the top of the content.
     */
    private static void loadRectBannerAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && isNetworkAvailable()) {
            String AdId = getAdId(R.string.rect_banner_id);
            adMobClass.loadRectBannerAd(adActivity, AdId);
            RelativeLayout relativeLayout = new RelativeLayout(adActivity.get());
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            relativeLayout.addView(adMobClass.rectBannerAdView, adParams);
            adActivity.get().addContentView(relativeLayout, adParams);
            // Starts hidden until showRectBannerAd is called.
            hideRectBannerAd();
        }
    }

    private static void loadRewardedAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && isNetworkAvailable()) {
            String AdId = getAdId(R.string.rewarded_id);
            adMobClass.loadRewardedAd(adActivity, AdId);
        }
    }

    private static void loadRewardedInterstitial() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && isNetworkAvailable()) {
            String AdId = getAdId(R.string.rewarded_interstitial_id);
            adMobClass.loadRewardedInterstitial(adActivity, AdId);
        }
    }

    /**
     * The null check on mAppOpenAd runs before posting. isShowingAd and the ad's age are checked
     * inside the posted task, at the moment it runs.
     */
    public static void showAppOpenAd() {
        if (isOpenMoreGame) {
            isOpenMoreGame = false;
            return;
        }

        if (adMobClass.mAppOpenAd != null && adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable()) {
            mHandler.post(() -> {
                // The ad is shown only if none is currently showing and it loaded under two hours
                // ago; for example, an ad loaded 119 minutes earlier shows, and one loaded 120
                // minutes earlier is skipped, with no reload started here.
                if (!adMobClass.isShowingAd && wasLoadTimeLessThanTwoHoursAgo()) {
                    adMobClass.mAppOpenAd.show(adActivity.get());
                }
            });
        }
    }

    public static void showBannerAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable() && adMobClass.bannerAdView != null) {
            mHandler.post(() -> {
                adMobClass.bannerAdView.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * mInterstitialAd is checked inside the posted task, so an ad that finishes loading between
     * posting and running is still shown.
     */
    public static void showInterstitialAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable()) {
            mHandler.post(() -> {
                if (adMobClass.mInterstitialAd != null) {
                    adMobClass.mInterstitialAd.show(adActivity.get());
                }
            });
        }
    }

    public static void showRectBannerAd() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable() && adMobClass.rectBannerAdView != null) {
            mHandler.post(() -> {
                adMobClass.rectBannerAdView.setVisibility(View.VISIBLE);
            });
        }
    }

    public static void showRewardedInterstitial() {
        if (adMobClass.mRewardedInterstitialAd != null && adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable()) {
            mHandler.post(() -> {
                // The reward callback is empty, so unlike showRewardedVideo no native method is
                // told about the reward.
                adMobClass.mRewardedInterstitialAd.show(adActivity.get(), rewardItem -> {
                });
            });
        }
    }

    public static void showRewardedVideo() {
        if (adActivity != null && adActivity.get() != null && !adActivity.get().isFinishing() && mHandler != null && isNetworkAvailable()) {
            mHandler.post(() -> {
                // Checked at run time on the main thread, as in showInterstitialAd.
                if (adMobClass.mRewardedAd != null) {
                    adMobClass.mRewardedAd.show(adActivity.get(), rewardItem -> {
                        rewardCompleted();
                    });
                }
            });
        }
    }

    /**
     * QUEUE_FLUSH drops any utterance that is still playing or queued. Lollipop and later use the
     * overload that takes a parameter Bundle and an utterance ID, both passed as null here.
     */
    public static void textToSpeech(String textToRead) {
        if (textToSpeech != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.speak(textToRead, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                textToSpeech.speak(textToRead, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    // Only app open ads loaded within the last two hours are shown.
    private static boolean wasLoadTimeLessThanTwoHoursAgo() {
        // loadTime is in epoch milliseconds; for example, an ad loaded at 10:00 and checked at
        // 11:59 gives 7,140,000 ms, under 7,200,000, so this returns true. If loadTime is 0, the
        // difference is the whole current epoch time, and the result is false.
        long dateDifference = (new Date()).getTime() - adMobClass.loadTime;
        long numMilliSecondsInTwoHours = TimeUnit.HOURS.toMillis(2);
        return dateDifference < (numMilliSecondsInTwoHours);
    }
}
