/*
 * A WidgetDialog that lists the entries of a single package. The constructor wraps the entry in a
 * new ShortcutData and calls init. initAdapter builds a ShortcutWidgetAdapter over that data and
 * titles the dialog with the package's label. Pressing back opens a WidgetDialog for the stored
 * widget info and dismisses this dialog.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;

public class ShortcutDialog extends WidgetDialog {
	private AppWidgetInfo appWidgetInfo;
	
	public ShortcutDialog(Context context, PackageEntry packageInfo, AppWidgetInfo appWidgetInfo) {
		super(context, R.style.EditDialog);
		this.data = new ShortcutData();
		// initAdapter and the adapter's refresh both read the entry added here at index 0.
		this.data.items.add(packageInfo);
		init(context);
		// appWidgetInfo is stored only when an adapter exists; otherwise it stays null and back
		// press passes null on.
		if(adapter != null) {
			adapter.setItemInfo(appWidgetInfo);
			this.appWidgetInfo = appWidgetInfo;
		}
	}

	@Override
	public void initAdapter() {
		adapter = new ShortcutWidgetAdapter(this.context, data);
		TextView titleTextView = (TextView) findViewById(R.id.new_shortcut_title);
		String packageName = ((PackageEntry) data.items.get(0)).packageName;
		ApplicationInfo info;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
			// When no package matches, the title is left as it was and only the stack trace is
			// printed.
			info = this.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			titleTextView.setText(info.loadLabel(this.context.getPackageManager()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back returns to the package-list dialog, built from the same widget info this dialog was
		// given.
		WidgetDialog packageListDialog = new WidgetDialog(this.context, this.appWidgetInfo);
		packageListDialog.show();
		dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
