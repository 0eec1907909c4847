/*
 * Groups the items of one package and counts them, so isSingle turns false once a second item is
 * counted.
 */
package com.evrotia.go.mini.launcher.shortcut;

import java.util.ArrayList;
import java.util.List;

public class PackageEntry {
	final ShortcutData owner;
	public List items;
	public String packageName;
	public String className;
	public int count;

	public boolean isSingle;

	public PackageEntry(ShortcutData owner){
		this.owner = owner;
		count = 0;
		isSingle = true;

		items = new ArrayList();
	}

	public void incrementCount() {
		count++;

		if (count > 1) {
			isSingle = false;
		}
	}
}
