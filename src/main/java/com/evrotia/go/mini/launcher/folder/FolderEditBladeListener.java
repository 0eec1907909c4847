package com.evrotia.go.mini.launcher.folder;

import android.widget.ListView;

import com.evrotia.go.mini.launcher.component.OnLetterChangedListener;

import java.util.ArrayList;

/**
 * A letter picked on the blade scrolls the list to that section's first row.
 */
public class FolderEditBladeListener implements OnLetterChangedListener {
	final FolderEditActivity activity;

	FolderEditBladeListener(FolderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(ArrayList letters, String letter, int section) {
		if (activity.bladeView != null) {
			selectSection(activity.listView, activity.sectionPositions, section);
		}
	}

	/**
	 * Shows the first row of the section, the index clamped to the sections there are. Blade index
	 * i is section index i.
	 */
	public static void selectSection(ListView listView, ArrayList sectionPositions, int section) {
		if (listView != null && sectionPositions != null && !sectionPositions.isEmpty()) {
			int index = Math.min(Math.max(section, 0), sectionPositions.size() - 1);
			listView.setSelection((Integer) sectionPositions.get(index));
		}
	}
}
