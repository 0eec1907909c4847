/*
 * A MaskFilter subclass offering a static create factory that takes a type and a shadow size.
 */
package com.evrotia.go.mini.launcher.mask;

import android.graphics.MaskFilter;

public class MaskFilterFactory extends MaskFilter {

    public static MaskFilterFactory create(int typeShadowInner, int shadowSize) {
        return null;
    }
}
