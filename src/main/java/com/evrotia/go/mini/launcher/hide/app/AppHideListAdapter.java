package com.evrotia.go.mini.launcher.hide.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.component.PinnedHeaderAdapter;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.folder.FolderEditListItem;
import com.evrotia.go.mini.launcher.folder.FolderEditViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * list适配器，负责view到data的转换
 * 
 */
public class AppHideListAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderAdapter {

	/**
	 * These are the activity's own lists, shared by reference; their contents are read again on
	 * every getView.
	 */
	private ArrayList items;

	private ArrayList sectionTitles;

	private ArrayList sectionPositions;

	private Context context;

	private LayoutInflater inflater;

	private CompoundButton.OnCheckedChangeListener checkedListener;

	public AppHideListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * sectionPositions must be ascending start indices into items, one per entry of sectionTitles,
	 * for the section lookups below.
	 */
	public void setData(ArrayList items, ArrayList sectionTitles, ArrayList sectionPositions) {
		this.items = items;
		this.sectionTitles = sectionTitles;
		this.sectionPositions = sectionPositions;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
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
			// A recycled row keeps its holder, which is reset before being bound to the new item.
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
				// The inline header shows only on the first row of a section.
				int section = getSectionForPosition(position);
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
				// Container and checkbox carry the item as their tag so the listeners find it
				// without a position; the checked listener is created once and shared by every
				// row.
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

	@Override
	public int getHeaderState(int position) {
		if (position < 0) {
			// 不显示
			return 0;
		} else {
			int section = getSectionForPosition(position);
			int nextPosition = getPositionForSection(section + 1);
			// 2: 被下一分组推起, 1: 正常显示
			return nextPosition != -1 && position == nextPosition - 1 ? 2
					: 1;
		}
	}

	@Override
	public void configureHeader(View header, int position) {
		int section = getSectionForPosition(position);
		Object[] o = getSections();

		String item = null;
		if (section < o.length) {
			item = (String) o[section];
		}
		TextView textView = (TextView) header.findViewById(R.id.folder_edit_list_head_text);
		textView.setText(item);
	}

	@Override
	public Object[] getSections() {
		return sectionTitles != null ? sectionTitles.toArray() : null;
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions != null && section >= 0 && section < sectionPositions.size() ? (Integer) sectionPositions
				.get(section) : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int idx = -1;
		if (sectionPositions != null && position >= 0 && position < getCount()) {
			idx = Arrays.binarySearch(sectionPositions.toArray(), position);
			idx = idx < 0 ? -idx - 2 : idx;
		}return idx;
	}

}
