/*
 * When a blade entry is picked, scrolls the list to that section through the activity's
 * sectionPositions. The blade index is passed through unchanged, which works because initViews
 * builds one blade letter per section title.
 */
package com.evrotia.go.mini.launcher.hide.app;

import com.evrotia.go.mini.launcher.component.OnLetterChangedListener;
import com.evrotia.go.mini.launcher.folder.FolderEditBladeListener;

import java.util.ArrayList;

class SectionSelectListener implements OnLetterChangedListener {
	final HideAppActivity activity;

	SectionSelectListener(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(ArrayList letters, String text, int position) {
		if (activity.bladeView != null) {
			FolderEditBladeListener.selectSection(activity.listView, activity.sectionPositions, position);
		}
	}

}
