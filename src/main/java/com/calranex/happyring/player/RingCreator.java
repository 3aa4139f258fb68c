/*
 * Rebuilds a PlayerRing from a Parcel and makes arrays of them; the untyped overrides forward to
 * the typed methods, so callers cast the result.
 */
package com.calranex.happyring.player;

import android.os.Parcel;
import android.os.Parcelable;

class RingCreator implements Parcelable.Creator {
    public PlayerRing createRing(Parcel in) {
        return new PlayerRing(in);
    }
    
    public PlayerRing[] createRingArray(int size) {
		return new PlayerRing[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return createRing(source);
	}

	@Override
	public Object[] newArray(int size) {		
		return createRingArray(size);
	}
}
