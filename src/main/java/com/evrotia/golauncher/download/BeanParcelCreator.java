/*
 * Builds download beans from a parcel for the Android Parcelable mechanism: the untyped
 * createFromParcel and newArray entry points forward to typed helpers that construct a bean from
 * the parcel or allocate an empty array of the requested size.
 */
package com.evrotia.golauncher.download;

import android.os.Parcel;
import android.os.Parcelable;

final class BeanParcelCreator implements Parcelable.Creator {
    BeanParcelCreator() {}

    public UtilsDownloadBean createBean(Parcel source) {
        return new UtilsDownloadBean(source);
    }

    public UtilsDownloadBean[] createBeanArray(int size) {
        return new UtilsDownloadBean[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createBean(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createBeanArray(size);
    }


}
