/*
 * Rebuilds NewRBTRing objects from a Parcel through their Parcel constructor, and allocates
 * NewRBTRing arrays of the requested size.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

class NewRBTRingCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new NewRBTRing(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new NewRBTRing[size];
    }
}
