package com.evrotia.go.mini.launcher.setting;

import android.graphics.drawable.Drawable;

/**
 * One launcher whose home screen can be copied: its label, icon and the favorites Uri of its
 * provider.
 */
public class AppItem {
    public final CharSequence label;
    public final Drawable icon;
    /**
     * The launcher's favorites Uri; the click hands it on as the message object.
     */
    public final Object data;

    public AppItem(CharSequence label, Drawable icon, Object data) {
        this.label = label;
        this.icon = icon;
        this.data = data;
    }
}
