package com.calranex.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.net.json.objects.OnlineRing;

/**
 * A row of local_ring: a downloaded or recorded ring. downloadStatus is 2 while queued, 1 while
 * downloading, 0 once the file is complete (own recordings too) and -1 after a failed download.
 * onlineRing is null for a ring that has no online copy.
 */
public class LocalRing implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LocalRingCreator();
    public int id;
    public String name;
    public String artist;
    public String fileUri;
    public String imageUri;
    public long addDate;
    public int fileSize;
    public int downloadProgress;
    public int downloadStatus;
    public int duration;
    public int record;
    public int edit;
    public OnlineRing onlineRing = new OnlineRing();

    public LocalRing() {
    }

    LocalRing(Parcel in) {
        id = in.readInt();
        name = in.readString();
        artist = in.readString();
        fileUri = in.readString();
        imageUri = in.readString();
        addDate = in.readLong();
        fileSize = in.readInt();
        downloadProgress = in.readInt();
        downloadStatus = in.readInt();
        duration = in.readInt();
        record = in.readInt();
        edit = in.readInt();
        onlineRing = in.readParcelable(OnlineRing.class.getClassLoader());
    }

    public boolean isLocalOnly() {
        return onlineRing == null;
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
        dest.writeString(fileUri);
        dest.writeString(imageUri);
        dest.writeLong(addDate);
        dest.writeInt(fileSize);
        dest.writeInt(downloadProgress);
        dest.writeInt(downloadStatus);
        dest.writeInt(duration);
        dest.writeInt(record);
        dest.writeInt(edit);
        dest.writeParcelable(onlineRing, flags);
    }
}
