/*
 * Declares start and end animation callbacks that receive the Launcher, the Animator and a boolean
 * overview flag.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;

interface LauncherAnimationCallback {
	public void onAnimationStart(Launcher launcher, Animator animation, boolean overview);

	public void onAnimationEnd(Launcher launcher, Animator animation, boolean overview);
}
