/*
 * A reply item that can also cross a Parcel. writeToParcel writes id, name, summary and imageUrl,
 * and the Parcel constructor reads them back in that same order, so both must change together.
 * TopicCreator, as CREATOR, calls that constructor.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.net.model.NetResponse;

public class Topic implements NetResponse, Parcelable {
    public static final Parcelable.Creator CREATOR = new TopicCreator();
    public int id;
    public String name;
    public String summary;
    public String imageUrl;

    public Topic() {
    }

    Topic(Parcel in) {
        id = in.readInt();
        name = in.readString();
        summary = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(imageUrl);
    }
}
