package com.elvitia.adlibrary.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.elvitia.adlibrary.IMSADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The game's part, with Robolectric as the Android host: a plain Activity, online, starts the
 * library and shows a banner, an interstitial and a rewarded video. Run it with
 * mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        System.loadLibrary("game");
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

        IMSADS.init(game);
        mainLooper.idle();
        System.out.println("isAllAdLoaded() = " + IMSADS.isAllAdLoaded());

        IMSADS.showBannerAd();
        mainLooper.idle();
        System.out.println("getBannerHeight() = " + IMSADS.getBannerHeight());

        IMSADS.showInterstitialAd();
        mainLooper.idle();
        System.out.println("IS_AdsOnScreen while the interstitial shows = " + IMSADS.IS_AdsOnScreen);
        mainLooper.idleFor(Duration.ofSeconds(10));
        System.out.println("IS_AdsOnScreen once it is closed = " + IMSADS.IS_AdsOnScreen);

        IMSADS.showRewardedVideo();
        mainLooper.idle();
        System.out.println("IS_AdsOnScreen while the rewarded video shows = " + IMSADS.IS_AdsOnScreen);
        mainLooper.idleFor(Duration.ofSeconds(10));
        System.out.println("IS_AdsOnScreen once it is closed = " + IMSADS.IS_AdsOnScreen);

        // The next rewarded video loaded when this one closed: the game shows it too.
        IMSADS.showRewardedVideo();
        mainLooper.idleFor(Duration.ofSeconds(10));
    }
}
