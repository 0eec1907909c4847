package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.ValueAnimator;
import android.view.View;

import com.evrotia.go.mini.launcher.drag.DragLayer;

/**
 * An item flung into the trash: it flies on a curve from where it was (x1, y1), pulled towards
 * the point its speed aims at (x2, y2), to the trash icon (x3, y3), shrinking and fading as the
 * interpolator says. Positions are in drag layer coordinates.
 */
class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DeleteDropTarget target;
    final DragLayer dragLayer;
    final FlingInterpolator interpolator;
    final float x1;
    final float x2;
    final float x3;
    final float y1;
    final float y2;
    final float y3;

    FlingUpdateListener(DeleteDropTarget target, DragLayer dragLayer,
            FlingInterpolator interpolator, float x1, float x2, float x3, float y1, float y2,
            float y3) {
        this.target = target;
        this.dragLayer = dragLayer;
        this.interpolator = interpolator;
        this.x1 = x1;
        this.x2 = x2;
        this.x3 = x3;
        this.y1 = y1;
        this.y2 = y2;
        this.y3 = y3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = dragLayer.getAnimatedView();
        if (view == null) {
            return;
        }
        float t = (Float) animation.getAnimatedValue();
        float shrink = interpolator.getInterpolation(t);
        float u = 1f - t;
        // Quadratic curve through the three points.
        float x = u * u * x1 + 2 * u * t * x2 + t * t * x3;
        float y = u * u * y1 + 2 * u * t * y2 + t * t * y3;
        view.setTranslationX(x - view.getLeft());
        view.setTranslationY(y - view.getTop());
        view.setScaleX(1f - shrink);
        view.setScaleY(1f - shrink);
        view.setAlpha(0.5f + 0.5f * (1f - shrink));
    }
}
