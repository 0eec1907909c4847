/*
 * Binds each AppHideItem row of HideAppActivity's list to an app_hide_list_item_layout view with
 * an icon, a title and a CheckBox. It reuses FolderEditAdapter for the section lookups. setData
 * must run before the list draws, because getView reads the items and sectionTitles stored there.
 * Row clicks go to ItemClickListener and box changes to ItemCheckedChangeListener, and both find
 * their AppHideItem through the view tags set in getView.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.folder.FolderEditListItem;
import com.evrotia.go.mini.launcher.folder.FolderEditViewHolder;

import java.util.ArrayList;

/**
 * list适配器，负责view到data的转换
 * 
 * The sections and the pinned header are the folder editor's; the rows are AppHideItems, ticked
 * for hidden apps.
 */
public class AppHideListAdapter extends com.evrotia.go.mini.launcher.folder.FolderEditAdapter {

	private ArrayList items;

	private ArrayList sectionTitles;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Created for the first bound row and then shared by every CheckBox, since the item it updates
	 * comes from each box's tag.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener;

	public AppHideListAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * sectionPositions must be ascending start indices into items, one per entry of sectionTitles,
	 * for the folder editor's section lookups.
	 */
	public void setData(ArrayList items, ArrayList sectionTitles, ArrayList sectionPositions) {
		// The superclass keeps the lists for its section lookups; items and titles are also held
		// here because getView reads them directly.
		super.setData(items, sectionTitles, sectionPositions, null);
		this.items = items;
		this.sectionTitles = sectionTitles;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderEditListItem itemView = null;
		if (items != null && position < items.size()) {
			AppHideItem item = (AppHideItem) items.get(position);
			if (item == null) {
				return null;
			}
			FolderEditViewHolder holder = null;
			// A recycled row already carries its FolderEditViewHolder, so it is reset and refilled
			// instead of inflating the layout and looking up its child views again.
			if (convertView != null && convertView instanceof FolderEditListItem) {
				itemView = (FolderEditListItem) convertView;
				holder = (FolderEditViewHolder) itemView.getItem();
				holder.reset();
			} else {
				itemView = (FolderEditListItem) inflater.inflate(
						R.layout.app_hide_list_item_layout, null);
				View headerView = itemView.findViewById(R.id.folder_edit_list_item_header_view);
				TextView headerText = (TextView) itemView
						.findViewById(R.id.folder_edit_list_item_head_text);
				ImageView iconView = (ImageView) itemView
						.findViewById(R.id.folder_edit_list_item_content_view_icon);
				TextView contentText = (TextView) itemView
						.findViewById(R.id.folder_edit_list_item_content_view_text);
				CheckBox checkBox = (CheckBox) itemView
						.findViewById(R.id.folder_edit_list_item_content_view_check);
				ViewGroup contentView = (ViewGroup) itemView
						.findViewById(R.id.folder_edit_list_item_content_view);
				holder = new FolderEditViewHolder();
				holder.container = contentView;
				holder.headerView = headerView;
				holder.headerText = headerText;
				holder.iconView = iconView;
				holder.contentText = contentText;
				holder.checkBox = checkBox;				
				itemView.setItem(holder);
			}
			if (holder != null) {
				int section = getSectionForPosition(position);
				// Only the first row of a section shows the header: with sectionPositions [0, 2],
				// position 2 maps to section 1, which starts at 2, so its header shows title 1;
				// position 1 hides its header.
				if (getPositionForSection(section) == position) {
					holder.headerView.setVisibility(View.VISIBLE);
					holder.headerText.setText((CharSequence) sectionTitles.get(section));
				} else {
					holder.headerView.setVisibility(View.GONE);
				}
				AppInfo appInfo = item.getAppInfo();
				if (appInfo != null) {
					holder.iconView.setImageBitmap(appInfo.icon);
					holder.contentText.setText((CharSequence) appInfo.title);
				}
				// A new click listener is attached on every bind, and the container tag points it
				// at the current item, so a recycled row toggles the app it now shows.
				holder.container.setOnClickListener(new ItemClickListener(this));
				holder.container.setTag(item);
				holder.checkBox.setChecked(item.isChecked());
				holder.checkBox.setTag(item);
				if (checkedListener == null) {
					checkedListener = new ItemCheckedChangeListener(this);
				}
				holder.checkBox.setOnCheckedChangeListener(checkedListener);
			}

		}
		return itemView;
	}
}
