/*
 * Backs a sectioned list of apps with checkboxes: getView binds each FolderEditItem row (icon,
 * title, check state) and shows a section header only on the first row of each section. setData
 * must be called before any rows appear; until then the count is zero. The section lookups need
 * sectionPositions to hold ascending start positions, one for each entry of sectionTitles. The
 * pinned-header methods use these lookups to pick a header state and fill the floating header's
 * title. Clicks and check changes go to the listener passed with the data, and each row's
 * FolderEditItem is the view tag.
 */
package com.evrotia.go.mini.launcher.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.component.PinnedHeaderAdapter;
import com.evrotia.go.mini.launcher.data.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class FolderEditAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderAdapter {

	private ArrayList items;

	private ArrayList sectionTitles;

	/**
	 * Start position of each section, in ascending order and parallel to sectionTitles;
	 * getSectionForPosition binary-searches this list, so it must stay sorted.
	 */
	private ArrayList sectionPositions;

	private LayoutInflater inflater;

	private Context context;

	private FolderEditItemListener listener;

	public FolderEditAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list references as they are and replaces the previous listener.
	 */
	public void setData(ArrayList items, ArrayList sectionTitles, ArrayList sectionPositions,
			FolderEditItemListener listener) {
		this.items = items;
		this.sectionTitles = sectionTitles;
		this.sectionPositions = sectionPositions;
		this.listener = listener;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		Object it = null;
		if (items != null && position < items.size()) {
			it = items.get(position);
		}

		return it;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null when the position is past the end of the list or its entry is null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderEditListItem itemView = null;

		if (items != null && position < items.size()) {
			FolderEditItem itemData = (FolderEditItem) items.get(position);
			if (itemData != null) {
				FolderEditViewHolder viewHolder = null;

				// A reused row keeps its holder, and reset clears the tag, header, icon, text and
				// check state so no value from the previous row shows through.
				if (convertView != null && convertView instanceof FolderEditListItem) {
					itemView = (FolderEditListItem) convertView;
					viewHolder = itemView.getItem();
					viewHolder.reset();
				} else {
					// The layout's root view must be a FolderEditListItem, or this cast fails; it
					// is inflated without a parent.
					itemView = (FolderEditListItem) inflater.inflate(
							R.layout.folder_edit_list_item, null);
					View headerView = itemView
							.findViewById(R.id.folder_edit_list_item_header_view);
					TextView headerText = (TextView) itemView
							.findViewById(R.id.folder_edit_list_item_head_text);
					ImageView iconView = (ImageView) itemView
							.findViewById(R.id.folder_edit_list_item_content_view_icon);
					TextView contentText = (TextView) itemView
							.findViewById(R.id.folder_edit_list_item_content_view_text);
					CheckBox checkBox = (CheckBox) itemView
							.findViewById(R.id.folder_edit_list_item_content_view_check);
					ViewGroup container = (ViewGroup) itemView
							.findViewById(R.id.folder_edit_list_item_content_view);

					viewHolder = new FolderEditViewHolder();
					viewHolder.container = container;
					viewHolder.headerView = headerView;
					viewHolder.headerText = headerText;
					viewHolder.iconView = iconView;
					viewHolder.contentText = contentText;
					viewHolder.checkBox = checkBox;

					itemView.setItem(viewHolder);
				}

				if (viewHolder != null) {
					// With section starts [0,4,9], position 4 is in section 1, which starts at 4,
					// so the header shows; position 5 is also in section 1 but is not its start,
					// so the header is hidden.
					int section = getSectionForPosition(position);
					if (getPositionForSection(section) == position) {
						viewHolder.headerView.setVisibility(View.VISIBLE);
						viewHolder.headerText.setText((CharSequence) sectionTitles.get(section));
					} else {
						viewHolder.headerView.setVisibility(View.GONE);
					}

					AppInfo app = itemData.getInfo();
					if (app != null) {
						viewHolder.iconView.setImageBitmap(app.iconBitmap);
						viewHolder.contentText.setText(app.title);
					}

					// The tags carry the FolderEditItem so the single shared listener can tell
					// which item a click or check change belongs to.
					viewHolder.container.setOnClickListener(listener);
					viewHolder.container.setTag(itemData);
					viewHolder.checkBox.setChecked(itemData.isChecked());
					viewHolder.checkBox.setTag(itemData);
					viewHolder.checkBox.setOnCheckedChangeListener(listener);
				}
			}
		}

		return itemView;
	}

	// PinnedHeaderAdapter
	public int getHeaderState(int position) {
		// Returns 0 for a negative position and 2 for the row just before the next section's
		// start; otherwise it returns 1. With starts [0,4,9], position 3 gives next start 4, and 3
		// == 4-1, so it returns 2. Rows of the last section have no next start (-1), so they
		// return 1.
		int ret = 1;
		if (position < 0) {
			ret = 0;
		} else {
			int section = getSectionForPosition(position) + 1;
			int nextSectionPosition = getPositionForSection(section);
			// last row of a section
			if (nextSectionPosition != -1 && position == --nextSectionPosition) {
				ret = 2;
			}
		}

		return ret;
	}

	public void configureHeader(View header, int position) {
		int section = getSectionForPosition(position);
		Object[] titles = getSections();
		// A section index at or past the end of the titles gives a null title, which clears the
		// header text.
		String title = (section < titles.length) ? (String) titles[section] : null;

		TextView headText = (TextView) header.findViewById(R.id.folder_edit_list_head_text);
		headText.setText(title);
	}

	// SectionIndexer
	public Object[] getSections() {
		return sectionTitles != null ? sectionTitles.toArray() : null;
	}

	public int getPositionForSection(int section) {
		// -1 for no data or an out-of-range section; getHeaderState reads -1 as there being no
		// next section.
		int ret = -1;
		if (sectionPositions != null && section >= 0 && section < sectionPositions.size()) {
		    ret = ((Integer) sectionPositions.get(section)).intValue();
		}

		return ret;
	}

	public int getSectionForPosition(int position) {
		// binarySearch returns the index on an exact section start; otherwise it returns
		// -(insertion point)-1, and -ret-2 turns that into the section whose start comes before
		// the position. With starts [0,4,9] and position 6, the search gives -3, and -(-3)-2 = 1.
		// The method returns -1 when there is no data or the position is outside 0..count-1.
		int ret = -1;
		if (sectionPositions != null && position >= 0 && position < getCount()) {
			ret = Arrays.binarySearch(sectionPositions.toArray(), position);
			if (ret < 0) {
				ret = -ret - 2;
			}
		}

		return ret;
	}
}
