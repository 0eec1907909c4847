/*
 * Builds each picker row in getView, recycling a FolderEditListItem when one is passed in. Each
 * row shows a section header only on its section's first row, binds the icon and title, and
 * registers the activity as both click and check listener. The activity sets the selectable flag
 * through disableSelection and enableSelection, and that flag decides whether unchecked rows get a
 * working check box.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.folder.FolderEditListItem;
import com.evrotia.go.mini.launcher.folder.FolderEditViewHolder;

import java.util.ArrayList;

/**
 * Backs the picker list. It shares the activity's lists by reference, so changes made to them in
 * place are seen without calling setData again. The sections and the pinned header are the folder
 * editor's; the rows differ: SelectableItems, and a cap on how many may be checked.
 */
public class FolderEditAdapter extends com.evrotia.go.mini.launcher.folder.FolderEditAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter keeps its own references to items and sectionTitles; sectionPositions goes only
	 * to the superclass.
	 */
	private ArrayList items;
	private ArrayList sectionTitles;
	private ItemCheckListener itemListener;
	private boolean selectable = true;

	public FolderEditAdapter(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList items, ArrayList sectionTitles,
			ArrayList sectionPositions, ItemCheckListener itemListener) {
		// The superclass receives the section data behind getSectionForPosition and
		// getPositionForSection, with a null listener; the row listener is kept here instead.
		super.setData(items, sectionTitles, sectionPositions, null);
		this.items = items;
		this.sectionTitles = sectionTitles;
		this.itemListener = itemListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderEditListItem item = null;
		// Returns null when the position is past the end of items or the item there is null.
		if (items != null && position < items.size()) {
			SelectableItem smItem = (SelectableItem) items.get(position);
			if (smItem != null) {
				FolderEditViewHolder pItem = null;
				if (convertView != null
						&& convertView instanceof FolderEditListItem) {
					item = (FolderEditListItem) convertView;
					pItem = item.getItem();
					// A recycled row's holder is reset before it is rebound.
					pItem.reset();
				} else {
					item = (FolderEditListItem)inflater.inflate(R.layout.folder_edit_list_item, null);
					View headerView = item
							.findViewById(R.id.folder_edit_list_item_header_view);
					TextView headText = (TextView) item
							.findViewById(R.id.folder_edit_list_item_head_text);
					ImageView icon = (ImageView) item
							.findViewById(R.id.folder_edit_list_item_content_view_icon);
					TextView contentText = (TextView) item
							.findViewById(R.id.folder_edit_list_item_content_view_text);
					CheckBox cb = (CheckBox) item
							.findViewById(R.id.folder_edit_list_item_content_view_check);
					ViewGroup container = (ViewGroup) item
							.findViewById(R.id.folder_edit_list_item_content_view);
					pItem = new FolderEditViewHolder();
					pItem.container = container;
					pItem.headerView = headerView;
					pItem.headerText = headText;
					pItem.iconView = icon;
					pItem.contentText = contentText;
					pItem.checkBox = cb;
					item.setItem(pItem);
				}
				if (pItem != null) {
					int section = getSectionForPosition(position);
					// A header shows only on a section's first row. Example with sectionPositions
					// [0, 2]: rows 0 and 2 show headers and row 1 hides its header.
					if (getPositionForSection(section) == position) {
						pItem.headerView.setVisibility(View.VISIBLE);
						pItem.headerText
								.setText((CharSequence) sectionTitles.get(section));
					} else {
						pItem.headerView.setVisibility(View.GONE);
					}
					AppInfo appInfo = smItem.getApp();
					if (appInfo != null) {
						pItem.iconView.setImageBitmap(appInfo.icon);
						pItem.contentText.setText(appInfo.title);
					}
					// The container's tag is how the activity's onClick finds the item for this
					// row.
					pItem.container.setTag(smItem);
					pItem.container.setOnClickListener(this.itemListener);

					// While selection is disabled, unchecked rows get a disabled box, and their
					// check state, tag and listener are not rebound here. Checked rows stay
					// enabled so they can still be unchecked.
					if (!smItem.isChecked() && !selectable) {
						pItem.checkBox.setClickable(false);
						pItem.checkBox.setEnabled(false);
					} else {
						pItem.checkBox.setClickable(true);
						pItem.checkBox.setEnabled(true);
						pItem.checkBox.setChecked(smItem.isChecked());
						pItem.checkBox.setTag(smItem);
						pItem.checkBox.setOnCheckedChangeListener(this.itemListener);
					}
				}
			}
		}
		return item;
	}

	/**
	 * These methods only set the flag; rows change once the caller calls notifyDataSetChanged, as
	 * updateSelectionCount does.
	 */
	public void disableSelection() {
		this.selectable = false;
	}

	public void enableSelection() {
		this.selectable = true;
	}

	public boolean isSelectable() {
		return selectable;
	}

}
