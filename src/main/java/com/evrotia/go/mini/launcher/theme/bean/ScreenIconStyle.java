package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.ShowlightMode;

/**
 * Desktop icon cells: light mode, cell sizes per orientation and the icon and text backgrounds
 * (desk.xml ScreenIconStyle).
 */
public class ScreenIconStyle extends LayoutStyle {
	public ShowlightMode lightMode = ShowlightMode.None;
	public int cellWidthPort;
	public int cellWidthLand;
	public int cellHeightPort;
	public int cellHeightLand;
	public ThemeBorderBean iconBackground;
	public ThemeBorderBean textBackground;

	public ScreenIconStyle(DeskThemeBean deskTheme) {
		super(deskTheme);
	}
};
