/*
 * Orders AppInfo entries by title with the default-locale Collator and falls back to the component
 * name when titles compare equal, so buildSections gets a deterministic alphabetical list to cut
 * into sections.
 */
package com.evrotia.go.mini.launcher.hide.app;

import java.text.Collator;
import java.util.Comparator;

import com.evrotia.go.mini.launcher.data.AppInfo;

public class AppLabelComparator implements Comparator {
	final HideAppActivity activity;

	public AppLabelComparator(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {

		return compareAppInfos((AppInfo) o1, (AppInfo) o2);
	}

	public int compareAppInfos(AppInfo appa, AppInfo appb) {
		final Collator collator = Collator.getInstance();
		int result =  collator.compare(appa.title.toString(), appb.title
				.toString());
		if (result == 0)
		{
			return appa.componentName.compareTo(appb.componentName);
		}else
		{
			return result;
		}
	}

}
