package com.evrotia.go.mini.launcher.theme.bean;

/**
 * A dock item the theme adds (desk.xml ThemeDockItem). Its Intent attribute is read first; a
 * missing GestureIntent read after it keeps that intent.
 */
public class ThemeDockItem extends DockItem {

	public ThemeDockItem(DeskThemeBean deskTheme) {
		super(deskTheme);
	}

	@Override
	public void setGestureIntent(String intent) {
		if (intent != null) {
			super.setGestureIntent(intent);
		}
	}
};
