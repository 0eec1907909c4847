/*
 * Switches the drawer's content type with a crossfade. It snapshots the paged view into a bitmap
 * and shows that snapshot in the host's animation buffer over a now-transparent paged view. It
 * then applies the new content type and fades the buffer out while fading the paged view in, over
 * the given duration. CrossfadeEndListener hides and clears the buffer afterwards.
 */
package com.evrotia.go.mini.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

class TabCrossfadeRunnable implements Runnable {
    final int duration;
    final AppsCustomizePagedView.ContentType type;
    final AppsCustomizeTabHost host;

    TabCrossfadeRunnable(AppsCustomizeTabHost host, AppsCustomizePagedView.ContentType type,
            int duration) {
        this.host = host;
        this.type = type;
        this.duration = duration;
    }

    public void run() {
        // An unmeasured view cannot be snapshotted, since Bitmap.createBitmap rejects zero sizes;
        // this path only focuses the paged view and does not apply the content type.
        if (this.host.pagedView.getMeasuredWidth() <= 0 || this.host.pagedView.getMeasuredHeight() <= 0) {
            this.host.focusPagedView();
            return;
        }
        int width = this.host.pagedView.getMeasuredWidth();
        int height = this.host.pagedView.getMeasuredHeight();
        Bitmap screenShot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenShot);
        this.host.pagedView.draw(c);
        // The snapshot is drawn before the view goes transparent and its content is reset, so the
        // buffer holds the old content while the view changes underneath.
        this.host.pagedView.setAlpha(0.0f);
        this.host.animationBuffer.setImageBitmap(screenShot);
        this.host.animationBuffer.setAlpha(1.0f);
        this.host.animationBuffer.setVisibility(View.VISIBLE);
        this.host.resetContentState();
        this.host.applyContentType(this.type);
        // With a single target value, each animator starts from the view's current alpha: 1 to 0
        // for the buffer, and 0 to 1 for the paged view.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.host.animationBuffer, "alpha", new float[]{0.0f});
        fadeOut.addListener(new CrossfadeEndListener(this));
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.host.pagedView, "alpha", new float[]{1.0f});
        fadeIn.addListener(new PagedViewFadeInListener(this));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(fadeOut, fadeIn);
        animSet.setDuration((long) this.duration);
        animSet.start();
    }
}
