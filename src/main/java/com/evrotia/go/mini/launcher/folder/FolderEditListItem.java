/*
 * A list row layout that carries a FolderEditViewHolder, so code holding the row can reach its
 * holder. getItem returns null until setItem is called.
 */
package com.evrotia.go.mini.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FolderEditListItem extends RelativeLayout {

	private FolderEditViewHolder item;

	public FolderEditListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FolderEditListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditListItem(Context context) {
		super(context);
	}

	public FolderEditViewHolder getItem() {
		return item;
	}

	public void setItem(FolderEditViewHolder item) {
		this.item = item;
	}
}
