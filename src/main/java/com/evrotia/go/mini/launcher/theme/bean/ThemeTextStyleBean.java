/*
 * Text style with fixed default background and text colors, a size of 20, and no font name until
 * one is set.
 */
package com.evrotia.go.mini.launcher.theme.bean;

public class ThemeTextStyleBean {

	public String fontName;
	public int backgroundColor;
	public int textColor;
	public int textSize;

	public ThemeTextStyleBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
		backgroundColor = 0xFFFFFFFF;
		textColor = 0xFF000000;
		textSize = 20;
	}

	final DeskThemeBean desk;
};
