/*
 * Layout settings for a desk theme: icon size, items per line, dock settings, and lists of notify,
 * dock and theme dock items, all created empty. Icon sizes are stored after conversion by
 * DimensUtils.dpToPx, and both start from 64.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.util.DimensUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeLayoutBean extends ThemeComponentBean {
	public String source;
	public int dockColor;
	public int iconWidth;
	public int iconHeight;
	public int lineItemCount;
	public int rowCount;
	public ThemeDockBean dockSetting;
	public List notifyItems;
	public List dockIcons;
	public List symtemDockItems;
	public DockItem noApplicationIcon;
	public DockItem nullIcon;
	public List themeDockItems;
	public NotifyStyle notifyStyle;

	public ThemeLayoutBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
		iconWidth = DimensUtils.dpToPx(64.0f);
		iconHeight = DimensUtils.dpToPx(64.0f);
		lineItemCount = 5;
		dockSetting = new ThemeDockBean(deskTheme);
		notifyItems = new ArrayList();
		dockIcons = new ArrayList();
		symtemDockItems = new ArrayList();
		noApplicationIcon = new DockItem(deskTheme);
		nullIcon = new DockItem(deskTheme);
		themeDockItems = new ArrayList();
		notifyStyle = new NotifyStyle(deskTheme);
	}

	public void reset() {
	}

	/**
	 * The argument goes through the same dpToPx conversion as the defaults, so callers pass the
	 * unconverted value, not one already converted. setHeight does the same.
	 */
	public void setWidth(int width) {
		iconWidth = width;
		iconWidth = DimensUtils.dpToPx(iconWidth);
	}

	public void setHeight(int height) {
		iconHeight = height;
		iconHeight = DimensUtils.dpToPx(iconHeight);
	}

	final DeskThemeBean desk;
};
