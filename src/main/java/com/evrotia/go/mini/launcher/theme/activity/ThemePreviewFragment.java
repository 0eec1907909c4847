/*
 * Makes one page of the theme details pager: an ImageView showing a named drawable from a given
 * theme package, scaled to fit. The image is looked up through ThemeResources with the theme
 * context inherited from ThemeListFragment.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.util.ThemeResources;

/**
 * A page of the theme details: one preview image of the theme.
 */
public class ThemePreviewFragment extends ThemeListFragment {
	/**
	 * Both values are passed unchanged to ThemeResources when the view is made.
	 */
	private String drawableName;
	private String packageName;

	public ThemePreviewFragment(Context context, String drawableName, String packageName) {
		super(context);
		this.drawableName = drawableName;
		this.packageName = packageName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is built on each call, without using the inflater or container; FIT_CENTER
		// keeps the whole image visible at its aspect ratio.
		ImageView image = new ImageView(getThemeContext());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageDrawable(ThemeResources.getThemeDrawable(getThemeContext(), drawableName, packageName));
		return image;
	}
}
