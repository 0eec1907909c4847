/*
 * Sorts GoWidgetInfo, AppWidgetProviderInfo and ResolveInfo objects together by label with
 * LauncherModel.collator. It keeps a private cache keyed by each object, so a label is read once
 * per comparator.
 */
package com.evrotia.go.mini.launcher.data;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

import java.util.Comparator;
import java.util.HashMap;

public class LabelComparator implements Comparator {
	private PackageManager packageManager;

	private HashMap labelCache;

	public LabelComparator(PackageManager packageManager) {
		this.packageManager = packageManager;
		labelCache = new HashMap();
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object arg0, Object arg1) {
		String ca = null;
		// A cached null label is found by containsKey and returned again rather than reloaded.
		if (labelCache.containsKey(arg0)) {
			ca = (String) labelCache.get(arg0);
		} else {
			if (arg0 instanceof GoWidgetInfo) {
				ca = ((GoWidgetInfo) arg0).label;
			} else if (arg0 instanceof AppWidgetProviderInfo) {
				ca = ((AppWidgetProviderInfo) arg0).label;
			} else {
				// Any type other than the two widget classes is cast to ResolveInfo, so other
				// objects throw ClassCastException.
				ca = ((ResolveInfo) arg0).loadLabel(packageManager).toString();
			}
			labelCache.put(arg0, ca);
		}

		String cb = null;
		if (labelCache.containsKey(arg1)) {
			cb = (String) labelCache.get(arg1);
		} else {
			if (arg1 instanceof GoWidgetInfo) {
				cb = ((GoWidgetInfo) arg1).label;
			} else if (arg1 instanceof AppWidgetProviderInfo) {
				cb = ((AppWidgetProviderInfo) arg1).label;
			} else {
				cb = ((ResolveInfo) arg1).loadLabel(packageManager).toString();
			}
			labelCache.put(arg1, cb);
		}

		// Null labels compare as the empty string. For example, a null label against "Clock"
		// compares "" with "Clock", which the collator places first.
		return LauncherModel.collator.compare(ca == null ? "" : ca, cb == null ? "" : cb);
	}
}
