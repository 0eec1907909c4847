package com.evrotia.golauncher.theme.themestore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The store's loading indicator, shown over the web view while a page loads.
 */
public class GoProgressBar extends ProgressBar {
	public GoProgressBar(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public GoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
