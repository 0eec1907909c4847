package com.evrotia.go.mini.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap handed on as a drawable, e.g. a shortcut's icon extra to IconUtils.normalizeIcon.
 */
public class BitmapWrapper extends BitmapDrawable {

    public BitmapWrapper(Bitmap bitmap) {
        super(LauncherApplication.getInstance().getResources(), bitmap);
    }
}
