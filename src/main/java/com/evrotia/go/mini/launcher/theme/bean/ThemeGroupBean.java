/*
 * Layout style holding a name and separate border beans for the normal and pressed layers, both
 * created empty for the owning desk.
 */
package com.evrotia.go.mini.launcher.theme.bean;

public class ThemeGroupBean extends LayoutStyle {

	public String name;
	public ThemeBorderBean normalLayer;
	public ThemeBorderBean pressedLayer;

	public ThemeGroupBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
		normalLayer = new ThemeBorderBean(deskTheme);
		pressedLayer = new ThemeBorderBean(deskTheme);
	}

	final DeskThemeBean desk;
};
