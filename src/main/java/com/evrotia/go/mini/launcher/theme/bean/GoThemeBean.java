/*
 * Theme info with two flags, native and recommended, both false by default. ThemeXmlHandler sets
 * the recommended flag. ThemeItemClickListener sends recommended themes to the market and all
 * others to the details screen.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import java.io.Serializable;

public class GoThemeBean extends ThemeInfoBean implements Serializable {

	private boolean nativeTheme = false;
	
	private boolean recmdTheme = false;

	public GoThemeBean() {
	}

	/**
	 * Copies the package, name, info and preview names; both flags stay false.
	 */
	public GoThemeBean(ThemeInfoBean bean) {
		setPackageName(bean.getPackageName());
		setThemeName(bean.getThemeName());
		setThemeInfo(bean.getThemeInfo());
		for (String obj : bean.getPreViewDrawableNames()) {
			addDrawableName(obj);
		}
	}

	public boolean isNativeTheme() {
		return nativeTheme;
	}

	public void setNativeTheme(boolean nativeTheme) {
		this.nativeTheme = nativeTheme;
	}

	public boolean isRecmdTheme() {
		return recmdTheme;
	}

	public void setRecmdTheme(boolean recmdTheme) {
		this.recmdTheme = recmdTheme;
	}
}
