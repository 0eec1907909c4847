/*
 * Animates a preview item on a FolderIcon: each frame blends x and scale from their start values,
 * and alpha from 1, linearly toward the target values, then redraws the icon.
 */
package com.evrotia.go.mini.launcher.folder;

import android.animation.ValueAnimator;

class FolderIconScaleListener implements ValueAnimator.AnimatorUpdateListener {
	final FolderIcon icon;

	final float startX;

	final PreviewItemParams target;

	final float startScale;

	FolderIconScaleListener(FolderIcon icon, float startX, PreviewItemParams target, float startScale) {
		this.icon = icon;
		this.startX = startX;
		this.target = target;
		this.startScale = startScale;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must yield Float values, used as progress from 0 to 1; for example, startX
		// 10, target.x 30 and progress 0.5 give x = 20.
		float progress = ((Float) (animation.getAnimatedValue())).floatValue();
		// interpolate each value from its start towards the target
		icon.animParams.x = startX + (target.x - startX) * progress;
		icon.animParams.scale = startScale + (target.scale - startScale) * progress;
		// Alpha starts from a fixed 1.0, not from a stored start value.
		icon.animParams.alpha = 1.0f + (target.alpha - 1.0f) * progress;
		icon.invalidate();
	}
}
