/*
 * Holds the desk theme's icon list; clearIcons empties it in place, which DeskThemeBean.reset
 * relies on.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeBean;

public class ThemeIconsBean extends ThemeBean {
	public ThemeListBean list;

	public ThemeIconsBean(DeskThemeBean deskTheme) {
		super();
		desk = deskTheme;
		list = new ThemeListBean(deskTheme);
	}

	public void clearIcons() {
		list.items.clear();
	}

	final DeskThemeBean desk;
};
