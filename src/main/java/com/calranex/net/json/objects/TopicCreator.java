/*
 * Serves as Topic.CREATOR: rebuilds a Topic through its Parcel constructor, and allocates Topic
 * arrays of the requested size.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

class TopicCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new Topic(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Topic[size];
    }
}
