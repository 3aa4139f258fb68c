/*
 * Serves as OnlineRing.CREATOR: rebuilds a ring through its Parcel constructor, and allocates
 * OnlineRing arrays of the requested size.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

class OnlineRingCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new OnlineRing(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new OnlineRing[size];
    }
}
