/*
 * Checks the binder stub o00 on its own: A5 turning an IBinder into a p00, and onTransact
 * dispatching transaction 1 to I2 with the list unmarshalled through the i00 CREATOR.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class o00Test {
    /**
     * Must match the interface token n00 writes, or the stub would reject the transaction.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.initialization.IInitializationCallback";
    private List<i00> received;
    private final o00 callback = new o00() {
        @Override
        public void I2(List<i00> statuses) {
            received = statuses;
        }
    };

    @Test
    public void a5GivesNullTheLocalObjectOrAProxy() {
        assertNull(o00.A5(null));
        assertSame(callback, o00.A5(callback.asBinder()));
        // A plain Binder has no local o00 to return, so A5 wraps it in the proxy n00.
        assertTrue(o00.A5(new Binder()) instanceof n00);
    }

    @Test
    public void transactionOneHandsTheListToI2AndNoOtherIsHandled() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeTypedList(List.of(new i00("adapter", true, 7, "Ready")));
        assertTrue(callback.transact(1, data, Parcel.obtain(), 0));
        // The latency of 7 surviving the parcel shows the list was read back through i00.CREATOR,
        // not handed over as the same objects.
        assertEquals(7, received.get(0).getLatency());

        received = null;
        Parcel other = Parcel.obtain();
        other.writeInterfaceToken(DESCRIPTOR);
        // An unknown code with the right token is refused, and I2 is never called.
        assertFalse(callback.transact(2, other, Parcel.obtain(), 0));
        assertNull(received);
    }
}
