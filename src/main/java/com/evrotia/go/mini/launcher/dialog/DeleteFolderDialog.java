/*
 * Confirmation dialog for deleting a launcher folder. init inflates the layout, registers the
 * dialog as the launcher's currentDialog and shows the folder title. It wires cancel to
 * CancelClickListener and done to DoneClickListener, which calls deleteFolder. item is cast to
 * FolderInfo, so it must be a folder.
 */
package com.evrotia.go.mini.launcher.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;

import java.util.ArrayList;

public class DeleteFolderDialog extends Dialog {

	public Launcher launcher;
	public View cancelButton;
	public View doneButton;
	public TextView titleView;
	public ItemInfo item;

	public DeleteFolderDialog(Launcher context, ItemInfo info) {
		super(context, R.style.EditDialog);
		init(context, info);
	}

	public void init(Launcher context, ItemInfo info) {
		super.setContentView(R.layout.delet_dialog_style);
		launcher = context;
		launcher.currentDialog = this;
		item = info;

		titleView = (TextView) findViewById(R.id.delete_dialog_title);
		updateTitle();
		cancelButton = findViewById(R.id.delete_dialog_button_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		doneButton = findViewById(R.id.delete_dialog_button_done);
		doneButton.setOnClickListener(new DoneClickListener(this));
	}

	public void updateTitle() {
		// Nothing is set when item or its title is null. A blank or whitespace-only title shows
		// default_folder_name.
		if (item != null && ((FolderInfo) item).title != null) {
			CharSequence title = ((FolderInfo) item).title;
			if (title != null && title.toString().trim().length() != 0) {
				titleView.setText(title);
			} else {
				titleView.setText(R.string.default_folder_name);
			}

		}
	}

	public void deleteFolder() {
		FolderInfo folderInfo = (FolderInfo) item;
		// The folder first leaves the unsorted favorites, and its items go to updateFolderItems
		// with an empty list. Only then is the workspace refreshed, the folder removed from the
		// launcher and its database row deleted.
		launcher.getModel().getFavoritesUnsorted().remove(folderInfo);

		launcher.getModel().updateFolderItems(new ArrayList<ItemInfo>(), folderInfo.items);
		launcher.getWorkspace().refresh();

		launcher.removeFolder(folderInfo);
		LauncherModel.deleteDbItem(launcher, folderInfo);
	}

}
