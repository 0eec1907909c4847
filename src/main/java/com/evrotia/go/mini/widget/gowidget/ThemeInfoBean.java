package com.evrotia.go.mini.widget.gowidget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the lists and screens show of one theme: its name, description and preview drawable
 * names, whether it is the current one, and whether it comes from a zip file.
 */
public class ThemeInfoBean extends ThemeBean implements Parcelable {

    /** Settings read from the theme's desk.xml that the theme screens need before a load. */
    public static class IconConfig {
        /** Drawable name of the theme's own wallpaper, or null. */
        public String defaultWallpaper;
    }

    public static final Parcelable.Creator CREATOR = new ThemeInfoBeanCreator();

    ArrayList<String> mPreViewDrawableNames = new ArrayList<String>();
    String mThemeName;
    String mThemeInfo;
    int mFeaturedId;
    String mPrice;
    private String mThemeType;
    private boolean mCurTheme;
    private boolean mZipTheme;
    public IconConfig iconConfig = new IconConfig();

    public ThemeInfoBean() {
    }

    public String getThemeName() {
        return mThemeName;
    }

    public void setThemeName(String name) {
        mThemeName = name;
    }

    public String getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(String info) {
        mThemeInfo = info;
    }

    public ArrayList<String> getPreViewDrawableNames() {
        return mPreViewDrawableNames;
    }

    public String getFirstPreViewDrawableName() {
        return mPreViewDrawableNames.isEmpty() ? null : mPreViewDrawableNames.get(0);
    }

    public void addDrawableName(String name) {
        mPreViewDrawableNames.add(name);
    }

    public boolean isCurTheme() {
        return mCurTheme;
    }

    public void setIsCurTheme(boolean cur) {
        mCurTheme = cur;
    }

    public boolean isZipTheme() {
        return mZipTheme;
    }

    public void setZipTheme(boolean zip) {
        mZipTheme = zip;
    }

    /** "Getjar" for themes sold through that store; null for the others. */
    public String getThemeType() {
        return mThemeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the order ThemeInfoBeanCreator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBeanType);
        dest.writeStringList(mPreViewDrawableNames);
        dest.writeString(mPackageName);
        dest.writeInt(mFeaturedId);
        dest.writeString(mThemeName);
        dest.writeString(mPrice);
    }
}
