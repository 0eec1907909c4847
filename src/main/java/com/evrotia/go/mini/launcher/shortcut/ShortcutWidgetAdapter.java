/*
 * Lists the entries of one PackageEntry as rows. refresh takes the first package group from the
 * data, creates a WidgetClickListener and sets count to the group's item count, so it must run
 * before bindView. bindView fills a row by item type: Go widgets and app widgets show their label
 * and span, and ResolveInfo entries show their label and 1 x 1. Each row uses the package's app
 * icon and is tagged with its item for the click listener.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

public class ShortcutWidgetAdapter extends WidgetAdapter {

	private PackageEntry group;

	public ShortcutWidgetAdapter(Context context, ShortcutData data) {
		super(context, data);
	}

	@Override
	public void refresh() {
		clickListener = new WidgetClickListener(this);
		group = (PackageEntry) data.getItems().get(0);
		// count is taken from the group's size when refresh runs, so a later change to the group
		// is not reflected until refresh runs again.
		count = group.items.size();
	}

	@Override
	public void bindView(int position, WidgetViewHolder view) {
		if (view == null) {
			return;
		}
		view.reset();
		Object itemInfo = null;
		PackageManager pm = context.getPackageManager();
		PackageEntry group = this.group;
		try {
			itemInfo = group.items.get(position);
			if (itemInfo instanceof GoWidgetInfo) {
				GoWidgetInfo info = (GoWidgetInfo) itemInfo;
				view.title.setText(info.title);
				// The format string receives the two span numbers, for example 4 and 2 for a
				// four-by-two widget.
				view.content.setText(String.format(context.getString(R.string.widget_dims_format), info.spanX, info.spanY));
			} else if (itemInfo instanceof AppWidgetProviderInfo) {
				AppWidgetProviderInfo info = (AppWidgetProviderInfo) itemInfo;
				view.title.setText(info.label);
				// Casts the context to Launcher, so app-widget rows need the adapter to be built
				// with a Launcher context.
				int[] dims = ((Launcher) context).getWidgetSpan(info, null);
				view.content.setText(String.format(context.getString(R.string.widget_dims_format), dims[0], dims[1]));
			} else if (itemInfo instanceof ResolveInfo) {
				ResolveInfo info = (ResolveInfo) itemInfo;
				view.title.setText(info.loadLabel(pm));
				view.content.setText(String.format(context.getString(R.string.widget_dims_format), 1, 1));
			}
			// If the package lookup fails, the exception is caught after the title and size are
			// set. The icon, tag and click listener are then skipped for that row.
			view.icon.setImageDrawable(pm.getApplicationIcon(group.packageName));
			view.parentView.setTag(itemInfo);
			view.parentView.setOnClickListener(clickListener);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
