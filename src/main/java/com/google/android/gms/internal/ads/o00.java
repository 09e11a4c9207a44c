/*
 * A Binder stub for the initialization callback interface. A5 turns an IBinder into a p00: null
 * for a null binder, the local object when it is in the same process, and otherwise an n00
 * wrapping the binder. z5 handles incoming transactions, and only code 1 is accepted: it reads a
 * typed list of i00 from the parcel, passes it to I2 and writes an empty exception reply.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;

public abstract class o00 extends qj implements p00 {
    public o00() {
        // The descriptor string passed here must match the one queried in A5 and used by the
        // calling side.
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
    }

    public static p00 A5(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        if (queryLocalInterface instanceof p00) {
            return (p00) queryLocalInterface;
        }
        return new n00(iBinder);
    }

    @Override
    protected final boolean z5(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            // Returning false marks the transaction code as unhandled by this stub.
            return false;
        }
        ArrayList<i00> list = data.createTypedArrayList(i00.CREATOR);
        rj.c(data);
        I2(list);
        reply.writeNoException();
        return true;
    }
}
