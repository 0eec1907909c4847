/*
 * Sets an asynchronously loaded theme icon on its ImageView only if the view's plain tag still
 * equals the key, the drawable name, so a recycled slot now showing another icon is left alone.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.DrawableCallback;

class ManageIconImageCallback implements DrawableCallback {

    final IconManageAdapter owner;
    final ImageView target;

    ManageIconImageCallback(IconManageAdapter owner, ImageView source) {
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
