/*
 * Border style data for a desk theme: size, alpha, line kind, fill, and left, top and right
 * decorations. The constructor zeroes the numbers, sets line and fill to None, and gives each
 * decoration its own bean. imagePath and label stay null until DeskThemeBean.reset sets the desk
 * border's path to empty.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.BorderLine;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Fill;

public class ThemeBorderBean {

	public String imagePath;
	public String label;
	public int width;
	public int height;
	public int alpha;
	public BorderLine borderLine;
	public ThemeDecorationBean leftDecor;
	public Fill fill;
	public ThemeDecorationBean topDecor;
	public ThemeDecorationBean rightDecor;

	public ThemeBorderBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
		width = 0;
		height = 0;
		alpha = 0;
		borderLine = BorderLine.None;
		leftDecor = new ThemeDecorationBean(deskTheme);
		fill = Fill.None;
		topDecor = new ThemeDecorationBean(deskTheme);
		rightDecor = new ThemeDecorationBean(deskTheme);
	}

	final DeskThemeBean desk;
};
