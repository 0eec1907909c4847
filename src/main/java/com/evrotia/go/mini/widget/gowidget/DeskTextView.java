/*
 * TextView base whose constructors all call init, which runs the onInit hook, while refresh runs
 * onRefresh. Subclasses override both empty hooks. onInit runs during DeskTextView's constructor,
 * before a subclass's field initializers have run.
 */
package com.evrotia.go.mini.widget.gowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DeskTextView extends TextView {

	public DeskTextView(Context context) {
		super(context);
		init();
	}

	public DeskTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeskTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		onInit();
	}

	public void refresh() {
		onRefresh();
	}

	// ********************************** override ********************************************
	/**
	 * 初始化控件
	 */
	public void onInit() {
	}

	/**
	 * 刷新控件
	 */
	public void onRefresh() {
	}

}
