/*
 * Lets the user pick apps for a folder. It reads the folder id, container and content intent URIs
 * from the launching intent, then builds a sorted list of app items grouped into letter, number
 * and other sections, with apps already in the folder pre-checked. Checkbox changes add or remove
 * one FolderEditReturnBean per item in selectedItems. The section titles feed both the list
 * adapter and the BladeView letter index. The activity registers with the launcher model so
 * onAppDataLoaded can rebuild everything, and it unregisters in onDestroy.
 */
package com.evrotia.go.mini.launcher.folder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.component.BladeView;
import com.evrotia.go.mini.launcher.component.PinnedHeaderListView;
import com.evrotia.go.mini.launcher.data.AppDataListener;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FolderEditActivity extends Activity implements AppDataListener, FolderEditItemListener {
	// 对全部应用按首字母分组
	ArrayList sectionTitles;
	/**
	 * These are parallel lists: the entry at index k of sectionPositions is the index in allItems
	 * where the section titled sectionTitles[k] begins.
	 */
	ArrayList sectionPositions;

	private FolderEditComparator sortComparator;

	PinnedHeaderListView listView;
	BladeView bladeView;
	FolderEditAdapter listAdapter;

	private ArrayList allItems;
	private String otherSectionName;
	private String numberSectionName;

	/**
	 * Integer.MIN_VALUE widened to long; it stays in place when the intent lacks the extra.
	 */
	long folderId = -0x80000000;
	private long folderContainer = -0x80000000;
	/**
	 * Stays null when the intent carries no content list; every reader treats null and empty
	 * alike.
	 */
	private ArrayList contentIntents = null;

	private View cancelButton;
	private View doneButton;
	private LinearLayout titleIcon;

	/**
	 * Holds one FolderEditReturnBean per checked item, in the order the items were checked.
	 */
	ArrayList selectedItems = new ArrayList();
	/**
	 * Maps each item to its bean, so toReturnBean hands back the same object on every call for
	 * that item.
	 */
	private Map selectedBeans = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_edit_layout);

		sortComparator = new FolderEditComparator(this);
		otherSectionName = getResources().getString(R.string.folder_edit_section_other_name);
		numberSectionName = getResources().getString(R.string.folder_edit_section_number_name);

		// 获取文件夹的Id
		folderId = getIntent().getLongExtra("key_folderinfo_id", -0x80000000);
		folderContainer = getIntent().getLongExtra("key_folderinfo_CONTAINER", -0x80000000);
		// The order matters: loadItems needs contentIntents to pre-check items, and initViews
		// reads the sectionTitles and listAdapter that loadItems builds.
		loadContentIntents();
		loadItems();
		initViews();

		((LauncherApplication) getApplicationContext()).getModel().setBindCallbacks(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Null entries and URIs that Intent.parseUri rejects are skipped, so contentIntents can be
	 * shorter than the extra's list.
	 */
	private void loadContentIntents() {
		ArrayList contentList = getIntent().getStringArrayListExtra("key_folderinfo_content");
		if (contentList != null && !contentList.isEmpty()) {
			contentIntents = new ArrayList();
			Iterator iterator = contentList.iterator();
			while (iterator.hasNext()) {
				String uri = (String) iterator.next();
				if (uri != null) {
					try {
						contentIntents.add(Intent.parseUri(uri, 0));
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Adds whatever the model returns for each content intent's component and creates the list if
	 * it was null. The returned list is the only way a caller sees a newly created one.
	 */
	private ArrayList appendIntentItems(ArrayList unsortedBubbleTextView, LauncherModel model) {

		if (contentIntents != null && !contentIntents.isEmpty()) {
			ComponentName componentName;
			Iterator iterator = contentIntents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				if (intent != null) {
					componentName = intent.getComponent();
					if (unsortedBubbleTextView == null) {
						unsortedBubbleTextView = new ArrayList();
					}
					unsortedBubbleTextView.add(model.findAppByComponent(componentName));
				}
			}
		}
		return unsortedBubbleTextView;
	}

	/**
	 * Checks the item as soon as its component equals any content intent's component. It never
	 * unchecks, so an item's earlier checked state survives a non-match.
	 */
	private void markIfInContent(FolderEditItem view) {
		if (view == null || contentIntents == null || contentIntents.isEmpty()) {
			return;
		}
		AppInfo info = view.getInfo();
		ComponentName componentName;
		Iterator iterator = contentIntents.iterator();
		while (iterator.hasNext()) {
			Intent intent = (Intent) iterator.next();
			if (intent != null) {
				componentName = intent.getComponent();
				ComponentName matchComponent = info.componentName;
				if (matchComponent != null && matchComponent.equals(componentName)) {
					view.setChecked(true);
					return;
				}
			}
		}
	}

	/**
	 * Always returns a new list, possibly empty, with null and hidden entries dropped.
	 */
	public ArrayList getNonHiddenItems(ArrayList items) {
		ArrayList nonHiddenItems = new ArrayList();
		if (items != null && items.size() > 0) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				AppInfo item = (AppInfo) iterator.next();
				if (item != null && !item.hidden) {
					nonHiddenItems.add(item);
				}
			}
		}
		return nonHiddenItems;
	}

	private void loadItems() {
		LauncherModel model = ((LauncherApplication) getApplicationContext()).getModel();

		// 取得全部的应用程序项
		ArrayList unsortedBubbleTextView = model.getAllAppsCopy();
		/*文件夹id为-1或容器为-102时，获取常用应用列表*/
		if (folderId == -1L || folderContainer == -102L) {
			// In this case the usage-ordered list replaces the full app list fetched above.
			unsortedBubbleTextView = model.getAppsByUsage();
			//常用应用列表加入文件夹已有内容，并除去隐藏组件
			appendIntentItems(unsortedBubbleTextView, model);
			unsortedBubbleTextView = getNonHiddenItems(unsortedBubbleTextView);
		}
		// With nothing to show, it reports the cancel result and finishes.
		if (unsortedBubbleTextView == null || unsortedBubbleTextView.isEmpty()) {
			Toast.makeText(getApplicationContext(), R.string.folder_edit_no_content_tips, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
		buildSections(unsortedBubbleTextView);
		listAdapter = new FolderEditAdapter(getApplicationContext());
		// The adapter gets the same list objects that buildSections fills, and it is recreated on
		// every call.
		listAdapter.setData(allItems, sectionTitles, sectionPositions, this);
	}

	private void buildSections(ArrayList unsortedBubbleTextView) {
		if (allItems == null) {
			allItems = new ArrayList();
		}
		if (sectionTitles == null) {
			sectionTitles = new ArrayList();
		}
		if (sectionPositions == null) {
			sectionPositions = new ArrayList();
		}

		// Cleared on every call because onAppDataLoaded rebuilds into the same lists.
		allItems.clear();
		sectionTitles.clear();
		sectionPositions.clear();
		// The items are new, so the selection restarts from the folder's content.
		selectedItems.clear();
		selectedBeans.clear();

		if (unsortedBubbleTextView != null) {
			// 进行排序
			Collections.sort(unsortedBubbleTextView, sortComparator);

			AppInfo info;
			String section = null;
			int size = unsortedBubbleTextView.size();
			String title;
			for (int i = 0; i < size; i++) {
				info = (AppInfo) unsortedBubbleTextView.get(i);
				FolderEditItem item = new FolderEditItem();
				item.setInfo(info);
				markIfInContent(item);
				if (item.isChecked()) {
					selectedItems.add(toReturnBean(item));
				}
				allItems.add(item);

				// Items with a null title still go into allItems but never start a section.
				if (info.title == null) {
					continue;
				}
				title = info.title.toString();
				// An empty title stays empty, matches neither pattern and falls into the other
				// section.
				if (title.length() > 0) {
					title = title.substring(0, 1);
				}
				// 将这些项按首字母进行分组处理
				if (title.matches("^[a-zA-Z].*$")) {
					title = title.toUpperCase();
					// A title is added only when the group differs from the previous item's. The
					// sections therefore depend on the comparator keeping each group together.
					if (section == null || !section.equalsIgnoreCase(title)) {
						section = title;
						sectionTitles.add(section);
						sectionPositions.add(Integer.valueOf(i));
					}
				} else if (title.matches("^[0-9].*$")) {
					if (section == null || !section.equalsIgnoreCase(numberSectionName)) {
						section = numberSectionName;
						sectionTitles.add(numberSectionName);
						sectionPositions.add(Integer.valueOf(i));
					}
				} else {
					if (section == null || !section.equalsIgnoreCase(otherSectionName)) {
						section = otherSectionName;
						sectionTitles.add(otherSectionName);
						sectionPositions.add(Integer.valueOf(i));
					}
				}
			}
		}
	}

	private void initViews() {
		Resources resources = this.getResources();

		bladeView = (BladeView) findViewById(R.id.folder_edit_blade);
		bladeView.setSliderWidth(resources.getDimensionPixelSize(R.dimen.folder_edit_bladeview_scrollbar_width));
		bladeView.setSliderHeight(resources.getDimensionPixelSize(R.dimen.folder_edit_bladeview_scrollbar_height));
		bladeView.setPopupPadding(resources.getDimensionPixelSize(R.dimen.folder_edit_bladeview_popup_text_paddingright));
		bladeView.setPopupTextSize(resources.getDimensionPixelSize(R.dimen.folder_edit_bladeview_popup_text_size));

		// Works on a copy; sectionTitles keeps the other-section name for the adapter, and only
		// the blade letters show "#".
		String[] titles = new String[sectionTitles.size()];
		titles = (String[]) sectionTitles.toArray(titles);
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] != null && titles[i].equalsIgnoreCase(otherSectionName)) {// 将#号往后推
				titles[i] = "#";
			}
		}
		ArrayList headers = new ArrayList();
		Collections.addAll(headers, titles);
		bladeView.setLetters(headers);
		bladeView.setListener(new FolderEditBladeListener(this));

		listView = (PinnedHeaderListView) findViewById(R.id.folder_edit_list);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new FolderEditScrollListener(this));

		// 设置可悬浮显示的组名视图
		View headerView = LayoutInflater.from(this).inflate(R.layout.folder_edit_list_head_view, listView, false);
		listView.setHeader(headerView);

		listView.setAdapter(listAdapter);

		cancelButton = findViewById(R.id.folder_edit_button_cancel);
		cancelButton.setOnClickListener(new FolderEditCancelListener(this));
		doneButton = findViewById(R.id.folder_edit_button_done);
		doneButton.setOnClickListener(new FolderEditOkListener(this));
		titleIcon = (LinearLayout) findViewById(R.id.folder_edit_title_icon);
		// Tapping the title icon cancels, just like the cancel button.
		titleIcon.setOnClickListener(new FolderEditCancelListener(this));
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters this activity from the model so onAppDataLoaded is no longer called after
		// it is gone.
		super.onDestroy();
		((LauncherApplication) getApplicationContext()).getModel().setBindCallbacks(null);
	}

	/**
	 * Rebuilds the same blade letters as initViews from the reloaded sections. It relies on
	 * initViews having already set bladeView.
	 */
	@Override
	public void onAppDataLoaded() {
		loadItems();
		String[] titles = new String[sectionTitles.size()];
		titles = (String[]) sectionTitles.toArray(titles);
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] != null && titles[i].equalsIgnoreCase(otherSectionName)) {// 将#号往后推
				titles[i] = "#";
			}
		}
		ArrayList headers = new ArrayList();
		Collections.addAll(headers, titles);
		bladeView.setLetters(headers);

		if (listView != null) {
			// The adapter is swapped for the new one that loadItems created.
			listView.setAdapter(listAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Toggles the item's state and the row's checkbox together, so the model object and the
		// view agree.
		if (tag != null && tag instanceof FolderEditItem) {
			FolderEditItem i = (FolderEditItem) tag;
			boolean isChecked = i.isChecked();
			i.setChecked(!isChecked);
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.folder_edit_list_item_content_view_check);
			checkbox.setChecked(isChecked ? false : true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Object tag = button.getTag();
		if (tag != null && tag instanceof FolderEditItem) {
			FolderEditItem item = (FolderEditItem) tag;
			item.setChecked(isChecked);
			if (isChecked) {
				selectItem(item);
			} else {
				deselectItem(item);
			}
		}
	}

	/**
	 * The bean is looked up rather than created each time, and FolderEditReturnBean defines no
	 * equals. contains and remove therefore match the same object by identity, and an item is
	 * added at most once.
	 */
	public void selectItem(FolderEditItem item) {
		FolderEditReturnBean bean = toReturnBean(item);
		if (!selectedItems.contains(bean)) {
			selectedItems.add(bean);
		}
	}

	public void deselectItem(FolderEditItem item) {
		selectedItems.remove(toReturnBean(item));
	}

	/**
	 * Returns null for a null item. The bean records the component and selected flag at first
	 * creation and is not updated afterward.
	 */
	private FolderEditReturnBean toReturnBean(FolderEditItem item) {
		FolderEditReturnBean bean = null;
		if (item != null) {
			bean = (FolderEditReturnBean) selectedBeans.get(item);
			if (bean == null) {
				bean = new FolderEditReturnBean();
				bean.setComponent(item.getInfo().componentName);
				bean.setSelected(item.getInfo().isSelected());
				selectedBeans.put(item, bean);
			}
		}
		return bean;
	}
}
