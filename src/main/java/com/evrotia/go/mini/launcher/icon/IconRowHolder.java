/*
 * Holds one grid row's image views, one per column, created from the adapter when the row is first
 * inflated. addViewsToContainer must run only after container is assigned. resetViews sets every
 * slot back to the placeholder and makes it visible before the row is rebound.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Row holder for icons.
 */
class IconRowHolder {
	public ViewGroup container;
	public List imageViews;
	final IconPageAdapter adapter;

	IconRowHolder(IconPageAdapter adapter, int columnCount) {
		super();
		this.adapter = adapter;
		imageViews = new ArrayList();
		for (int index = 0; index < columnCount; index++) {
			ImageView imageView = adapter.createIconView();
			imageViews.add(imageView);
		}
	}

	public void addViewsToContainer() {
		for (Iterator iterator = imageViews.iterator(); iterator.hasNext();) {
			ImageView imageView = (ImageView) iterator.next();
			// Every view uses the adapter's shared layout params.
			container.addView(imageView, adapter.layoutParams);
		}
	}

	public void resetViews() {
		for (Iterator iterator = imageViews.iterator(); iterator.hasNext();) {
			ImageView imageView = (ImageView) iterator.next();
			imageView.setImageDrawable(adapter.iconBackground);
			imageView.setVisibility(View.VISIBLE);
		}
	}

}
