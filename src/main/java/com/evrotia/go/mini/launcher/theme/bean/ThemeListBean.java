/*
 * Mutable item list for a desk theme, created empty; ThemeIconsBean clears it in place.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import java.util.ArrayList;
import java.util.List;

public class ThemeListBean {

	public List items;

	public ThemeListBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
		items = new ArrayList();
	}

	final DeskThemeBean desk;
};
