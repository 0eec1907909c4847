package com.evrotia.go.mini.launcher.theme.bean;

/**
 * The screens (desk.xml Screen and its styles): icon cells, folders, light, font and trash.
 */
public class ThemeBackgroundBean {
	public String source;
	public ScreenIconStyle screenIcon;
	public ThemeNotifyBean folder;
	public LightStyle light;
	public ThemeTextStyleBean font;
	public ThemeShadowBean trash;

	public ThemeBackgroundBean(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	/**
	 * Back to no source and no styles.
	 */
	public void reset() {
		source = null;
		screenIcon = null;
		folder = null;
		light = null;
		font = null;
		trash = null;
	}

	final DeskThemeBean desk;
};
