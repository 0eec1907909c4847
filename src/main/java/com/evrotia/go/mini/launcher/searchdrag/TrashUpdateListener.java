package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.evrotia.go.mini.launcher.drag.DragLayer;

/**
 * Hover over the delete target: the item drifts on along the finger's speed, slowed by the
 * friction on every frame, and fades towards half. offset holds the drift so far.
 */
class TrashUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragLayer dragLayer;
    final PointF velocity;
    final Rect offset;
    final float friction;
    private long prevTime;
    private final DecelerateInterpolator alphaInterpolator = new DecelerateInterpolator(0.75f);

    TrashUpdateListener(DragLayer dragLayer, PointF velocity, Rect offset, long startTime,
            float friction) {
        this.dragLayer = dragLayer;
        this.velocity = new PointF(velocity.x, velocity.y);
        this.offset = offset;
        this.prevTime = startTime;
        // Per frame the speed keeps 1 - density * friction of itself: 0.93 at density 2.
        this.friction = 1f - dragLayer.getResources().getDisplayMetrics().density * friction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = dragLayer.getAnimatedView();
        if (view == null) {
            return;
        }
        float t = (Float) animation.getAnimatedValue();
        long now = AnimationUtils.currentAnimationTimeMillis();
        offset.offset((int) (velocity.x * (now - prevTime) / 1000f),
                (int) (velocity.y * (now - prevTime) / 1000f));
        view.setTranslationX(offset.left);
        view.setTranslationY(offset.top);
        view.setAlpha(1f - 0.5f * alphaInterpolator.getInterpolation(t));
        velocity.x *= friction;
        velocity.y *= friction;
        prevTime = now;
    }
}
