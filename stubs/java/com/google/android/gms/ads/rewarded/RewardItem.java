/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, nothing rendered. */
package com.google.android.gms.ads.rewarded;

/** The reward a viewer earns by watching a rewarded ad through. */
public class RewardItem {
}
