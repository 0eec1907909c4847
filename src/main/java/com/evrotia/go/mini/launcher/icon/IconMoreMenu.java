/*
 * Builds and shows a drop-down context menu anchored to the edit dialog's menu button. The menu is
 * created lazily on the first show. It has an app info entry (id 1002) and, when a Google Play
 * component is set and hideGooglePlay is false, a Google Play entry (id 1000). Selections go to an
 * IconMenuListener built with this menu. setLauncher must be called before show, because the
 * anchor view is read from it. dismiss drops the menu, so the next show rebuilds the item list
 * from the current component.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenu;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;

import java.util.ArrayList;

public class IconMoreMenu {

	private com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenu popupMenu;
	private Context context;

	ComponentName googlePlayComponent;
	EditIconDialog launcher;
	private boolean hideGooglePlay = false;
	private com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener menuListener;
	public IconMoreMenu(Context context) {
		setContext(context);
	}

	public void show() {
		// A second show while the menu is already visible does nothing.
		if (popupMenu == null || !popupMenu.isShowing()) {
			Context context = getContext();
			Resources res = context.getResources();

			if (popupMenu == null) {
				popupMenu = new DiyContextMenu(context);
				popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupMenu.setWidth(res.getDimensionPixelSize(R.dimen.apps_customize_more_menu_width));
				ArrayList<DiyContextMenuEntry> items =  new ArrayList<DiyContextMenuEntry>();
				
				DiyContextMenuEntry appInfoEntry = new DiyContextMenuEntry();
				appInfoEntry.setId(1002);
				appInfoEntry.setText(context.getResources().getString(R.string.edit_dialog_menu_appinfo));
				items.add(appInfoEntry);
				
				// The Google Play entry depends on the component at build time; setting the
				// component later has no effect until dismiss forces a rebuild.
				if(!hideGooglePlay && googlePlayComponent!=null){
					DiyContextMenuEntry entry = new DiyContextMenuEntry();
					entry.setId(1000);
					entry.setText(res.getString(R.string.edit_dialog_menu_google_play));
					items.add(entry);
				}
				
				popupMenu.setItems(items);
				
				initMenuListener();
				popupMenu.setActionListener(menuListener);
				
				popupMenu.setBackgroundDrawable(new ColorDrawable(0));
				popupMenu.setFocusable(true);
				popupMenu.setTouchable(true);
				popupMenu.setOutsideTouchable(true);
			}

			// show as drop down
			int dx = res.getDimensionPixelSize(R.dimen.apps_customize_more_menu_x_offset);
			// The horizontal offset comes from a dimension resource; the vertical offset is zero,
			// so the menu sits directly below the button.
			popupMenu.showAsDropDown(launcher.menuButton, dx, 0);
		}
	}

	public void initMenuListener() {
		menuListener = new IconMenuListener(this);
	}

	public void dismiss() {
		if (popupMenu != null) {
			popupMenu.dismiss();
			// Nulling the reference, not just hiding it, is what makes the next show build a fresh
			// menu.
			popupMenu = null;
		}
	}

	public void setLauncher(EditIconDialog launcher) {
		this.launcher = launcher;
		
	}

	public void setGooglePlayComponent(ComponentName componentName) {
		googlePlayComponent = componentName;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}


}
