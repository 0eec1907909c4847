package com.evrotia.go.mini.launcher.theme.bean;

/**
 * The desk theme's gradient; desk.xml gives it no values.
 */
public class ThemeGradientBean {

	public ThemeGradientBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
