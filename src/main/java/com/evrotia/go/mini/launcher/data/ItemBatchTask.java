/*
 * Runnable that calls update() on each ItemInfo in a list, so a batch of item changes runs as one
 * queued task; every element must be an ItemInfo.
 */
package com.evrotia.go.mini.launcher.data;

import java.util.ArrayList;
import java.util.Iterator;

class ItemBatchTask implements Runnable {

	final LauncherModel model;
	final ArrayList items;

	ItemBatchTask(LauncherModel model, ArrayList items) {
		this.model = model;
		this.items = items;
	}

	@Override
	public void run() {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ItemInfo item = (ItemInfo) iterator.next();
			item.update();
		}
	}
}
