/*
 * Data holder for one icon manager page. It carries a package name, theme name and author, class
 * name, a list of icon names, resolved activities, a preview bitmap and a launcher package. Only
 * package name, theme name, theme author, class name and icon count go through the parcel. A bean
 * rebuilt from a parcel therefore has a null icon list, resolve infos, bitmap and launcher
 * package, and a false custom-icons flag.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.go.mini.launcher.theme.bean.DrawResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * IconsBean 图标管理列表 bean
 */
public class IconsBean extends DrawResourceBean implements Parcelable {

	private boolean useCustomIcons = false;
	// 图标名列表
	private List iconList;
	/**
	 * Kept apart from iconList: addIcon leaves it unchanged, and this count is what the parcel
	 * carries instead of the names.
	 */
	private int iconCount = 0;
	private String themeName;
	private String themeAuthor;
	private List resolveInfos;
	private Bitmap previewBitmap;
	private String className;
	private String launcherPackageName;
	
	public IconsBean(){
	}
	
	public void setUseCustomIcons(boolean b) {
		useCustomIcons = b;
	}

	public List getIconList() {
		return iconList;
	}

	public List getIcons() {
		return getIconList();
	}

	public void setIconList(List list) {
		this.iconList = list;
	}
	
	/**
	 * The list is created on first use, so a new bean accepts icons straight away; duplicate names
	 * are kept.
	 */
	public void addIcon(String iconName){
		if(getIconList() == null){
			setIconList(new ArrayList());
		}
		
		getIconList().add(iconName);
	}

	@Override
    public int describeContents() {
	    return 0;
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor: package, theme name, author, class
		// name, then count.
		dest.writeString(getPackageName());
		dest.writeString(getThemeName());
		dest.writeString(getThemeAuthor());
		dest.writeString(getClassName());
		dest.writeInt(getIconCount());
    }

	public static final Parcelable.Creator CREATOR = new IconsBeanCreator();
	
	public IconsBean(Parcel in) {
		// A null parcel gives a bean with every field at its default.
		if (in != null) {
			setPackageName(in.readString());
			setThemeName(in.readString());
			setThemeAuthor(in.readString());
			setClassName(in.readString());
			setIconCount(in.readInt());
		}
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}


	public String getLauncherPackageName() {
		return launcherPackageName;
	}

	public void setLauncherPackageName(String launcherPackageName) {
		this.launcherPackageName = launcherPackageName;
	}

	public int getIconCount() {
    	return iconCount;
    }

	public void setIconCount(int iconCount) {
    	this.iconCount = iconCount;
    }

	public String getThemeAuthor() {
    	return themeAuthor;
    }

	/** The app package of an app icon or the launcher package of the preview (the author field). */
	public String getThemePackage() {
		return getThemeAuthor();
	}

	public void setThemeAuthor(String themeAuthor) {
    	this.themeAuthor = themeAuthor;
    }

	public List getResolveInfos() {
		return resolveInfos;
	}

	public void setResolveInfos(List resolveInfos) {
		this.resolveInfos = resolveInfos;
	}

	public Bitmap getPreviewBitmap() {
		return previewBitmap;
	}

	public void setPreviewBitmap(Bitmap previewBitmap) {
		this.previewBitmap = previewBitmap;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return getClassName();
	}

	/** The chosen drawable's name, kept in the theme name field. */
	public String getDrawableName() {
		return getThemeName();
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
