/*
 * Holds the settings screens' colors and images as plain public fields that stay 0 or null until
 * they are set; the constructor only records the owning DeskThemeBean.
 */
package com.evrotia.go.mini.launcher.theme.bean;

/**
 * The settings screens' look (desk.xml Preference: Appearance, Item, Category).
 */
public class PreferenceStyle {
	public int style;
	public int titleColor;
	public int itemTitleColor;
	public int itemSummaryColor;
	public int categoryTitleColor;
	public ThemeBorderBean background;
	public ThemeBorderBean separateLine;
	public ThemeBorderBean scroll;
	public ThemeBorderBean itemWallpaper;
	public ThemeBorderBean categoryWallpaper;

	public PreferenceStyle(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
