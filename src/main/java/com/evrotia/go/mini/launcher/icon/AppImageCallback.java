/*
 * Callback for asynchronous icon loads that sets the drawable on its ImageView only when the
 * view's plain tag still equals the load key, so a row view reused for another app keeps its own
 * icon.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.DrawableCallback;

class AppImageCallback implements DrawableCallback {

    final IconManageAdapter owner;
    final ImageView target;

    AppImageCallback(IconManageAdapter owner, ImageView source) {
        this.owner = owner;
        this.target = source;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, Object key) {
        Object bind = null;
        if (key != null) {
            bind = target.getTag();
            if (key.equals(bind)) {
                target.setImageDrawable(drawable);
            }
        }
    }
}
