/*
 * Dock settings that default to three columns, no fill, visible and the name dock; the owning desk
 * is kept as a back-reference.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Fill;

public class ThemeDockBean {

	public int dockColumns;
	public Fill dockFill;
	public boolean dockVisible;
	public String dockName;

	public ThemeDockBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
		dockColumns = 3;
		dockFill = Fill.None;
		dockVisible = true;
		dockName = "dock";
	}

	final DeskThemeBean desk;
};
