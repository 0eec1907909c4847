/*
 * Moves a DragView toward a target offset while a ValueAnimator runs. On each frame it shifts the
 * view's layout params by the change in offset and asks the DragLayer to lay out again.
 */
package com.evrotia.go.mini.launcher.drag;

import android.animation.ValueAnimator;

/**
 * 处理拖动后的View的移动动画
 */
class DragViewMover implements ValueAnimator.AnimatorUpdateListener {

    final DragView dragView;
    final int targetX;
    final int targetY;

    DragViewMover(DragView view, int x, int y) {
        dragView = view;
        targetX = x;
        targetY = y;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // 计算x偏移
        int deltaX = (int) ((targetX * value) - dragView.offsetX);
        // 计算y偏移
        int deltaY = (int) ((value * targetY) - dragView.offsetY);

        // The deltas are the target times the animated value, minus the offset already applied,
        // truncated to int. The offset and the layout position therefore move together; e.g.
        // targetX 100, offsetX 30 and value 0.5 give deltaX 20, so offsetX becomes 50.
        dragView.offsetX += deltaX;
        dragView.offsetY += deltaY;

        if (dragView.getParent() == null) {
            // 拖动view的父容器为空，cancel动画
            animator.cancel();
        } else {
            // 设置新的坐标位置
            DragLayer.LayoutParams lp = dragView.layoutParams;
            lp.x = deltaX + lp.x;
            lp.y = deltaY + lp.y;

            // Moving lp alone does not reposition the view; the new x and y take effect only in
            // the layer's next layout pass.
            dragView.dragLayer.requestLayout();
        }
    }
}
