/*
 * Shadow style with normal and pressed widget beans, which stay null until set, and a fixed
 * default color.
 */
package com.evrotia.go.mini.launcher.theme.bean;

public class ThemeShadowBean {
	public ThemeWidgetBean normal;
	public ThemeWidgetBean pressed;
	public int color;

	public ThemeShadowBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
		color = 0xA5FF0000;
	}

	public void reset() {
	}

	final DeskThemeBean desk;
};
