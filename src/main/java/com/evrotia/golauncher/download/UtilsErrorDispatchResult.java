/*
 * Parcelable pair of flags, shouldRetry and shouldNotify, both false by default, handed to the
 * callback's onException. The parcel layout is two ints in that order, with 1 meaning true, and
 * the Parcel constructor, readFromParcel and writeToParcel must all agree on it.
 */
package com.evrotia.golauncher.download;

import android.os.Parcel;
import android.os.Parcelable;

public class UtilsErrorDispatchResult implements Parcelable {
	
	public boolean shouldRetry;
	public boolean shouldNotify;
	
	public static final Parcelable.Creator CREATOR = new UtilsErrorDispatchResultCreator();
	
	public UtilsErrorDispatchResult() {
		shouldRetry = false;
		shouldNotify = false;
	}
	
	public UtilsErrorDispatchResult(Parcel source) {
		
		this.shouldRetry = (source.readInt() == 1);
		this.shouldNotify = (source.readInt() == 1);
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeInt(shouldRetry? 1 : 0);
		out.writeInt(shouldNotify?1 : 0);
	}
	
	/**
	 * Refills an existing object in place, using the same order as the Parcel constructor.
	 */
	public void readFromParcel(Parcel source) {
		shouldRetry = (source.readInt() == 1);
		
		shouldNotify = (source.readInt() == 1);
		
	}
	

}
