/*
 * Root of a desktop theme's object tree. The named constructor creates the border, icons,
 * background, indicator, frame, layout, gradient and map beans, gives each this desk as a
 * back-reference, then calls reset. The create methods build further component beans bound to the
 * same desk without storing them. Their names do not always match the type they return, so pick
 * them by return type.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeBean;

public class DeskThemeBean extends ThemeBean {
	public enum ShowlightMode {
		None, AndroidSytem, Light
	}

	public enum IndicatorShowMode {
		None, Point, Line
	}

	public enum NotifyTypes {
		None, SMS, CALL, GMAIL
	}

	public enum Valign {
		None, Top, Mid, Botton
	}

	public enum Halign {
		None, Left, Center, Right
	}

	public enum Fill {
		None, Center, Tensile, Tile, Nine
	}

	public enum BorderLine {
		None, Solid, Dotted
	}

	public float scale;
	public ThemeBorderBean border;
	public ThemeIconsBean icons;
	public ThemeBackgroundBean background;
	public ThemeIndicatorBean indicator;
	public PreviewStyle frame;
	public ThemeLayoutBean layout;
	public ThemeMapBean map;
	public ThemeGradientBean gradient;
	public boolean enabled;
	public PreferenceStyle title;

	/**
	 * Leaves the bean type unset and every component field null, so reset must not be called on a
	 * bean built this way.
	 */
	public DeskThemeBean() {
	}

	public DeskThemeBean(String name) {
		super(name);
		mBeanType = THEMEBEAN_TYPE_DESK;
		border = new ThemeBorderBean(this);
		icons = new ThemeIconsBean(this);
		background = new ThemeBackgroundBean(this);
		indicator = new ThemeIndicatorBean(this);
		frame = new PreviewStyle(this);
		layout = new ThemeLayoutBean(this);
		gradient = new ThemeGradientBean(this);
		map = new ThemeMapBean(this);
		// reset runs only after all components exist, since it reaches into border, background,
		// icons, indicator, frame and layout.
		reset();
	}

	/**
	 * Sets the border image path to empty, clears the icon list, and resets the background,
	 * indicator, frame and layout. Gradient, map, scale, enabled and title are left as they are.
	 */
	public void reset() {
		border.imagePath = "";
		background.reset();
		icons.clearIcons();
		indicator.reset();
		frame.reset();
		layout.reset();
	}

	public ThemeBorderBean createBorder() {
		return new ThemeBorderBean(this);
	}

	public ThemeShadowBean createShadow() {
		return new ThemeShadowBean(this);
	}

	public ThemeWidgetBean createWidget() {
		return new ThemeWidgetBean(this);
	}

	public LightStyle createOutline() {
		return new LightStyle(this);
	}

	public ThemeTextStyleBean createText() {
		return new ThemeTextStyleBean(this);
	}

	public ScreenIconStyle createNotifyBase() {
		return new ScreenIconStyle(this);
	}

	public ThemeNotifyBean createNotify() {
		return new ThemeNotifyBean(this);
	}

	public IndicatorItem createIndicator() {
		return new IndicatorItem(this);
	}

	public ThemeGroupBean createGroup() {
		return new ThemeGroupBean(this);
	}

	public ThemeLayerBean createLayer() {
		return new ThemeLayerBean(this);
	}

	public NotifyStyle createSwitcher() {
		return new NotifyStyle(this);
	}

	public DockItem createScroll() {
		return new DockItem(this);
	}

	public ThemeDockItem createPage() {
		return new ThemeDockItem(this);
	}

	public NotifyItem createGesture() {
		return new NotifyItem(this);
	}

	public ThemeDockBean createDockSetting() {
		return new ThemeDockBean(this);
	}

	public LayoutStyle createBaseComponent() {
		return new LayoutStyle(this);
	}

	public LayerStyle createItem() {
		return new LayerStyle(this);
	}

	public ThemeListBean createList() {
		return new ThemeListBean(this);
	}

	public PreferenceStyle createTitle() {
		return new PreferenceStyle(this);
	}

	public ThemeDecorationBean createNamed(String name) {
		return new ThemeDecorationBean(this, name);
	}

}
