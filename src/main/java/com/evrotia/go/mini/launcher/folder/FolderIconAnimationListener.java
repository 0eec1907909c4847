/*
 * Sets FolderIcon.animating to true from the start of an animation until its end, so the icon can
 * tell whether an animation is running.
 */
package com.evrotia.go.mini.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FolderIconAnimationListener extends AnimatorListenerAdapter {
	final FolderIcon icon;

	FolderIconAnimationListener(FolderIcon icon) {
		this.icon = icon;
	}

	public void onAnimationStart(Animator animation) {
		icon.animating = true;
	}

	public void onAnimationEnd(Animator animation) {
		icon.animating = false;
	}
}
