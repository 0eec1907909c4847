package com.evrotia.go.mini.launcher.theme.bean;

/**
 * The light drawn on pressed icons (desk.xml Light).
 */
public class LightStyle {
	public int color;
	public String image;

	public LightStyle(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
