/*
 * Indicator settings with show mode None and a screen count of 5 by default. Dots and slide start
 * null, and reset changes nothing.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.IndicatorShowMode;

public class ThemeIndicatorBean extends ThemeComponentBean {

	public String source;
	public IndicatorShowMode showMode;
	public int whenScreenCount;
	public IndicatorItem dots;
	public IndicatorItem slide;

	public ThemeIndicatorBean(DeskThemeBean deskTheme) {
		super(deskTheme);
		desk = deskTheme;
		whenScreenCount = 5;
		showMode = IndicatorShowMode.None;
	}

	public void reset() {
	}

	final DeskThemeBean desk;
};
