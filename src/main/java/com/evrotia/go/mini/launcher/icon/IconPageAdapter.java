/*
 * Lays out a bean's icon resource names as list rows with a fixed number of columns. Rows are
 * inflated once and then recycled through an IconRowHolder kept in the row view's tag. Each bind
 * fills the holder's image views from the bean, starts a drawable load whose IconImageCallback
 * checks the view's tag before applying the result, and hides the unused slots of a partial last
 * row. setBean recomputes the row count and the partial-row state, so it has to run whenever the
 * icon list changes.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.ImageLoader;

/**
 * Adapter showing the icons of an IconsBean in rows of a fixed number of
 * columns.
 */
public class IconPageAdapter extends IconBaseAdapter {

	public IconPageAdapter(Context context, IconsBean bean, int numColumns) {
		super(context, bean, numColumns);
		// Calling setBean here fills count, hasPartialRow and partialCount before any row is
		// bound.
		setBean(bean);
		bitmapProvider = new IconBitmapProvider(this, this.context);

		clickListener = new IconClickListener(this, this.context);
	}

	@Override
	public void setBean(IconsBean bean) {
		this.bean = bean;
		count = computeCount(this.bean);
	}

	@Override
	public int computeCount(IconsBean bean) {
		if (bean == null || bean.getIcons() == null) {
			return 0;
		}
		// The row count is the icon count divided by columns, rounded up. For 10 icons in 4
		// columns, remaining is 2, giving 3 rows with a partial row of 2. hasPartialRow and
		// partialCount are set as side effects for bindRow.
		int remaining = bean.getIcons().size() % columns;
		if (remaining == 0) {
			hasPartialRow = false;
			return bean.getIcons().size() / columns;
		}
		hasPartialRow = true;
		partialCount = remaining;
		return bean.getIcons().size() / columns + 1;
	}

	@Override
	public Object getItem(int position) {
		return bean.getIcons().get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createRowView(position, convertView, parent, layoutId);
	}

	private View createRowView(int position, View convertView, ViewGroup parent, int layout) {
		IconRowHolder holder = null;
		// A new row inflates the layout and creates one image view per column; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
			holder = new IconRowHolder(this, columns);
			holder.container = (ViewGroup) convertView
					.findViewById(R.id.icons_manage_parent_view);
			holder.addViewsToContainer();

			convertView.setTag(holder);
		} else {
			holder = (IconRowHolder) convertView.getTag();
		}
		bindRow(position, holder);

		return convertView;
	}

	/*
	 * Bind the proper number of icons into a row
	 */
	private void bindRow(int position, IconRowHolder holder) {
		if (holder == null) {
			return;
		}
		// With a partial row, the last row binds only partialCount icons and any position past it
		// binds nothing, while full rows bind every column. For 10 icons in 4 columns, row 2 binds
		// 2.
		if (hasPartialRow && position >= getCount() - 1) {
			if (hasPartialRow && position == getCount() - 1) {
				bindIcons(position, holder, partialCount);
			}
		} else {
			bindIcons(position, holder, columns);
		}
	}

	public void bindIcons(int position, IconRowHolder holder, int count) {
		// Each slot is reset to the placeholder and made visible before binding, because a
		// recycled row may still hold icons or hidden slots from an earlier position.
		holder.resetViews();
		for (int x = 0; x < count; x++) {
			ImageView imageView = (ImageView) holder.imageViews.get(x);
			// Icons are stored in one flat list, so in a 4-column grid, row 2, column 1 reads icon
			// 9.
			String resourceName = (String) bean.getIcons().get(position * columns + x);
			// IconImageCallback matches against this tag, and IconClickListener reads it together
			// with the package tag when an icon is selected.
			imageView.setTag(resourceName);
			imageView.setTag(R.string.PKG_NAME_KEY, bean.getPackageName());
			Drawable drawable = ImageLoader.getInstance().loadDrawable(position, resourceName,
					new IconImageCallback(this, imageView), bitmapProvider);
			imageView.setOnClickListener(clickListener);
			imageView.setImageDrawable(drawable);
			// When loadDrawable returns null, the cell stays unclickable with no background until
			// IconImageCallback delivers a drawable.
			if (drawable == null) {
				imageView.setOnClickListener(null);
				imageView.setBackgroundDrawable(null);
			}
		}
		// Slots past the last icon of a partial row are made invisible, so they still take up
		// their space in the row.
		if (count < columns) {
			for (int x = count; x < columns; x++) {
				((ImageView) holder.imageViews.get(x)).setVisibility(View.INVISIBLE);
			}
		}
	}
}
