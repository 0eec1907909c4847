package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A loading panel: a progress spinner and a message (TextView textView1), both given in the
 * layout that holds it. Shown and hidden with setVisibility.
 */
public class ThemeLoadingView extends LinearLayout {

    public ThemeLoadingView(Context context) {
        super(context);
    }

    public ThemeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
