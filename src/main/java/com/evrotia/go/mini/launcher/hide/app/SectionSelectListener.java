package com.evrotia.go.mini.launcher.hide.app;

import com.evrotia.go.mini.launcher.component.OnLetterChangedListener;

import java.util.ArrayList;

class SectionSelectListener implements OnLetterChangedListener {
	final HideAppActivity activity;

	SectionSelectListener(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(ArrayList letters, String text, int position) {

		ArrayList sections = activity.sectionPositions;
		if (sections != null) {
			if (activity.listView != null && activity.bladeView != null) {
				int count = sections.size();
				 position = Math.max(position, 0);
				 position = Math.min(position, count - 1);
				activity.listView.setSelection((Integer) sections.get(position));
			}

		}
	}

}
