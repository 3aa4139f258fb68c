/*
 * Rebuilds LocalRing objects from a Parcel through LocalRing's Parcel constructor. The untyped
 * Creator overrides delegate to the typed methods.
 */
package com.calranex.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

class LocalRingCreator implements Parcelable.Creator {
    public LocalRing createRingFromParcel(Parcel in) {
        return new LocalRing(in);
    }

    public LocalRing[] newRingArray(int size) {
        return new LocalRing[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createRingFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRingArray(size);
    }
}
