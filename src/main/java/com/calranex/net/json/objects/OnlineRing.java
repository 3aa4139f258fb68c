package com.calranex.net.json.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.net.model.NetResponse;

/**
 * A ring of the online catalogue. rating is the 0-10 score; fileSize is the m4r file's size and
 * mp3FileSize that of the mp3, which Android plays and downloads from mp3Url. userRating is the
 * user's own stars, kept on screen only.
 */
public class OnlineRing implements NetResponse, Parcelable {
    public static final Parcelable.Creator CREATOR = new OnlineRingCreator();
    public int id;
    public String name;
    public String artist;
    public String imageUrl;
    public float rating;
    public int duration;
    public int fileSize;
    public String m4rUrl;
    public int mp3FileSize;
    public String mp3Url;
    public int clickNum;
    public int listenNum;
    public int downNum;
    public int userRating;

    public OnlineRing() {
    }

    OnlineRing(Parcel in) {
        id = in.readInt();
        name = in.readString();
        artist = in.readString();
        imageUrl = in.readString();
        rating = in.readFloat();
        duration = in.readInt();
        fileSize = in.readInt();
        m4rUrl = in.readString();
        mp3FileSize = in.readInt();
        mp3Url = in.readString();
        clickNum = in.readInt();
        listenNum = in.readInt();
        downNum = in.readInt();
        userRating = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(imageUrl);
        dest.writeFloat(rating);
        dest.writeInt(duration);
        dest.writeInt(fileSize);
        dest.writeString(m4rUrl);
        dest.writeInt(mp3FileSize);
        dest.writeString(mp3Url);
        dest.writeInt(clickNum);
        dest.writeInt(listenNum);
        dest.writeInt(downNum);
        dest.writeInt(userRating);
    }
}
