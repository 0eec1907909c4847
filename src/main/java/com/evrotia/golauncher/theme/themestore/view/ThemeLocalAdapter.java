/*
 * Supplies the cells of a grid of installed themes, each showing a preview, the theme name and a
 * marker when its package equals the ThemeLocalView's currentThemePackage. Cell sizes, the context
 * and a soft-reference preview cache live on that view. The first inflated cell computes the sizes
 * and stores them there, so all later cells reuse them. setThemes must supply the list before rows
 * are drawn.
 */
package com.evrotia.golauncher.theme.themestore.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.DimensUtils;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;
import com.evrotia.golauncher.theme.themestore.dialog.ThemeImageManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

class ThemeLocalAdapter extends BaseAdapter {

	final ThemeLocalView localView;

	/**
	 * Raw list of ThemeInfoBean; null until setThemes is called, which getCount and getItem treat
	 * as empty.
	 */
	ArrayList themes = null;

	ThemeLocalAdapter(ThemeLocalView view) {
		localView = view;
	}

	public void setThemes(ArrayList arraylist) {
		themes = arraylist;
	}

	public int getCount() {
		return themes != null ? themes.size() : 0;
	}

	public Object getItem(int position) {
		return themes != null ? (ThemeInfoBean) themes.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ThemeInfoBean theme = (ThemeInfoBean) themes.get(position);
		if (theme == null) {
			return null;
		}
		ImageView themePreviewImage;
		Drawable drawable;
		// Layout sizes are applied only when a cell is inflated; a recycled convertView keeps the
		// sizes it was first built with.
		if (view == null) {
			view = LayoutInflater.from(localView.context).inflate(R.layout.themestore_local_item_theme_view, null);
			// Item sizes are computed once: three columns, preview keeps a 344:571 ratio
			if (localView.itemWidth == 0) {
				// Example: viewWidth 1080 with 4dp = 12px gives (1080 - 48) / 3 = 344, so
				// itemHeight = 631 and previewHeight = 571, leaving 60px under the preview for the
				// title.
				localView.itemWidth = (localView.viewWidth - DimensUtils.dpToPx(4.0F) * 4) / 3;
				localView.itemHeight = (localView.itemWidth * 631) / 344;
				localView.previewHeight = (localView.itemWidth * 571) / 344;
			}
			view.setLayoutParams(new AbsListView.LayoutParams(localView.itemWidth, localView.itemHeight));
			ImageView previewImage = (ImageView) view.findViewById(R.id.image);
			ImageView curthemeIcon = (ImageView) view.findViewById(R.id.curtheme);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(localView.itemWidth,
					localView.previewHeight);
			previewImage.setLayoutParams(params);
			curthemeIcon.setLayoutParams(params);
			TextView themeName = (TextView) view.findViewById(R.id.title);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(localView.itemWidth,
					localView.itemHeight - localView.previewHeight);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			themeName.setLayoutParams(params2);
		}

		// Looked up again outside the inflate branch so new and recycled cells take the same path;
		// the preview is tagged with the theme's package name.
		themePreviewImage = (ImageView) view.findViewById(R.id.image);
		themePreviewImage.setTag(theme.getPackageName());

		ImageView curThemeImage = (ImageView) view.findViewById(R.id.curtheme);
		TextView themeNameTV = (TextView) view.findViewById(R.id.title);

		String firstPreviewImageName = theme.getFirstPreViewDrawableName();
		drawable = null;
		// Cache key joins package and preview name, e.g. package p with preview img gives p-img; a
		// cleared soft reference yields null and forces a reload below.
		String key = theme.getPackageName() + "-" + firstPreviewImageName;
		if (localView.previewCache.containsKey(key)) {
			drawable = (Drawable) ((SoftReference) localView.previewCache.get(key)).get();
		}
		if (drawable == null) {
			if (theme.getPackageName().equals("com.evrotia.go.mini.default.theme")) {
				drawable = localView.context.getResources().getDrawable(localView.context.getResources().getIdentifier(
						firstPreviewImageName, "drawable", "com.evrotia.go.mini.launcher"));
			} else {
				drawable = ThemeImageManager.getInstance().getPreviewDrawable(theme.getPackageName(), firstPreviewImageName,
						localView.itemWidth, localView.previewHeight);
			}
			// The result is cached even when null, but a null entry fails the check above and is
			// loaded again next time.
			localView.previewCache.put(key, new SoftReference(drawable));
		}

		themePreviewImage.setImageDrawable(drawable);
		themeNameTV.setText(theme.getThemeName());
		if (localView.currentThemePackage.equals(theme.getPackageName())) {
			curThemeImage.setVisibility(View.VISIBLE);
		} else {
			curThemeImage.setVisibility(View.GONE);
		}
		view.setTag(theme);
		return view;
	}
}
