package com.evrotia.go.mini.launcher.shortcut;

import java.util.ArrayList;

import com.evrotia.go.mini.launcher.component.OnLetterChangedListener;

class BladeSelectListener implements OnLetterChangedListener {
	final AddAppsActivity activity;

	BladeSelectListener(AddAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(ArrayList letters, String letter, int section) {
		if (activity.sectionPositions!=null && activity.listView!=null && activity.bladeView!=null) {
			int sectionSize = activity.sectionPositions.size();
			int rightIndex = Math.max(section, 0);
			int leftIndex = Math.min(rightIndex, sectionSize-1);
			activity.listView.setSelection((Integer)activity.sectionPositions.get(leftIndex));
		}
	}
}
