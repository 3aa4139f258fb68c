/*
 * A ring-back tone that can be passed in a Parcel. Its six fields are written and read back in one
 * fixed order, with id as a String first and clickNum as the only int, last.
 */
package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.net.model.NetResponse;

/**
 * A China Mobile ring-back tone; id is its music id.
 */
public class NewRBTRing implements NetResponse, Parcelable {
    public static final Parcelable.Creator CREATOR = new NewRBTRingCreator();
    public String id;
    public String name;
    public String artist;
    public String detail;
    public String mp3Url;
    public int clickNum;

    public NewRBTRing() {
    }

    /**
     * Reads in writeToParcel's order. Any mismatch shifts every later field, for example reading
     * clickNum before mp3Url.
     */
    NewRBTRing(Parcel in) {
        id = in.readString();
        name = in.readString();
        artist = in.readString();
        detail = in.readString();
        mp3Url = in.readString();
        clickNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a missing id or url comes back as null rather than
        // an empty string.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(detail);
        dest.writeString(mp3Url);
        dest.writeInt(clickNum);
    }
}
