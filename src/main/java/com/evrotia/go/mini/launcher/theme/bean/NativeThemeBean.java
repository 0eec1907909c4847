/*
 * Serializable theme bean that adds plain string fields for info, version, demo version,
 * thumbnail, three images and type. Each field has a final getter and setter that only reads or
 * stores it.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import java.io.Serializable;

public class NativeThemeBean extends GoThemeBean implements Serializable {

	/**
	 * Separate from the info stored by the inherited setThemeInfo: setmThemeInfo and getmThemeInfo
	 * touch only this field, so the two values can differ.
	 */
	private String themeInfo;
	private String version;
	private String demoVersion;
	private String themeThumb;
	private String imageOne;
	private String imageTwo;
	private String imageThree;
	private String themeType;

	public final String getmThemeInfo() {
		return themeInfo;
	}

	public final void setmThemeInfo(String themeInfo) {
		this.themeInfo = themeInfo;
	}

	public final String getmVersion() {
		return version;
	}

	public final void setmVersion(String version) {
		this.version = version;
	}

	public final String getmDemoVersion() {
		return demoVersion;
	}

	public final void setmDemoVersion(String demoVersion) {
		this.demoVersion = demoVersion;
	}

	public final String getmThemeThumb() {
		return themeThumb;
	}

	public final void setmThemeThumb(String themeThumb) {
		this.themeThumb = themeThumb;
	}

	public final String getmImageOne() {
		return imageOne;
	}

	public final void setmImageOne(String imageOne) {
		this.imageOne = imageOne;
	}

	public final String getmImageTwo() {
		return imageTwo;
	}

	public final void setmImageTwo(String imageTwo) {
		this.imageTwo = imageTwo;
	}

	public final String getmImageThree() {
		return imageThree;
	}

	public final void setmImageThree(String imageThree) {
		this.imageThree = imageThree;
	}

	public final String getmThemeType() {
		return themeType;
	}

	public final void setmThemeType(String themeType) {
		this.themeType = themeType;
	}
	
}
