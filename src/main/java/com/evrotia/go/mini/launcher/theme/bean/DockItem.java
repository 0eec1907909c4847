package com.evrotia.go.mini.launcher.theme.bean;

/**
 * A dock item of the theme (desk.xml SymtemDockItem, NoApplicationIcon, NullIcon): the gesture
 * intent it runs, its index and its image.
 */
public class DockItem {
	public String gestureIntent;
	public int index;
	public ThemeBorderBean wallpaper;

	public DockItem(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	public void setGestureIntent(String intent) {
		gestureIntent = intent;
	}

	final DeskThemeBean desk;
};
