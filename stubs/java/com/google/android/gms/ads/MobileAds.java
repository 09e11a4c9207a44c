/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server, nothing rendered. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.i00;
import com.google.android.gms.internal.ads.n00;
import com.google.android.gms.internal.ads.o00;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileAds {
    /**
     * Reports the adapters' statuses to the listener through the binder stub o00, as the remote
     * service does: the stand-in's one adapter is ready, with the latency since this call.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long started = SystemClock.elapsedRealtime();
        o00 callback = new o00() {
            @Override
            public void I2(List<i00> statuses) {
                Map<String, AdapterStatus> statusMap = new HashMap<>();
                for (i00 status : statuses) {
                    statusMap.put(status.adapterClassName, status);
                }
                listener.onInitializationComplete(() -> statusMap);
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> new n00(callback.asBinder()).I2(Collections.singletonList(
                new i00(MobileAds.class.getName(), true, (int) (SystemClock.elapsedRealtime() - started), "Ready"))));
    }
}
