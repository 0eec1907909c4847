/*
 * Notification style with its own border beans for icon, text and badge, and a launcher package
 * name that defaults to a fixed value.
 */
package com.evrotia.go.mini.launcher.theme.bean;

public class ThemeNotifyBean extends ScreenIconStyle {

	public String launcherPackage;
	public ThemeBorderBean iconStyle;
	public ThemeBorderBean textStyle;
	public ThemeBorderBean badgeStyle;

	public ThemeNotifyBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
		iconStyle = new ThemeBorderBean(deskTheme);
		textStyle = new ThemeBorderBean(deskTheme);
		badgeStyle = new ThemeBorderBean(deskTheme);
		launcherPackage = "com.gau.go.launcherex";
	}

	final DeskThemeBean desk;
};
