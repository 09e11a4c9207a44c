/* Part of the Google Mobile Ads stand-in (no registry here serves the SDK): what the binder stub o00 stands on. */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import java.util.List;

/** The initialization callback: the SDK hands it the adapters' statuses. */
public interface p00 extends IInterface {
    void I2(List<i00> statuses);
}
