/*
 * Holds a folder's shortcuts, title and icon, and keeps registered FolderListener objects informed
 * of changes. Mutators change items first and then notify listeners. Additions, title changes and
 * bulk removals call listeners directly, while removeItem and notifyChanged post one runnable per
 * listener index to the main-thread poster. A container of -102 marks the folder as being in the
 * dock, which lifts the size cap and turns on de-duplication by component. addToContentValues
 * writes the title and icon for persistence, so title must be set before saving.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.graphics.Bitmap;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.folder.Folder;
import com.evrotia.go.mini.launcher.folder.FolderEditReturnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a folder containing shortcuts or apps.
 */
public class FolderInfo extends ItemInfo {

	public boolean isOpened;

	public boolean isAnimated = true;

	public boolean isVisible = true;

	public boolean isSelectable = true;

	/**
	 * Whether the folder uses its own icon bitmap
	 */
	public boolean isCustomIcon = false;

	/**
	 * The apps and shortcuts
	 */
	public ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();

	public ArrayList extraItems = new ArrayList();

	/**
	 * Posted runnables address listeners by index; unbind clears this list.
	 */
	public ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

	public CharSequence title;

	public Bitmap icon;

	public FolderInfo() {
		itemType = 2;
	}

	/**
	 * Copy Constructor
	 * 
	 * @param info
	 */
	public FolderInfo(FolderInfo info) {
		// Shortcuts are deep-copied, but the icon Bitmap is shared. Listeners and extraItems start
		// empty, and the view flags go back to their defaults.
		super(info);
		items = copyItems(info.items);
		isCustomIcon = info.isCustomIcon;
		title = info.title;
		icon = info.icon;
	}

	public ArrayList<ShortcutInfo> copyItems(ArrayList<ShortcutInfo> orig) {
		ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
		// A null or empty source yields a new empty list.
		if (orig != null && !orig.isEmpty()) {
			for (ShortcutInfo si : orig) {
				items.add(new ShortcutInfo(si));
			}
		}
		return items;
	}

	/**
	 * Add an app or shortcut
	 * 
	 * @param item -
	 *            The info about the app or shortcut
	 */
	public boolean addItem(ShortcutInfo item) {
		// if folder is full, app will not be added
		if (isInDock() || !isFull()) {
			// A dock folder marks the shortcut installed and any other container marks it not
			// installed; this happens before the duplicate check.
			if (container == -102L) {
				item.isInstalled = true;
			} else {
				item.isInstalled = false;
			}
			// In the dock, a shortcut whose component is already present is dropped yet still
			// reported as accepted; outside the dock, duplicates are added. Listeners get
			// onShortcutAdded synchronously, then notifyChanged posts the change.
			if (container != -102L
					|| !containsComponent(item.intent.getComponent())) {
				items.add(item);
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onShortcutAdded(item);
				}
				notifyChanged();
			}
			return true;
		}
		// Example: a non-dock folder holding 800 items is full, so the item is rejected without
		// being touched and false is returned.
		return false;
	}

	public boolean containsComponent(ComponentName component) {
		if (component == null || items == null) {
			return false;
		}
		for (ShortcutInfo shortcutInfo : items) {
			if (shortcutInfo != null && shortcutInfo.intent != null) {
				ComponentName c = shortcutInfo.intent.getComponent();
				if (c != null && c.equals(component)) {
					return true;
				}
			}
		}
		return false;
	}

	public void onPackageRemoved(AppInfo info) {
		// Only the first shortcut with the matching component is removed.
		if (containsComponent(info.intent.getComponent())) {
			removeItem(findItem(info.intent.getComponent()));
		}
	}

	public ShortcutInfo findItem(ComponentName component) {
		if (component == null || items == null) {
			return null;
		}
		if (containsComponent(component)) {
			for (ShortcutInfo shortcutInfo : items) {
				if (shortcutInfo != null && shortcutInfo.intent != null) {
					ComponentName c = shortcutInfo.intent.getComponent();
					if (c != null && c.equals(component)) {
						return shortcutInfo;
					}
				}
			}
		}
		return null;
	}

	public void removeItem(ShortcutInfo info) {
		// Runnables are posted for every listener even when info was not in the list.
		items.remove(info);
		for (int i = 0; i < listeners.size(); i++) {
			LauncherApplication.getInstance().getMainThreadPoster()
					.post(new ShortcutUpdateRunnable(this, i, info));
		}
		notifyChanged();
	}

	public void removeItemsExcept(ArrayList<FolderEditReturnBean> items) {
		if (this.items == null || items == null) {
			return;
		}
		List<ShortcutInfo> uninstallShortcutInfos = new ArrayList<ShortcutInfo>();
		// An item is dropped when it is non-null, both isMiniShortcut and isNotLauncherIntent are
		// false, and its component matches no bean. Other items always stay. With an empty bean
		// list, every such item goes.
		for (ShortcutInfo shortcutInfo : this.items) {
			boolean uninstallStatus = shortcutInfo != null
					&& !shortcutInfo.isMiniShortcut()
					&& !shortcutInfo.isNotLauncherIntent();
			for (FolderEditReturnBean shorcutBean : items) {
				if (shortcutInfo != null && shortcutInfo.intent != null
						&& shorcutBean != null) {
					ComponentName c = shortcutInfo.intent.getComponent();
					if (c != null && c.equals(shorcutBean.getComponent())) {
						// the ShortcutInfo is still in the list, keep it
						uninstallStatus = false;
						break;
					}
				}
			}
			if (uninstallStatus) {
				uninstallShortcutInfos.add(shortcutInfo);
			}
		}
		// Removal runs after the scan, so this.items is not changed while it is being iterated.
		// Every listener hears each removal synchronously, and notifyChanged is posted once at the
		// end.
		for (ShortcutInfo uninstallShortcutInfo : uninstallShortcutInfos) {
			this.items.remove(uninstallShortcutInfo);
			int finalCount = listeners.size();
			for (int i = 0; i < finalCount; i++) {
				FolderListener listener = listeners.get(i);
				listener.onShortcutUpdated(uninstallShortcutInfo);
			}
		}
		notifyChanged();
	}

	/**
	 * Uses the same selection as removeItemsExcept but removes nothing. As a side effect, a null
	 * items field is replaced with an empty list.
	 */
	public List<ShortcutInfo> filterItems(ArrayList<FolderEditReturnBean> items) {
		if (this.items == null) {
			this.items = new ArrayList<ShortcutInfo>();
		}
		if (items == null) {
			items = new ArrayList<FolderEditReturnBean>();
		}
		if (this.items == null || items == null) {
			return null;
		}
		List<ShortcutInfo> uninstallShortcutInfos = new ArrayList<ShortcutInfo>();
		for (ShortcutInfo shortcutInfo : this.items) {
			boolean uninstallStatus = shortcutInfo != null
					&& !shortcutInfo.isMiniShortcut()
					&& !shortcutInfo.isNotLauncherIntent();
			for (FolderEditReturnBean shorcutBean : items) {
				if (shortcutInfo != null && shortcutInfo.intent != null
						&& shorcutBean != null) {
					ComponentName c = shortcutInfo.intent.getComponent();
					if (c != null && c.equals(shorcutBean.getComponent())) {
						// the ShortcutInfo is still in the list, keep it
						uninstallStatus = false;
						break;
					}
				}
			}
			if (uninstallStatus) {
				uninstallShortcutInfos.add(shortcutInfo);
			}
		}
		return uninstallShortcutInfos;
	}

	/**
	 * Sets the title for this folder.
	 * 
	 * @param title
	 *            The title
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onTitleChanged(title);
		}
	}

	@Override
	void addToContentValues(ContentValues values) {
		super.addToContentValues(values);
		// title must be non-null at this point.
		values.put("title", title.toString());

		// A custom icon stores iconType 1 plus the bitmap; otherwise only iconType 0 is stored.
		if (isCustomIcon) {
			values.put("iconType", 1);
			writeBitmap(values, icon);
		} else {
			values.put("iconType", 0);
		}
	}

	public void addListener(FolderListener listener) {
		listeners.add(listener);
	}

	void notifyChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			LauncherApplication.getInstance().getMainThreadPoster()
					.post(new DataChangedRunnable(this, i));
		}
	}

	@Override
	public void unbind() {
		super.unbind();
		listeners.clear();
	}

	/**
	 * returns if the folder can be added to
	 * 
	 * @return true if the folder cannot be added to
	 */
	public boolean isFull() {
		return items.size() >= getMaxItemCount();
	}

	/**
	 * returns the max number of items which can be held by this FolderInfo
	 * 
	 * @return int
	 */
	public int getMaxItemCount() {
		// The cap of 800 applies only outside the dock, because addItem skips isFull for dock
		// folders.
		return 800;
	}

	public void notifySingleItem() {
		// Fires only when there is exactly one item, and only listeners that are Folder instances
		// receive onSingleItem.
		if (items == null || items.size() != 1) {
			return;
		}
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			FolderListener listener = listeners.get(i);
			if (listener instanceof Folder) {
				((Folder) listener).onSingleItem();
			}
		}

	}

	public ArrayList<String> getItemUris() {
		if (items == null || items.isEmpty()) {
			return null;
		}
		int itemSize = items.size();
		ArrayList<String> itemUris = new ArrayList<String>();
		for (int i = 0; i < itemSize; i++) {
			ShortcutInfo shortcutInfo = items.get(i);
			String uri = "";
			// Items without an intent are skipped, so the result can be shorter than items or even
			// empty. A null return means there were no items at all.
			if (shortcutInfo != null && shortcutInfo.intent != null) {
				uri = shortcutInfo.intent.toUri(0);
				itemUris.add(uri);
			}
		}
		return itemUris;
	}

	public boolean isInDock() {
		return container == -102L;
	}
	
}
