/*
 * Parcelable.Creator installed as UtilsErrorDispatchResult.CREATOR. The untyped interface methods
 * forward to typed helpers, which call the Parcel constructor or allocate an array.
 */
package com.evrotia.golauncher.download;

import android.os.Parcel;
import android.os.Parcelable;

final class UtilsErrorDispatchResultCreator implements Parcelable.Creator {

	public UtilsErrorDispatchResult createResult(Parcel in) {
		 return new UtilsErrorDispatchResult(in);
	 }
	 
	 @Override
	 public Object createFromParcel(Parcel in) {
	     return createResult(in);
	 }
	 
	 /**
	  * Returns an array of nulls of the given size for the framework to fill.
	  */
	 public UtilsErrorDispatchResult[] newResultArray(int size) {
		 return new UtilsErrorDispatchResult[size];
	 }
	 
	 @Override
	 public Object[] newArray(int size) {
	     return newResultArray(size);
	 }
	
}
