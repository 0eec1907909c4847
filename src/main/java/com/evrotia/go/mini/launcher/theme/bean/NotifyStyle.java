package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Valign;

/**
 * Placement and background of the notification counters (desk.xml NotifyStyle).
 */
public class NotifyStyle {
	public Valign valign = Valign.None;
	public Valign textValign = Valign.None;
	public ThemeDecorationBean margins;
	public ThemeBorderBean wallpaper;

	public NotifyStyle(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
