/*
 * Sorts AppInfo objects by title with LauncherModel's collator, breaking ties with their order
 * field. A null or untitled item sorts before a titled one.
 */
package com.evrotia.go.mini.launcher.data;

import java.util.Comparator;

/**
 * Specific comparator for AppInfo by title
 *
 */
final class ItemTitleComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareByTitle((AppInfo) object1, (AppInfo) object2);
	}

	public final int compareByTitle(AppInfo left, AppInfo right) {
		// This default is used when left is missing or untitled: -1 if only right has a title, 0
		// if neither does.
		int result = (right != null && right.title != null) ? -1 : 0;
		if (left != null && left.title != null) {
			if (right != null && right.title != null) {
				result = LauncherModel.collator.compare(left.title.toString(), right.title.toString());
				if (result == 0) {
					result = left.order.compareTo(right.order);
				}
			} else {
				result = 1;
			}
		}
		return result;
	}

}
