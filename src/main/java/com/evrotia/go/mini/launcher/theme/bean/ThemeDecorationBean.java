package com.evrotia.go.mini.launcher.theme.bean;

/**
 * Margins as desk.xml writes them (the Margins, PortMargins and LandMargins text), or null.
 */
public class ThemeDecorationBean {
	public String name;

	public ThemeDecorationBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	public ThemeDecorationBean(DeskThemeBean deskTheme, String name) {
		this(deskTheme);
		this.name = name;
	}

	final DeskThemeBean desk;
};
