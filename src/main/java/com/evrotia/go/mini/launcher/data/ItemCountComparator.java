/*
 * Sorts AppInfo objects by count in descending order. For counts 7 and 3 it returns -1, so 7 comes
 * first; equal counts return 0.
 */
package com.evrotia.go.mini.launcher.data;

import java.util.Comparator;

/**
 * Specific comparator for AppInfo by count
 *
 */
final class ItemCountComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareByCount((AppInfo) object1, (AppInfo) object2);
	}

	public final int compareByCount(AppInfo left, AppInfo right) {
		int result;
		if (left.count < right.count) {
			result = 1;
		} else if (left.count > right.count) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}
}
