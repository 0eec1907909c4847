/*
 * Orders ResolveInfo entries by their displayed label with LauncherModel.collator. Labels are read
 * through a cache that the caller supplies and that is keyed by ComponentName, so each label is
 * loaded from PackageManager at most once per component and the cache can be reused across sorts.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.HashMap;

public class AppLabelComparator implements Comparator {

	private PackageManager packageManager;

	private HashMap labelCache;

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		// Any argument that is not a ResolveInfo throws ClassCastException here.
		return compareLabels((ResolveInfo) arg0, (ResolveInfo) arg1);
	}

	AppLabelComparator(PackageManager packageManager, HashMap labelCache) {
		this.packageManager = packageManager;
		this.labelCache = labelCache;
	}

	public final int compareLabels(ResolveInfo a, ResolveInfo b) {
		ComponentName componentA = LauncherModel.componentOf(a);
		ComponentName componentB = LauncherModel.componentOf(b);

		CharSequence ca = null;
		// Loaded labels are stored as String, so a later sort that shares this cache skips
		// loadLabel.
		if (labelCache.containsKey(componentA)) {
			ca = (CharSequence) labelCache.get(componentA);
		} else {
			ca = a.loadLabel(packageManager).toString();

			labelCache.put(componentA, ca);
		}
		CharSequence cb = null;
		if (labelCache.containsKey(componentB)) {
			cb = (CharSequence) labelCache.get(componentB);
		} else {
			cb = b.loadLabel(packageManager).toString();

			labelCache.put(componentB, cb);
		}
		// A value that other code placed in the shared cache may be a non-String CharSequence;
		// converting it keeps the collator input a String.
		if (ca != null && !(ca instanceof String)) {
			ca = ca.toString();
		}
		if (cb != null && !(cb instanceof String)) {
			cb = cb.toString();
		}

		return LauncherModel.collator.compare(ca, cb);
	}
}
