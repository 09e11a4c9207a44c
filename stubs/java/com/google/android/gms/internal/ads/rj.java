/* Part of the Google Mobile Ads stand-in (no registry here serves the SDK): what the binder stub o00 stands on. */
package com.google.android.gms.internal.ads;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class rj {
    private rj() {
    }

    /** Fails when a call's data holds more than its reader took. */
    public static void c(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
