package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The theme manager's first-run hint, laid over the lists until it is dismissed.
 */
public class ThemeCling extends FrameLayout {
	public ThemeCling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
