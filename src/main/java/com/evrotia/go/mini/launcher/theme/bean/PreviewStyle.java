package com.evrotia.go.mini.launcher.theme.bean;

/**
 * The screen preview (desk.xml Preview and PreviewStyles): the cards of each screen state and
 * the home, not-home, closed and other images.
 */
public class PreviewStyle {
	public String source;
	public int lineItemCount;
	public ThemeLayerBean currentScreen;
	public ThemeLayerBean normalScreen;
	public ThemeLayerBean addScreen;
	public ThemeLayerBean focusScreen;
	public ThemeLayerBean focusAddScreen;
	public ThemeLayerBean deleteScreen;
	public ThemeBorderBean home;
	public ThemeBorderBean notHome;
	public ThemeBorderBean closed;
	public ThemeBorderBean other;

	public PreviewStyle(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	/**
	 * Back to no source, no line count and no cards or images.
	 */
	public void reset() {
		source = null;
		lineItemCount = 0;
		currentScreen = normalScreen = addScreen = focusScreen = focusAddScreen = deleteScreen = null;
		home = notHome = closed = other = null;
	}

	final DeskThemeBean desk;
};
