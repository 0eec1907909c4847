package com.evrotia.go.mini.launcher.theme.bean;

/**
 * Layout with a background and an overlay image (desk.xml ShowItemLayer).
 */
public class LayerStyle extends LayoutStyle {
	public ThemeBorderBean background;
	public ThemeBorderBean overlay;

	public LayerStyle(DeskThemeBean deskTheme) {
		super(deskTheme);
	}
};
