/* Part of the Google Mobile Ads stand-in (no registry here serves the SDK): what the binder stub o00 stands on. */
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The base of a binder stub: checks a call's interface token, then hands the call to z5. */
public abstract class qj extends Binder implements IInterface {
    private final String descriptor;

    protected qj(String descriptor) {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
            if (z5(code, data, reply, flags)) {
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /** Handles one call transaction; false when the code is not one of this stub's. */
    protected abstract boolean z5(int code, Parcel data, Parcel reply, int flags);
}
