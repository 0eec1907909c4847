package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Halign;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Valign;
import com.evrotia.go.mini.launcher.util.DimensUtils;

/**
 * Size, alignment and margins of a desk element (desk.xml Width, Height, Valign, Halign,
 * Margins).
 */
public class LayoutStyle {
	public int width;
	public int height;
	public Valign valign = Valign.None;
	public Halign halign = Halign.None;
	public ThemeDecorationBean margins;

	public LayoutStyle(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	/**
	 * The argument is in dip and is stored in pixels.
	 */
	public void setWidth(int width) {
		this.width = DimensUtils.dpToPx(width);
	}

	public void setHeight(int height) {
		this.height = DimensUtils.dpToPx(height);
	}

	final DeskThemeBean desk;
};
