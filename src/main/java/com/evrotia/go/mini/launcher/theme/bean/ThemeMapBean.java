/*
 * Component bean holding a HashMap, empty on creation, for the owning desk theme.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import java.util.HashMap;

public class ThemeMapBean extends ThemeComponentBean {

	public HashMap map = new HashMap();

	public ThemeMapBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
