/*
 * Orders AppInfo entries by title with the default locale's Collator, and falls back to sortKey
 * when two titles compare equal.
 */
package com.evrotia.go.mini.launcher.folder;

import com.evrotia.go.mini.launcher.data.AppInfo;

import java.text.Collator;
import java.util.Comparator;

public class FolderEditComparator implements Comparator {
	final FolderEditActivity activity;

	public FolderEditComparator(FolderEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both elements must be AppInfo, or the cast throws ClassCastException.
	 */
	public int compare(Object arg0, Object arg1) {
		return compareItems((AppInfo) arg0, (AppInfo) arg1);
	}

	public int compareItems(AppInfo arg0, AppInfo arg1) {
		Collator coll = Collator.getInstance();
		int result = coll.compare(arg0.title.toString(), arg1.title.toString());
		// Two apps with the same title are ordered by sortKey.
		if(result == 0){
			return arg0.sortKey.compareTo(arg1.sortKey);
		}else{
			return result;
		}
	}
}
