/*
 * A Parcelable.Creator that rebuilds a FolderEditReturnBean from a Parcel through the bean's
 * Parcel constructor and allocates typed arrays for unparceling lists of beans.
 */
package com.evrotia.go.mini.launcher.folder;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderEditReturnBeanCreator implements Parcelable.Creator {
	public FolderEditReturnBean createFromParcel(Parcel source) {
		return readBean(source);
	}

	public FolderEditReturnBean[] newArray(int size) {
		return newBeanArray(size);
	}

	public FolderEditReturnBean readBean(Parcel parcel) {
		return new FolderEditReturnBean(parcel);
	}

	public FolderEditReturnBean[] newBeanArray(int count) {
		return new FolderEditReturnBean[count];
	}
}
