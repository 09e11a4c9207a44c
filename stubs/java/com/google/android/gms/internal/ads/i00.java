/* Part of the Google Mobile Ads stand-in (no registry here serves the SDK): what the binder stub o00 stands on. */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.initialization.AdapterStatus;

/** One adapter's initialization status, as it crosses the binder. */
public final class i00 implements Parcelable, AdapterStatus {
    public static final Parcelable.Creator<i00> CREATOR = new Parcelable.Creator<i00>() {
        @Override
        public i00 createFromParcel(Parcel in) {
            return new i00(in.readString(), in.readInt() != 0, in.readInt(), in.readString());
        }

        @Override
        public i00[] newArray(int size) {
            return new i00[size];
        }
    };

    public final String adapterClassName;
    public final boolean ready;
    private final int latency;
    private final String description;

    public i00(String adapterClassName, boolean ready, int latency, String description) {
        this.adapterClassName = adapterClassName;
        this.ready = ready;
        this.latency = latency;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getLatency() {
        return latency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(adapterClassName);
        out.writeInt(ready ? 1 : 0);
        out.writeInt(latency);
        out.writeString(description);
    }
}
