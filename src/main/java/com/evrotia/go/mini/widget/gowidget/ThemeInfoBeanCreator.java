/*
 * Rebuilds ThemeInfoBean objects from a Parcel for Android's Parcelable mechanism, delegating to
 * readBean and createArray.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class ThemeInfoBeanCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return readBean(source);
    }
    
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
    
    /**
     * Reads the fields in a fixed order: type, preview names, package, featured id, name, then
     * price. The parcel must have been written in this same order, or the values shift.
     */
    public ThemeInfoBean readBean(Parcel source)
    {
        ThemeInfoBean bean = new ThemeInfoBean();
        bean.mBeanType = source.readInt();
        bean.mPreViewDrawableNames = new ArrayList<String>();
        source.readStringList(bean.mPreViewDrawableNames);
        bean.mPackageName = source.readString();
        bean.mFeaturedId = source.readInt();
        bean.mThemeName = source.readString();
        bean.mPrice = source.readString();
        return bean;
    }
    
    public ThemeInfoBean[] createArray(int size)
    {
        // Every slot starts as null.
        return new ThemeInfoBean[size];
    }
}
