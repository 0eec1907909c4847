package com.evrotia.go.mini.launcher.data;

import java.util.Comparator;

/**
 * Specific comparator for FolderInfo by title
 *
 */
final class ItemNameComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareItems((FolderInfo) object1, (FolderInfo) object2);
	}

	/**
	 * A null item or a null title sorts first. Equal titles are ordered by id, larger id first, so
	 * two titled items never compare as 0.
	 */
	public final int compareItems(FolderInfo left, FolderInfo right) {
		int result = -1;
		if (left != null && left.title != null) {
			if (right != null && right.title != null) {
				result = LauncherModel.collator.compare(left.title.toString(), right.title.toString());
				if (result == 0) {
					if (left.id >= right.id) {
	                    result = -1;
	                } else {
	                    result = 1;
	                }
				}
			} else {
				result = 1;
			}

		} else if (right == null || right.title == null) {
			// Neither is titled: a null item first, then larger id first as for equal titles, so
			// two folders never compare as 0.
			if (left == null || right == null) {
				result = left == right ? 0 : (left == null ? -1 : 1);
			} else {
				result = Long.compare(right.id, left.id);
			}
		}
		return result;
	}

}
