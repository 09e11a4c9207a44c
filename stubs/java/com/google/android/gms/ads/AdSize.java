/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, nothing rendered. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The 300 x 250 dp medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An anchored adaptive banner of the given width in dp; the stand-in's are 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
