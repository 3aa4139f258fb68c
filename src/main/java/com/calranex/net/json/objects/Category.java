/*
 * A ring category that can be passed in a Parcel. Its four fields travel in one fixed order: id,
 * name, imageUrl, newCount.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.net.model.NetResponse;

public class Category implements NetResponse, Parcelable {
    public static final Parcelable.Creator CREATOR = new CategoryCreator();
    public int id;
    public String name;
    public String imageUrl;
    public int newCount;

    public Category() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one must be added to
     * the other at the same place.
     */
    Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        newCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(newCount);
    }
}
