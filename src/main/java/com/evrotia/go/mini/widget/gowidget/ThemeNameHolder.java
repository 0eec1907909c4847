/*
 * Pairs a theme bean with a list of names collected through addName.
 */
package com.evrotia.go.mini.widget.gowidget;

import java.util.ArrayList;

public class ThemeNameHolder {
	final ThemeInfoBean info;
	private ArrayList namesDrawables;
	
	public ThemeNameHolder (ThemeInfoBean inInfo) {
		info = inInfo;
		namesDrawables = null;
		namesDrawables = new ArrayList();
	}
	
	public void addName (String name) {
		// Null names are ignored, and the list is recreated if it is missing.
		if (name != null) {
			
			if (namesDrawables == null) {
				namesDrawables = new ArrayList();
			}
			
			namesDrawables.add(name);
		}
	}
}
