/* Part of the Google Mobile Ads stand-in (no registry here serves the SDK): what the binder stub o00 stands on. */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/** The proxy p00 over a binder that holds no local object: I2 is transaction 1. */
public class n00 implements p00 {
    private final IBinder remote;

    public n00(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void I2(List<i00> statuses) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
            data.writeTypedList(statuses);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
