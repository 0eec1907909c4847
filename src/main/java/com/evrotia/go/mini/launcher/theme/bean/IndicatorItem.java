package com.evrotia.go.mini.launcher.theme.bean;

/**
 * One page indicator style (desk.xml IndicatorItem Dots or Slide) with its normal and selected
 * images.
 */
public class IndicatorItem extends LayoutStyle {
	public ThemeBorderBean normal;
	public ThemeBorderBean selected;

	public IndicatorItem(DeskThemeBean deskTheme) {
		super(deskTheme);
	}
};
