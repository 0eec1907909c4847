/*
 * Immutable record of a label, an optional icon and an integer type plus its owner, all resolved
 * from resources once in the constructor; an icon resource of -1 leaves icon null.
 */
package com.evrotia.go.mini.launcher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ActionEntry {
    final ActionEntryOwner owner;

    public final CharSequence label;
    public final Drawable icon;
    public final int type;

    public ActionEntry(ActionEntryOwner owner, Resources res,
            int labelResource, int iconResource, int type) {
        this.owner = owner;
        label = res.getString(labelResource);
        if (iconResource != -1) {
            icon = res.getDrawable(iconResource);
        } else {
            icon = null;
        }
        this.type = type;
    }

}
