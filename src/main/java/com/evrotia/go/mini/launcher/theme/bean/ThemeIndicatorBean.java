package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.IndicatorShowMode;

/**
 * Page indicator settings: 5 items shown with no style by default.
 */
public class ThemeIndicatorBean extends ThemeComponentBean {

	public IndicatorShowMode showMode;
	public int count;
	/**
	 * Both styles are null until set.
	 */
	public IndicatorItem pointStyle;
	public IndicatorItem lineStyle;

	public ThemeIndicatorBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
		count = 5;
		showMode = IndicatorShowMode.None;
	}

	/**
	 * Does nothing, so the count and mode remain as set.
	 */
	public void reset() {
	}

	final DeskThemeBean desk;
};
