/*
 * Drives the IMSADS static facade and its AdMobClass under Robolectric against the ads SDK
 * classes, with the main looper as the only clock. Each test resets the IMSADS statics and builds
 * a fresh Activity, calls IMSADS or AdMobClass, then idles or advances the looper so that posted
 * work runs: load answers, full-screen dismissals after FullScreenAd.PLAY_MILLIS, and retries.
 * AdRequest.answer posts every load answer, so a loaded or failed state can only be asserted after
 * an idle. Ad unit ids from resources load, and "invalid" fails, because answer accepts only ids
 * of the form ca-app-pub-digits/digits.
 */
package com.elvitia.adlibrary;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.elvitia.adlibrary.otherclasses.AdMobClass;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IMSADSTest {
    /**
     * Tasks posted here, including every load answer and retry, run only when a test idles this
     * looper or moves its clock.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private Activity activity;
    /**
     * The same AdMobClass put into IMSADS.adMobClass, so tests can read and set its ad, flag and
     * view fields directly.
     */
    private AdMobClass ads;

    /**
     * Clears each static that a test changes, so no test sees an Activity, handler, TextToSpeech,
     * loaded ad or flag left by an earlier test.
     */
    @Before
    public void freshStart() throws ReflectiveOperationException {
        // A second load of the same library in the same class loader does nothing, so calling this
        // before every test is harmless.
        System.loadLibrary("game");
        // Both fields are private; set(null, null) writes the static field, since the instance
        // argument is ignored for statics.
        for (String name : new String[]{"adActivity", "textToSpeech"}) {
            Field field = IMSADS.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        IMSADS.mHandler = null;
        IMSADS.adMobClass = ads = new AdMobClass();
        IMSADS.IS_AdsOnScreen = false;
        IMSADS.isOpenMoreGame = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Online adds the internet capability to the active network; offline clears the active network
     * info altogether.
     */
    private void online(boolean online) {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        if (online) {
            shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** The game starts online, and the main looper runs until the ads have loaded. */
    private void start() {
        // Going online before init matters: offlineInitStartsNothing expects an offline init to
        // load nothing.
        online(true);
        IMSADS.init(activity);
        looper.idle();
    }

    /** A shown full-screen ad runs through and is closed. */
    private void watch() {
        // FullScreenAd.play posts the reward and the dismissal PLAY_MILLIS (5000 ms) after
        // showing; moving the clock that far runs both.
        looper.idleFor(FullScreenAd.PLAY_MILLIS, MILLISECONDS);
    }

    @Test
    public void onlineInitStartsTheSdkThroughO00AndLoadsAllSixFormats() {
        start();
        // The adapter name logged is the one MobileAds.initialize reports, which reaches the
        // listener only through the o00 binder transaction.
        assertTrue(ShadowLog.getLogsForTag("AdMobManager").stream()
                .anyMatch(log -> log.msg.startsWith("Adapter name: com.google.android.gms.ads.MobileAds")));
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // 1 when all load; isAllAdLoadedIsTwoWhenAllThreeFailedAndZeroForAMix covers the other
        // values.
        assertEquals(1, IMSADS.isAllAdLoaded());
        assertNotNull(ads.mRewardedAd);
        assertNotNull(ads.mRewardedInterstitialAd);
        assertNotNull(ads.mAppOpenAd);
    }

    @Test
    public void offlineInitStartsNothing() {
        online(false);
        IMSADS.init(activity);
        looper.idle();
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNull(ads.bannerAdView);
    }

    @Test
    public void failedConsentUpdateStillStartsTheSdk() {
        online(false);
        IMSADS.init(activity);
        // The consent call comes after an offline init, yet TextToSpeech still appears, which the
        // other tests tie to the SDK having started.
        IMSADS.GameADzoneConsent();
        looper.idle();
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void bannerStartsHiddenThenShowsAtItsHeightAndHides() {
        // Zero before init, when there is no banner view to measure.
        assertEquals(0, IMSADS.getBannerHeight());
        start();
        assertFalse(ads.bannerAdView.isShown());
        IMSADS.showBannerAd();
        looper.idle();
        assertTrue(ads.bannerAdView.isShown());
        // AdView measures the adaptive banner's 50 dp at the display density, rounded: at density
        // 2.0 that is 100 px.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), IMSADS.getBannerHeight());
        IMSADS.hideBannerAd();
        looper.idle();
        assertFalse(ads.bannerAdView.isShown());
    }

    @Test
    public void rectBannerStartsHiddenThenShowsAndHides() {
        start();
        assertFalse(ads.rectBannerAdView.isShown());
        IMSADS.showRectBannerAd();
        looper.idle();
        assertTrue(ads.rectBannerAdView.isShown());
        IMSADS.hideRectBannerAd();
        looper.idle();
        assertFalse(ads.rectBannerAdView.isShown());
    }

    @Test
    public void interstitialIsOnScreenWhileShownAndTheNextLoadsAtOnce() {
        start();
        InterstitialAd first = ads.mInterstitialAd;
        IMSADS.showInterstitialAd();
        looper.idle();
        assertTrue(IMSADS.IS_AdsOnScreen);
        // A new interstitial is already loaded before the shown one is dismissed, so the next load
        // starts as soon as one is shown.
        assertNotNull(ads.mInterstitialAd);
        assertNotSame(first, ads.mInterstitialAd);
        watch();
        assertFalse(IMSADS.IS_AdsOnScreen);
    }

    @Test
    public void rewardedVideoRewardsTheGameAndLoadsTheNextOnDismissal() {
        start();
        RewardedAd first = ads.mRewardedAd;
        ByteArrayOutputStream game = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The game's reward messages go to System.out, so it is captured here and restored in
        // finally even if an assertion fails.
        System.setOut(new PrintStream(game, true));
        try {
            IMSADS.showRewardedVideo();
            looper.idle();
            assertTrue(IMSADS.IS_AdsOnScreen);
            watch();
        } finally {
            System.setOut(out);
        }
        assertTrue(game.toString().contains("game: reward granted"));
        assertTrue(game.toString().contains("game: rewarded video closed, reward granted"));
        assertFalse(IMSADS.IS_AdsOnScreen);
        assertNotNull(ads.mRewardedAd);
        assertNotSame(first, ads.mRewardedAd);
    }

    @Test
    public void rewardedInterstitialLoadsTheNextOnDismissal() {
        start();
        RewardedInterstitialAd first = ads.mRewardedInterstitialAd;
        IMSADS.showRewardedInterstitial();
        // No idle is needed before watching: moving the clock also runs the show task, which is
        // due at once.
        watch();
        assertNotNull(ads.mRewardedInterstitialAd);
        assertNotSame(first, ads.mRewardedInterstitialAd);
    }

    @Test
    public void appOpenAdHidesAVisibleBannerWhileShownThenShowsItAndLoadsTheNext() {
        start();
        IMSADS.showBannerAd();
        looper.idle();
        AppOpenAd first = ads.mAppOpenAd;
        IMSADS.showAppOpenAd();
        looper.idle();
        assertTrue(ads.isShowingAd);
        assertFalse(ads.bannerAdView.isShown());
        watch();
        assertFalse(ads.isShowingAd);
        assertTrue(ads.bannerAdView.isShown());
        assertNotNull(ads.mAppOpenAd);
        assertNotSame(first, ads.mAppOpenAd);
    }

    @Test
    public void appOpenAdShowsInAGameThatLoadedNoBanner() {
        // Init runs while still offline, so no banner or other ad loads; only the app open ad is
        // loaded, directly.
        IMSADS.init(activity);
        online(true);
        ads.loadAppOpenAd(new WeakReference<>(activity), activity.getString(R.string.app_open_ad_id));
        looper.idle();
        IMSADS.showAppOpenAd();
        looper.idle();
        assertTrue(ads.isShowingAd);
    }

    @Test
    public void appOpenAdSkipsOneCallForOpenMoreGameAndAnAdTwoHoursOld() {
        start();
        // The flag is never reset here, so the third call showing the ad means the first, skipped
        // call cleared it.
        IMSADS.isOpenMoreGame = true;
        IMSADS.showAppOpenAd();
        looper.idle();
        assertFalse(ads.isShowingAd);
        // An ad loaded two hours ago is not shown; resetting loadTime to now makes it showable.
        ads.loadTime = new Date().getTime() - TimeUnit.HOURS.toMillis(2);
        IMSADS.showAppOpenAd();
        looper.idle();
        assertFalse(ads.isShowingAd);
        ads.loadTime = new Date().getTime();
        IMSADS.showAppOpenAd();
        looper.idle();
        assertTrue(ads.isShowingAd);
    }

    @Test
    public void isAllAdLoadedIsTwoWhenAllThreeFailedAndZeroForAMix() {
        WeakReference<Activity> game = new WeakReference<>(activity);
        ads.loadBannerAd(game, "invalid");
        ads.loadRectBannerAd(game, "invalid");
        ads.loadInterstitial(game, "invalid");
        looper.idle();
        // 2 once banner, rect banner and interstitial have all failed; one loaded banner with two
        // failures gives 0.
        assertEquals(2, IMSADS.isAllAdLoaded());
        ads.loadBannerAd(game, activity.getString(R.string.banner_id));
        looper.idle();
        assertEquals(0, IMSADS.isAllAdLoaded());
    }

    @Test
    public void failedBannerRetriesAfterTwoThenFourMsUntilStoppedAndOtherFormatsNever() {
        IMSADS.init(activity);
        WeakReference<Activity> game = new WeakReference<>(activity);
        ads.loadAppOpenAd(game, "invalid");
        ads.loadRewardedAd(game, "invalid");
        ads.loadRewardedInterstitial(game, "invalid");
        looper.idle();
        // Duration.ZERO means nothing is scheduled: failures of these three formats set up no
        // retry.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        // Trace: the failure at 0 ms schedules a reload at 2 ms (same view at 1 ms, new at 2 ms);
        // that fails too and reloads 4 ms later, at 6 ms (same at 5 ms, new at 6 ms).
        ads.loadBannerAd(game, "invalid");
        looper.idle();
        assertEquals(2, ads.isBannerLoaded);
        AdView first = ads.bannerAdView;
        looper.idleFor(1, MILLISECONDS);
        assertSame(first, ads.bannerAdView);
        looper.idleFor(1, MILLISECONDS);
        AdView second = ads.bannerAdView;
        assertNotSame(first, second);
        looper.idleFor(3, MILLISECONDS);
        assertSame(second, ads.bannerAdView);
        looper.idleFor(1, MILLISECONDS);
        assertNotSame(second, ads.bannerAdView);

        // After this call, the view taken one minute on must still be the same a minute later, so
        // retries have stopped.
        IMSADS.canAdReloadAfterFailure();
        looper.idleFor(1, MINUTES);
        AdView last = ads.bannerAdView;
        looper.idleFor(1, MINUTES);
        assertSame(last, ads.bannerAdView);
    }

    @Test
    public void aFailureKeepsTheOtherFormatsRetryAndARetryAfterTheActivityIsGoneLoadsNothing() {
        IMSADS.init(activity);
        WeakReference<Activity> game = new WeakReference<>(activity);
        ads.loadInterstitial(game, "invalid");
        looper.idle();
        ads.loadBannerAd(game, "invalid");
        looper.idle();
        // Setting -1 proves the later 2 comes from a fresh failed retry of the interstitial, not
        // from its first failure.
        ads.isInterstitialLoaded = -1;
        looper.idleFor(2, MILLISECONDS);
        assertEquals(2, ads.isInterstitialLoaded);

        AdView last = ads.bannerAdView;
        // Clearing the reference stands for a destroyed Activity: retries still due then must
        // create no banner view.
        game.clear();
        looper.idleFor(1, MINUTES);
        assertSame(last, ads.bannerAdView);
    }

    @Test
    public void networkIsAvailableWithInternetAndALiveActivityOnly() {
        online(true);
        // Internet alone is not enough; IMSADS also needs the Activity given to init, and no
        // longer once it is finishing.
        assertFalse(IMSADS.isNetworkAvailable());
        IMSADS.init(activity);
        assertTrue(IMSADS.isNetworkAvailable());
        activity.finish();
        assertFalse(IMSADS.isNetworkAvailable());
    }

    @Test
    public void currentActivityIsTheInitOneUntilItFinishes() {
        assertNull(IMSADS.getCurrentActivity());
        IMSADS.init(activity);
        assertSame(activity, IMSADS.getCurrentActivity());
        activity.finish();
        assertNull(IMSADS.getCurrentActivity());
    }

    @Test
    public void textToSpeechSpeaksFlushingOnlyOnceTheSdkHasStarted() {
        IMSADS.textToSpeech("too early");
        start();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires onInit with SUCCESS itself, standing in for the engine becoming ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(shadowOf(tts).getLastSpokenText());
        IMSADS.textToSpeech("Level up");
        assertEquals("Level up", shadowOf(tts).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
    }

    @Test
    public void showCallsAreNoOpsBeforeInitBeforeTheAdLoadedAndOffline() {
        // These calls before init have no assertions: the test passes only if none of them throws.
        IMSADS.showBannerAd();
        IMSADS.hideBannerAd();
        IMSADS.showInterstitialAd();
        IMSADS.showRewardedVideo();
        IMSADS.showAppOpenAd();
        online(true);
        IMSADS.init(activity);
        // No idle has run since init, so the interstitial's load answer is still pending and there
        // is nothing to show.
        IMSADS.showInterstitialAd();
        looper.idle();
        assertFalse(IMSADS.IS_AdsOnScreen);
        // By now the ads have loaded, so offline alone must keep both show calls from showing
        // anything.
        online(false);
        IMSADS.showInterstitialAd();
        IMSADS.showBannerAd();
        looper.idle();
        assertFalse(IMSADS.IS_AdsOnScreen);
        assertFalse(ads.bannerAdView.isShown());
    }
}
