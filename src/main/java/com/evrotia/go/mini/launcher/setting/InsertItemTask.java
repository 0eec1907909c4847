/*
 * Runnable that inserts one prepared row of ContentValues into FavoritesContract.uri through the
 * owning WorkspaceLoader's context; WorkspaceLoader.importItems builds one per imported item and
 * hands it to LauncherModel.postStatic.
 */
package com.evrotia.go.mini.launcher.setting;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.evrotia.go.mini.launcher.data.FavoritesContract;

/**
 * 插入item
 *
 */
class InsertItemTask implements Runnable {

	/** values to insert */
	final ContentValues values;
	/** owner */
	final WorkspaceLoader owner;

	/**
	 * @param workspaceLoader
	 * 	  owner
	 * @param contentvalues
	 * 	 values to insert
	 */
	InsertItemTask(WorkspaceLoader workspaceLoader,
                          ContentValues contentvalues) {
		owner = workspaceLoader;
		values = contentvalues;
	}

	@Override
	public void run() {
		ContentResolver resolver = owner.context.getContentResolver();
		resolver.insert(FavoritesContract.uri, values);
	}
}
