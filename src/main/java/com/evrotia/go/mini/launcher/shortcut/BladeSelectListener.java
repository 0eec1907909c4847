/*
 * Forwards a tap on the letter index to the list by passing the chosen section index and the
 * activity's sectionPositions to FolderEditBladeListener.selectSection. This works because
 * initViews builds the letters from sectionTitles, so the letters and sectionPositions share
 * indexes.
 */
package com.evrotia.go.mini.launcher.shortcut;

import java.util.ArrayList;

import com.evrotia.go.mini.launcher.component.OnLetterChangedListener;
import com.evrotia.go.mini.launcher.folder.FolderEditBladeListener;

class BladeSelectListener implements OnLetterChangedListener {
	final AddAppsActivity activity;

	BladeSelectListener(AddAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(ArrayList letters, String letter, int section) {
		if (activity.bladeView!=null) {
			FolderEditBladeListener.selectSection(activity.listView, activity.sectionPositions, section);
		}
	}
}
