/*
 * Wraps whichever of an online ring, a newRbtRing and a local ring is to be played, so it can
 * cross the binder and travel in status broadcasts.
 */
package com.calranex.happyring.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranex.database.entity.LocalRing;
import com.calranex.net.json.objects.NewRBTRing;
import com.calranex.net.json.objects.OnlineRing;
import com.calranex.net.model.NetResponse;

public class PlayerRing implements Parcelable, NetResponse {
	public static final Parcelable.Creator CREATOR = new RingCreator();
	public OnlineRing onlineRing;
	public NewRBTRing newRbtRing;
	public LocalRing localRing;

	public PlayerRing(){}
	
	public PlayerRing(Parcel in) {
		onlineRing = in.readParcelable(OnlineRing.class.getClassLoader());
		newRbtRing = in.readParcelable(NewRBTRing.class.getClassLoader());
		localRing = in.readParcelable(LocalRing.class.getClassLoader());
	}
	
	public PlayerRing(OnlineRing onlineRing){
		this.onlineRing = onlineRing;
	}
	
	public PlayerRing(LocalRing localRing){
		this.localRing = localRing;
		// Also copies the local ring's online ring, so play can fall back to its URL; localRing
		// must not be null here.
		this.onlineRing = localRing.onlineRing;
	}
	
	public PlayerRing(NewRBTRing newRbtRing){
		this.newRbtRing = newRbtRing;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order must match the Parcel constructor. Null fields are written as nulls and
		// read back as null.
		dest.writeParcelable(onlineRing, flags);
		dest.writeParcelable(newRbtRing, flags);
		dest.writeParcelable(localRing, flags);
	}
}
