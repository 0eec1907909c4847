/*
 * A NumberPicker whose EditText children get opaque dark grey text. Each of the three addView
 * overloads passes the added child to styleEditText, including any child the picker adds while
 * building itself. Children that are not EditText are left untouched.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {
	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		styleEditText(child);
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		styleEditText(child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		styleEditText(child);
	}

	/**
	 * Public, so other code can apply the same text color to any view; views that are not EditText
	 * are ignored.
	 */
	public void styleEditText(View sample) {
		if (sample instanceof EditText) {
			((EditText) sample).setTextColor(0xFF333333);
		}
	}
}
