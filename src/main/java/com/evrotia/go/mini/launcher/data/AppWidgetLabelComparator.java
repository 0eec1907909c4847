/*
 * Orders AppWidgetProviderInfo objects by comparing their labels as strings with the collator
 * shared in LauncherModel.
 */
package com.evrotia.go.mini.launcher.data;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

/**
 * Specific comparator for AppWidgetProviderInfo by label
 *
 */
final class AppWidgetLabelComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		// Each raw argument is cast, so anything other than an AppWidgetProviderInfo throws
		// ClassCastException.
		return compareLabels((AppWidgetProviderInfo) object1, (AppWidgetProviderInfo) object2);
	}

	public final int compareLabels(AppWidgetProviderInfo left, AppWidgetProviderInfo right) {
		return LauncherModel.collator.compare(left.label.toString(), right.label.toString());
	}
}
