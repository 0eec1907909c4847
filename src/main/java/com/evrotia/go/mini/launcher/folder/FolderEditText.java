/*
 * An EditText that tells its Folder to finish editing when Back arrives while the input method is
 * active, before the input method consumes the key.
 */
package com.evrotia.go.mini.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

	private Folder folder;

	public FolderEditText(Context context) {
		super(context);
	}

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Runs for every Back key event, both down and up. setFolder must have been called first,
		// and the event still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			folder.finishEditing(true);
		}

		return super.onKeyPreIme(keyCode, event);
	}
}
