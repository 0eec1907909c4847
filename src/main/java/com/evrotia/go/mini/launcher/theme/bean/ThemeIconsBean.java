package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeBean;

/**
 * Icon collection for a desk theme.
 */
public class ThemeIconsBean extends ThemeBean {
	public ThemeListBean icons;

	public ThemeIconsBean(DeskThemeBean deskTheme) {
		super();
		desk = deskTheme;
		icons = new ThemeListBean(deskTheme);
	}

	/**
	 * Empties the list in place and keeps the same ThemeListBean.
	 */
	public void clearIcons() {
		icons.items.clear();
	}

	final DeskThemeBean desk;
};
