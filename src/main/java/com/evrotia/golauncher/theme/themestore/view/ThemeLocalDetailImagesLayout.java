/*
 * Lays its children out in one horizontal row, each exactly imageWidth wide and as tall as the
 * layout. setImageWidth and setImageSpacing must be called before measuring, because both passes
 * read the values they store.
 */
package com.evrotia.golauncher.theme.themestore.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The previews of the local theme detail, in one row: the padding, then each image followed by
 * the divider, the last one by the padding.
 */
public class ThemeLocalDetailImagesLayout extends ViewGroup {
	private int imageWidth;
	private int padding;
	private int divider;

	public ThemeLocalDetailImagesLayout(Context context) {
		super(context);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	public void setImageSpacing(int padding, int divider) {
		this.padding = padding;
		this.divider = divider;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height comes from the spec's size whatever its mode, and each child is forced to
		// that height.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		// With 3 images of width 200, padding 16 and divider 8, the width is 32 + 600 + 16 = 648;
		// with no children it is 0.
		int width = count == 0 ? 0 : padding * 2 + imageWidth * count + divider * (count - 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = padding;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed from left = padding in steps of imageWidth + divider, even
			// beyond a measured width that resolveSize has clipped.
			child.layout(left, 0, left + imageWidth, b - t);
			left += imageWidth + divider;
		}
	}
}
