/*
 * Base theme bean with a name and a fixed back-reference to the desk theme that owns it.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeBean;

public class ThemeComponentBean extends ThemeBean {
	public String name;

	public ThemeComponentBean(DeskThemeBean deskTheme) {
		super();
		this.deskTheme = deskTheme;
	}

	final DeskThemeBean deskTheme;
};
