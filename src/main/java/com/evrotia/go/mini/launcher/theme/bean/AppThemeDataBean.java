/*
 * Theme bean for app data that holds an opacity, preview, shape and icon lists, and a concurrent
 * cache map. The constructor marks the bean type, starts opacity at DEFAULT_OPACITY and creates
 * the empty lists, so none of the getters returns null.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeBean;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class AppThemeDataBean extends ThemeBean {

	/**
	 * Not final, so changing it affects every bean constructed afterwards.
	 */
	public static float DEFAULT_OPACITY = 0.7f;

	private ConcurrentHashMap cache = new ConcurrentHashMap();
	private float opacity;
	private ArrayList previews;
	private ArrayList shapes;
	private ArrayList icons;

	public AppThemeDataBean(String name) {
		super(name);
		mBeanType = THEMEBEAN_TYPE_APPDATA;
		opacity = DEFAULT_OPACITY;
		previews = new ArrayList();
		shapes = new ArrayList();
		icons = new ArrayList();
	}

	public ConcurrentHashMap getCache() {
		return cache;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
	
	public ArrayList getPreviews() {
		return previews;
	}

	public ArrayList getShapes() {
		return shapes;
	}

	public ArrayList getIcons() {
		return icons;
	}
}
