package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.util.DimensUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid layout for the desk: icon size, grid size, dock, indicators and item lists.
 */
public class ThemeLayoutBean extends ThemeComponentBean {
	public int iconWidth;
	public int iconHeight;
	public int columnCount;
	public int rowCount;
	public ThemeDockBean dock;
	public List shortcuts;
	public List folders;
	public List widgets;
	public DockItem topIndicator;
	public DockItem bottomIndicator;
	public List extras;
	public NotifyStyle switcher;

	public ThemeLayoutBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
		// Defaults are 64 dip icons in 5 columns. rowCount stays 0.
		iconWidth = DimensUtils.dipToPx(64.0f);
		iconHeight = DimensUtils.dipToPx(64.0f);
		columnCount = 5;
		dock = new ThemeDockBean(deskTheme);
		shortcuts = new ArrayList();
		folders = new ArrayList();
		widgets = new ArrayList();
		topIndicator = new DockItem(deskTheme);
		bottomIndicator = new DockItem(deskTheme);
		extras = new ArrayList();
		switcher = new NotifyStyle(deskTheme);
	}

	/**
	 * Does nothing, so DeskThemeBean.reset does not restore these defaults.
	 */
	public void reset() {
	}

	/**
	 * The argument is in dip and is stored after conversion to pixels.
	 */
	public void setIconWidth(int width) {
		iconWidth = width;
		iconWidth = DimensUtils.dipToPx(iconWidth);
	}

	public void setIconHeight(int height) {
		iconHeight = height;
		iconHeight = DimensUtils.dipToPx(iconHeight);
	}

	final DeskThemeBean desk;
};
