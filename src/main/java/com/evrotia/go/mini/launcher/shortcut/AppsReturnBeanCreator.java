/*
 * Parcelable.Creator for AppsReturnBean: each interface method delegates to a typed helper.
 * newArray returns an AppsReturnBean[], so unparcelled arrays hold the right element type.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.os.Parcel;
import android.os.Parcelable;

final class AppsReturnBeanCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
		return newBeanArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createBean(source);
	}

	public AppsReturnBean createBean(Parcel source) {
		return new AppsReturnBean(source);
	}

	public AppsReturnBean[] newBeanArray(int size) {
		return new AppsReturnBean[size];
	}

}
