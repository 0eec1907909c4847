/*
 * Theme bean holding a list of drawable names, created on the first non-null add; null names are
 * ignored.
 */
package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.widget.gowidget.ThemeBean;

import java.util.ArrayList;

public class DrawResourceBean extends ThemeBean {
	private ArrayList drawableNames;
	
	public DrawResourceBean() {
		super();
		mBeanType = THEMEBEAN_TYPE_DRAWRESOURCE;
	}

	public ArrayList getDrawableNames() {
		return drawableNames;
	}

	/**
	 * Returns the same list as getDrawableNames, which is null until a name is added or a list is
	 * set.
	 */
	public ArrayList getDrawableList() {
		return drawableNames;
	}
	
	public void setDrawableNames(ArrayList obj) {
		drawableNames = obj;
	}

	public void addDrawableName(String name) {
		if (name != null) {
			if (drawableNames == null) {
				drawableNames = new ArrayList();
			}
			drawableNames.add(name);
		}
	}
}
