/*
 * Parcelable creator for IconsBean: createFromParcel rebuilds a bean with its Parcel constructor,
 * and newArray returns an IconsBean array of the given size with null entries.
 */
package com.evrotia.go.mini.launcher.icon;

import android.os.Parcel;
import android.os.Parcelable;

final class IconsBeanCreator implements Parcelable.Creator<IconsBean> {

    public IconsBean createBean(Parcel in) {
        IconsBean bean = new IconsBean(in);
        return bean;
    }

    public IconsBean[] newBeanArray(int size) {
        return new IconsBean[size];
    }

    @Override
    public IconsBean createFromParcel(Parcel in) {
        return createBean(in);
    }

    @Override
    public IconsBean[] newArray(int size) {
        return newBeanArray(size);
    }
}
