/*
 * Rebuilds Category objects from a Parcel through Category's package-private constructor, and
 * makes typed Category arrays for Category.CREATOR.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

class CategoryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new Category(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Category[size];
    }
}
