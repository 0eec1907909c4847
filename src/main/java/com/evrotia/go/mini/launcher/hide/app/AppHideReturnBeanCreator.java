/*
 * Rebuilds AppHideReturnBean objects from a Parcel for its CREATOR field; createFromParcel and
 * newArray forward to createBean and createBeanArray, which do the construction.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.os.Parcel;
import android.os.Parcelable;

final class AppHideReturnBeanCreator implements Parcelable.Creator {
	@Override
	public AppHideReturnBean createFromParcel(Parcel source) {
		return createBean(source);
	}

	@Override
	public AppHideReturnBean[] newArray(int size) {
		return createBeanArray(size);
	}

	public AppHideReturnBean createBean(Parcel source) {
		return new AppHideReturnBean(source);
	}

	public AppHideReturnBean[] createBeanArray(int size) {
		return new AppHideReturnBean[size];
	}
}
