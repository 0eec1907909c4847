/*
 * Orders apps by title using the default-locale Collator and breaks ties by component name, so
 * apps with equal titles keep a fixed order. The stored activity reference is not used when
 * comparing.
 */
package com.evrotia.go.mini.launcher.shortcut;

import java.text.Collator;
import java.util.Comparator;

import com.evrotia.go.mini.launcher.data.AppInfo;

public class ItemComparator implements Comparator {
	final AddAppsActivity activity;

	public ItemComparator(AddAppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return this.compareItems((AppInfo) o1, (AppInfo) o2);
	}

	public int compareItems(AppInfo m1, AppInfo m2) {
		int c = Collator.getInstance().compare(m1.title.toString(),
				m2.title.toString());
		if (c == 0) {
			c = m1.componentName.compareTo(m2.componentName);
		}
		return c;
	}
}
