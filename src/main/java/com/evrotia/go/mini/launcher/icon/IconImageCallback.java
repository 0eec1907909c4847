/*
 * Applies an icon drawable that finished loading to its grid cell. It does this only while the
 * cell's tag still holds the requested resource name, because a recycled row may have been rebound
 * to other icons in the meantime.
 */
package com.evrotia.go.mini.launcher.icon;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.DrawableCallback;

/**
 * Image callback for retrieving the icons.
 */
class IconImageCallback implements DrawableCallback {
	final IconPageAdapter adapter;
	final ImageView imageView;

	IconImageCallback(IconPageAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onDrawableLoaded(Drawable d, Object tag) {
		if (tag != null && tag.equals(imageView.getTag().toString())) {
			imageView.setOnClickListener(adapter.clickListener);
			imageView.setImageDrawable(d);
		}
		// A null drawable for a matching cell removes the click listener set just above, so that
		// cell cannot be picked.
		if (d == null && tag != null && tag.equals(imageView.getTag().toString())) {
			imageView.setOnClickListener(null);
		}
	}

}
