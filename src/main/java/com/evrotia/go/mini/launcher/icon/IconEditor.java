/*
 * Carries out an item's menu actions (delete, launch, open app details and edit) and saves what
 * the edit dialog produces. onItemSelected resolves the item from an ItemInfo or from a view's tag
 * and routes it by action code. showEditDialog builds an EditIconDialog for a folder, shortcut or
 * app and attaches confirm and cancel listeners that both call back into the matching save method.
 * Each save method writes the new title and icon to the item, to the database through
 * LauncherModel, and to the icon cache or launcher views. A Launcher must be set before any action
 * runs.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.AppItemInfo;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.util.IntentUtils;
import com.evrotia.go.mini.widget.gowidget.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * icon edit class.
 */
public class IconEditor implements OnItemSelectedListener {
	/**
	 * This field is set by the constructor or by setLauncher, and every action reads it, so the
	 * no-argument constructor needs a later setLauncher call.
	 */
	private Launcher launcher;
	/**
	 * Holds the edit dialog's menu, which EditDialogMenuClickListener creates on first use and
	 * then reuses.
	 */
	IconMoreMenu actionMenu;

	public IconEditor() {

	}

	public IconEditor(Launcher que) {
		setLauncher(que);
	}

	@Override
	public void onItemSelected(int action, Object object) {
		// An ItemInfo is used directly and a View supplies its tag; any other object, including
		// null, is ignored.
		ItemInfo info = null;
		if (object != null && object instanceof ItemInfo) {
			info = (ItemInfo) object;
		} else if (object == null || !(object instanceof View)) {
			return;
		}

		if (info == null) {
			info = (ItemInfo) ((View) object).getTag();
		}
		// A view whose tag is null stops here. Codes 103 and 114 cast the object to View, so they
		// expect a view rather than a bare ItemInfo.
		if (info != null) {
			switch (action) {
			case 103:
				deleteItem((View) object, info);
				break;
			case 104:
				launchItem(info);
				break;
			case 111:
				uninstallItem(info);
				break;
			case 114:
				showEditDialog((View) object, info);
				break;
			// Any other action code is ignored.
			default:
			}

		}
	}

	/**
	 * Each item type stores its component in a different place: shortcuts read theirs from their
	 * intent, while the other types hold a componentName field. Any type not listed returns null.
	 */
	public ComponentName getComponentName(ItemInfo info) {
		ComponentName comp = null;
		if (info instanceof AppInfo) {
			comp = ((AppInfo) info).componentName;
		} else if (info instanceof ShortcutInfo) {
			comp = ((ShortcutInfo) info).intent.getComponent();
		} else if (info instanceof LauncherWidgetInfo) {
			comp = ((LauncherWidgetInfo) info).componentName;
		} else if (info instanceof AppItemInfo) {
			comp = ((AppItemInfo) info).componentName;
		}
		return comp;
	}

	/**
	 * uninstall item.
	 */
	public void uninstallItem(ItemInfo info) {
		// Items with no component are skipped without feedback.
		ComponentName component = getComponentName(info);
		if (null != component) {
			IntentUtils.openAppDetails(getLauncher(), component);
		}
	}

	/**
	 * delete item.
	 */
	public void deleteItem(View view, ItemInfo info) {
		// Folders are deleted through deleteDbItem and other items through deleteItemFromDb. The
		// view is removed only after the database call returns, and an exception from either step
		// shows a failure toast instead of propagating.
		try {
			if (info instanceof FolderInfo) {
				FolderInfo folderInfo = (FolderInfo) info;
				LauncherModel.deleteDbItem(getLauncher(), folderInfo);
			} else {
				LauncherModel.deleteItemFromDb(getLauncher(), info);
			}
			getLauncher().getWorkspace().removeItemView(view);
		} catch (Exception e) {
			Toast.makeText(launcher, R.string.icon_edit_delete_fail, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * show the edit dialog for a folder, shortcut or app.
	 */
	public void showEditDialog(View v, ItemInfo info) {
		// For apps all three values stay null; for folders only defaultIcon is set.
		String packageName = null;
		String componentName = null;
		Bitmap defaultIcon = null;
		try {
			if (info instanceof FolderInfo) {
				FolderIcon folderIcon = (FolderIcon) v;
				defaultIcon = folderIcon.getDefaultIcon();
			} else if (info instanceof ShortcutInfo) {
				ShortcutInfo shortcutInfo = (ShortcutInfo) info;
				// App shortcuts take their package and class from the component. This throws if
				// there is no component, which sends control to the catch below.
				if (shortcutInfo.isApp()) {
					packageName = getComponentName(shortcutInfo).getPackageName();
					componentName = getComponentName(shortcutInfo).getClassName();
				} else {
					// A shortcut with an icon resource name uses its intent's package, or this
					// launcher's own package when that lookup throws, and passes the resource name
					// in place of the class.
					if (null != shortcutInfo.iconResourceName
							&& !shortcutInfo.iconResourceName.isEmpty()) {
						try {
							packageName = shortcutInfo.intent.getComponent()
									.getPackageName();
						} catch (Exception e) {
							packageName = getLauncher().getApplication().getPackageName();
						}
						// the icon resource name takes the place of the class name
						componentName = shortcutInfo.iconResourceName;

					} else {
						packageName = shortcutInfo.intent.getComponent().getPackageName();
						componentName = shortcutInfo.intent.getComponent().getClassName();
					}
				}
			}
		} catch (Exception e) {
			// When a lookup above throws, a shortcut that has a resource name uses that name as
			// the package; for any other item the values stay as they were before the exception.
			if (info instanceof ShortcutInfo
					&& ((ShortcutInfo) info).iconResourceName != null
					&& !((ShortcutInfo) info).iconResourceName.isEmpty()) {
				packageName = ((ShortcutInfo) info).iconResourceName;
			}
		}

		EditIconDialog dialog = new EditIconDialog(getLauncher(), packageName,
				componentName, defaultIcon);
		// The launcher keeps a reference to the dialog that is currently open.
		getLauncher().editIconDialog = dialog;

		// The menu listener is attached for every item type, but folders and mini shortcuts hide
		// the menu button below.
		dialog.setMenuListener(new EditDialogMenuClickListener(this, dialog, info));

		if (info instanceof FolderInfo) {
			FolderIcon folderIcon = (FolderIcon) v;
			Bitmap iconFolder = folderIcon.getCurrentIcon();
			FolderInfo folder = (FolderInfo) info;
			// The dialog scales the folder's current icon first, and that scaled bitmap is the
			// original the save listeners later compare against.
			iconFolder = dialog.scaleIcon(iconFolder);
			CharSequence title = folder.title;
			dialog.setTitleText(launcher.getResources().getString(
					R.string.edit_dialog_title_folder));
			dialog.setIconIfChanged(iconFolder, true);
			dialog.setEditTitle(title);

			dialog.setConfirmListener(new FolderEditConfirmListener(
					this, dialog, folder, iconFolder, folderIcon));
			dialog.setOnCancelListener(new FolderEditCancelListener(
					this, dialog, folder, iconFolder, folderIcon));

			dialog.menuButton.setVisibility(View.GONE);
		}

		// A shortcut's icon comes from the shared icon cache, and the same bitmap is given to both
		// listeners as the original for comparison.
		if (info instanceof ShortcutInfo) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) info;
			Bitmap customIcon = shortcutInfo.getIcon(LauncherApplication.getInstance().getIconCache());
			if (shortcutInfo.isMiniShortcut()) {
				dialog.menuButton.setVisibility(View.GONE);
			}
			CharSequence title = shortcutInfo.title;
			dialog.setTitleText(launcher.getResources().getString(
					R.string.edit_dialog_title_shortcut));
			dialog.setIconIfChanged(customIcon, true);
			dialog.setEditTitle(title);
			dialog.setConfirmListener(new ShortcutEditConfirmListener(
					this, dialog, shortcutInfo, customIcon));
			dialog.setOnCancelListener(new ShortcutEditCancelListener(
					this, dialog, shortcutInfo, customIcon));
		}

		// For apps no title text is set; only the icon, the editable name and the listeners are
		// configured.
		if (info instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) info;
			Bitmap icon = appInfo.icon;
			CharSequence title = appInfo.title;
			dialog.setIconIfChanged(icon, true);
			dialog.setEditTitle(title);

			dialog.setConfirmListener(new AppEditConfirmListener(
					this, dialog, appInfo, icon));
			dialog.setOnCancelListener(new AppEditCancelListener(
					this, dialog, appInfo, icon));
		}

		// Cancelling the dialog saves through the same method as confirming, so both routes keep
		// the edits.
		dialog.show();

	}

	/**
	 * Shortcuts launch their own stored intent, while other items get a main launcher intent built
	 * from their component. Items with no component do nothing.
	 */
	public void launchItem(ItemInfo info) {
		ComponentName cn = getComponentName(info);
		if (null != cn) {
			IntentUtils.startActivitySafely(getLauncher(), info instanceof ShortcutInfo
					? ((ShortcutInfo) info).intent
					: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn));
		}
	}

	/**
	 * @return launcher.
	 */
	public Launcher getLauncher() {
		return launcher;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	// 保存 edited 文件夹
	public final void saveFolderEdit(EditIconDialog dialog, FolderInfo folderInfo,
			Bitmap originalIcon, FolderIcon folderIcon) {

		// A null dialog does nothing. The title and the icon are checked separately and each
		// writes the folder to the database, so changing both writes it twice.
		if (dialog != null) {
			String editTitle = dialog.titleEdit.getText().toString();
			Bitmap editIcon = dialog.icon;

			// A title change is applied to the item, its view and the database.
			if (editTitle != null && !editTitle.equals(folderInfo.title)) {
				folderInfo.title = editTitle;
				folderIcon.folderTitle.setText(editTitle);
				LauncherModel.updateItemInDb(launcher, folderInfo);
			}
			// Bitmap does not override equals, so any different bitmap object counts as a change
			// even if its pixels match.
			if (editIcon != null && !editIcon.equals(originalIcon)) {
				// When dialog.iconEdited is set, resetIcon is called instead of applying the
				// dialog's bitmap as a custom icon.
				if (dialog.iconEdited) {
					folderIcon.resetIcon();
					LauncherModel.updateItemInDb(launcher, folderInfo);
				} else {
					folderIcon.setCustomIcon(editIcon);
					LauncherModel.updateItemInDb(launcher, folderInfo);
				}
			}
		}
	}

	// 保存 edited 快捷方式
	public void saveShortcutEdit(EditIconDialog dialog, ShortcutInfo originalInfo,
			Bitmap originalIcon) {
		// The method returns early only when the title is unchanged and the dialog still holds the
		// same bitmap object it started with; a null dialog icon always falls through and saves.
		String editTitle = dialog.titleEdit.getText().toString();
		Bitmap editIcon = dialog.icon;
		if (originalInfo.title.toString().equals(editTitle) && editIcon != null
				&& editIcon.equals(originalIcon)) {
			return;
		}

		// A new bitmap turns the custom icon on, but the dialog.iconEdited check that follows
		// overrides it and turns the custom icon off.
		if (editIcon != null && !editIcon.equals(originalIcon)) {
			originalInfo.setUseCustomIcon(true);
		}

		if (dialog.iconEdited) {
			originalInfo.setUseCustomIcon(false);
		}
		originalInfo.title = editTitle;
		// A null dialog icon keeps the original bitmap on the shortcut.
		originalInfo.setIcon(editIcon != null ? editIcon : originalIcon);
		ArrayList<ShortcutInfo> infos = LauncherModel.createShortcutFromIntent(getLauncher(),
				originalInfo.intent);

		ArrayList<AppInfo> apps = getLauncher().getModel().getAllApps();

		AppInfo appInfo = null;
		// The first app whose intent URI equals the shortcut's is used; entries whose intent is
		// null throw NullPointerException and are skipped.
		for (AppInfo tmpInfo : apps) {
			try {
				if (originalInfo.intent.toUri(0).equals(tmpInfo.intent.toUri(0))) {
					appInfo = tmpInfo;
					break;
				}
			} catch (NullPointerException e) {
				continue;
			}
		}

		if (appInfo != null) {
			appInfo.title = originalInfo.title;
			appInfo.icon = originalInfo.getIcon(LauncherApplication.getInstance().getIconCache());
			appInfo.setUseCustomIcon(originalInfo.useCustomIcon);
			// The app receives the title, icon and custom-icon flag copied from the edited
			// shortcut before it is written.
			LauncherModel.addShortcutToDb(getLauncher(), appInfo, -102L,
					0, 0, 0, editTitle);
			ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
			appInfos.add(appInfo);
			getLauncher().getModel().updateApp(appInfo);
			// If the all-apps view is visible it is refreshed directly; otherwise the launcher's
			// general update path is used.
			if (getLauncher().isAllAppsVisible()) {
				getLauncher().updateAppsInView(appInfos);
			} else {
				getLauncher().updateApps(appInfos);
			}
		}
		// 更新Table中该app的标题和图片
		LauncherApplication.getInstance().getIconCache().updateCacheEntry(getComponentName(originalInfo),
				originalInfo.getIcon(LauncherApplication.getInstance().getIconCache()),
				originalInfo.title.toString());

		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				ShortcutInfo info = infos.get(i);
				info.title = editTitle;
				info.setIcon(editIcon);
				info.setUseCustomIcon(originalInfo.useCustomIcon);
				// Only the last shortcut passes notify as true. With 3 shortcuts, indices 0 and 1
				// pass false and index 2 passes true.
				boolean notify = i == infos.size() - 1 ? true : false;

				LauncherModel.updateItemTitle(launcher, info, editTitle, editIcon, notify);
			}
		}


	}

	// 保存 edited app 程序
	public void saveAppEdit(EditIconDialog dialog, AppInfo originalInfo,
			Bitmap originalIcon) {
		String editTitle = dialog.titleEdit.getText().toString();
		Bitmap editIcon = dialog.icon;
		// Unlike saveShortcutEdit, this early-return check compares against the app's current icon
		// field rather than originalIcon.
		if (originalInfo.title.toString().equals(editTitle) && editIcon != null
				&& editIcon.equals(originalInfo.icon)) {
			return;
		}

		if (editIcon != null && !editIcon.equals(originalIcon)) {
			originalInfo.setUseCustomIcon(true);
		}

		if (dialog.iconEdited) {
			originalInfo.setUseCustomIcon(false);
		}

		originalInfo.title = editTitle;
		originalInfo.icon = editIcon != null ? editIcon : originalIcon;

		// Shortcuts built from the app's intent get the new title and icon, and each is saved with
		// notify set to false.
		ArrayList<ShortcutInfo> infos = LauncherModel.createShortcutFromIntent(getLauncher(),
				originalInfo.intent);
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				ShortcutInfo info = infos.get(i);
				info.title = editTitle;
				info.setIcon(editIcon);
				info.setUseCustomIcon(originalInfo.isUseCustomIcon());

				LauncherModel.updateItemTitle(launcher, info, editTitle, editIcon, false);
			}
		}

		// The app itself is then written to the database, updated in the model and the icon cache,
		// and the views are refreshed, in that order.
		LauncherModel.addShortcutToDb(getLauncher(), originalInfo, -102L,
				0, 0, 0, editTitle);
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		appInfos.add(originalInfo);
		getLauncher().getModel().updateApp(originalInfo);
		LauncherApplication.getInstance().getIconCache().updateCacheEntry(originalInfo.componentName, originalInfo.icon,
				originalInfo.title.toString());

		if (getLauncher().isAllAppsVisible()) {
			getLauncher().updateAppsInView(appInfos);
		} else {
			getLauncher().updateApps(appInfos);
		}
	}

}
