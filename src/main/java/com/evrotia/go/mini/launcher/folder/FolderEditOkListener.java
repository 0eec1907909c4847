/*
 * OK button handler: returns the folder id and the selected items with RESULT_OK, unless a new
 * folder would end up with fewer than two items.
 */
package com.evrotia.go.mini.launcher.folder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;

class FolderEditOkListener implements View.OnClickListener {
	final FolderEditActivity activity;

	FolderEditOkListener(FolderEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// A folderId of -1 marks a folder not yet created, and that case needs at least two
		// selected items; with one item a toast shows and the activity stays open.
		if (activity.folderId == -1L && activity.selectedItems.size() < 2) {
			Toast.makeText(activity.getApplicationContext(), R.string.folder_edit_less_tips,
					Toast.LENGTH_SHORT).show();

		} else {
			Intent intent = new Intent();

			// The caller reads the result under these two extra keys.
			intent.putExtra("key_folderinfo_id", activity.folderId);
			intent.putParcelableArrayListExtra("key_folder_edit_content",
					activity.selectedItems);

			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
