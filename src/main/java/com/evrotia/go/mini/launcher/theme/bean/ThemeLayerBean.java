/*
 * Named layer wrapping a ThemeGroupBean created for the same desk.
 */
package com.evrotia.go.mini.launcher.theme.bean;

public class ThemeLayerBean {

	public String name;
	public ThemeGroupBean layer;

	public ThemeLayerBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
		layer = new ThemeGroupBean(deskTheme);
	}

	final DeskThemeBean desk;
};
