/*
 * Layer style with text and a visibility flag, which starts false.
 */
package com.evrotia.go.mini.launcher.theme.bean;

public class ThemeWidgetBean extends LayerStyle {
	public String text;
	public boolean visible;

	public ThemeWidgetBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
