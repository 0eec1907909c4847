/*
 * Shows every non-hidden app from the data model as a sorted list grouped into sections with a
 * letter index. The user can check apps up to a cap read from the launching intent, and
 * DoneClickListener hands the checked ones back. onCreate must call loadItems before initViews:
 * loadItems fills items, sectionTitles and sectionPositions and creates the adapter, and initViews
 * wires those into the list and the index. selectedCount is shared by onClick, onCheckedChanged
 * and updateSelectionCount, and reaching the cap flips the adapter's selectable flag. The listener
 * classes in this package read the package-private lists and views directly.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AddAppsActivity extends Activity implements AppDataListener, ItemCheckListener {
	/**
	 * Maximum number of apps that may be checked; it comes from the intent extra and is 0 when the
	 * extra is absent.
	 */
	private int folderContainer = 0;
	private ItemComparator comparator;
	/**
	 * One SelectableItem per app in sorted order. sectionTitles and sectionPositions below are
	 * parallel lists: the title of each section and the index in items where that section starts.
	 */
	ArrayList items;
	ArrayList sectionTitles;
	ArrayList sectionPositions;
	private String otherSectionName;
	private String numberSectionName;

	BladeView bladeView;
	PinnedHeaderListView listView;

	private View cancelButton;
	private View doneButton;
	private LinearLayout titleIcon;

	/**
	 * Number of checked items; updateSelectionCount keeps it between 0 and folderContainer.
	 */
	private int selectedCount = 0;
	FolderEditAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_edit_layout);

		comparator = new ItemComparator(this);
		otherSectionName = getResources().getString(
				R.string.folder_edit_section_other_name);
		numberSectionName = getResources().getString(
				R.string.folder_edit_section_number_name);
		Intent intent = getIntent();
		folderContainer = intent.getIntExtra("key_folderinfo_CONTAINER",
				0);

		// The order matters, because initViews reads the section lists and the adapter that
		// loadItems creates.
		loadItems();
		initViews();

		LauncherApplication app = (LauncherApplication)getApplicationContext();
		// Registers this activity for data-model callbacks; onDestroy clears the registration
		// again.
		app.getDataModel().setBindCallbacks(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * <br>功能简述: 从全部应用中取已经存在的应用提供选择
	 */
	public ArrayList filterVisible(ArrayList allInfos) {
		// Builds a new list, so the model's list is not reordered or trimmed here. Null and hidden
		// entries are dropped, and a null or empty input gives an empty list rather than null.
		ArrayList result = new ArrayList();
		if (allInfos != null && allInfos.size() > 0) {
			AppInfo appInfo;
			for (Iterator iterator = allInfos.iterator(); iterator.hasNext();) {
				appInfo = (AppInfo) iterator.next();
				if (appInfo != null && !appInfo.hidden) {
					result.add(appInfo);
				}
			}
		}
		return result;
	}

	private void loadItems() {
		LauncherApplication app = (LauncherApplication)getApplicationContext();
		ArrayList infos = app.getDataModel().getAllApps();
		// 过来掉隐藏的应用
		infos = filterVisible(infos);
		// filterVisible never returns null, so only the empty case applies here. finish() does not
		// leave this method, so buildSections and the adapter still run, on an empty list.
		if (infos == null || infos.isEmpty()) {
			Toast.makeText(getApplicationContext(),
					R.string.folder_edit_no_content_tips, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
		buildSections(infos);
		adapter = new FolderEditAdapter(getApplicationContext());
		adapter.setData(items, sectionTitles, sectionPositions, this);
		// Handles apps that arrive already checked. With a cap of 3 and 3 apps preselected,
		// unchecked rows are locked from the start. The selectedCount > 0 test keeps a cap of 0
		// from locking the list when nothing is checked.
		if (selectedCount > 0 && selectedCount >= folderContainer) {
			adapter.disableSelection();
		}
	}

	/**
	 * Sorts the list in place with ItemComparator, rebuilds the three shared lists and recounts
	 * selectedCount from each app's checked flag. A section opens when a title's first-character
	 * group differs from the last one opened. Example: sorted titles "Alpha", "apex", "Beta" give
	 * sections A at 0 and B at 2, because the comparison ignores case.
	 */
	private void buildSections(ArrayList list) {
		if (items == null) {
			items = new ArrayList();
		}
		if (sectionTitles == null) {
			sectionTitles = new ArrayList();
		}
		if (sectionPositions == null) {
			sectionPositions = new ArrayList();
		}
		items.clear();
		sectionTitles.clear();
		sectionPositions.clear();
		selectedCount = 0;
		if (list != null) {
			// Sorting happens before indexing, so sectionPositions refer to the same order that
			// items holds.
			Collections.sort(list, comparator);
			int size = list.size();
			AppInfo temp;
			SelectableItem smi;
			String trunk = null;
			String secName;
			for (int i = 0; i < size; i++) {
				temp = (AppInfo) list.get(i);
				if (temp != null) {
					smi = new SelectableItem();
					smi.setApp(temp);
					smi.setChecked(temp.checked);
					if (temp.checked) {
						selectedCount++;
					}
					items.add(smi);
					// An item with a null title is still added but opens no section, so it falls
					// under the section before it.
					if (temp.title != null) {
						// 获取当前字符的第一个字符
						String str = temp.title.toString();
						// An empty title stays "" and matches neither pattern, so it goes to the
						// other section.
						if (str.length() > 0) {
							str = str.substring(0, 1);
						}
						if (str.matches("^[a-zA-Z].*$")) {
							// 字母开头
							secName = str.toUpperCase();
							if (trunk == null || !trunk.equalsIgnoreCase(secName)) {
								trunk = secName;
								sectionTitles.add(secName);
								sectionPositions.add(i);
							}
						} else if (str.matches("^[0-9].*$")) {
							// 数字开头
							if (trunk == null || !trunk.equalsIgnoreCase(numberSectionName)) {
								trunk = numberSectionName;
								sectionTitles.add(numberSectionName);
								sectionPositions.add(i);
							}
						} else {
							// 其他字符开头
							if (trunk == null || !trunk.equalsIgnoreCase(otherSectionName)) {
								trunk = otherSectionName;
								sectionTitles.add(otherSectionName);
								sectionPositions.add(i);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * <br>功能简述: 初始化及设置界面中控件的动作
	 */
	private void initViews() {
		Resources resources = getResources();
		bladeView = (BladeView) findViewById(R.id.folder_edit_blade);
		bladeView.setSliderWidth(resources
				.getDimensionPixelSize(R.dimen.folder_edit_bladeview_scrollbar_width));
		bladeView.setSliderHeight(resources
				.getDimensionPixelSize(R.dimen.folder_edit_bladeview_scrollbar_height));
		bladeView.setPopupPadding(resources
				.getDimensionPixelSize(R.dimen.folder_edit_bladeview_popup_text_paddingright));
		bladeView.setPopupTextSize(resources
				.getDimensionPixelSize(R.dimen.folder_edit_bladeview_popup_text_size));
		// The index letters are built from sectionTitles in the same order, so a letter's index
		// equals its section number.
		String[] letterArray = new String[sectionTitles.size()];
		letterArray = (String[]) sectionTitles.toArray(letterArray);
		int length = letterArray.length;
		String s;
		for (int i = 0; i < length; i++) {
			s = letterArray[i];
			// Only the index shows "#" for the other section; sectionTitles keeps the real name
			// for the list headers.
			if (s != null && s.equalsIgnoreCase(otherSectionName)) {
				letterArray[i] = "#";
			}
		}
		ArrayList list = new ArrayList();
		Collections.addAll(list, letterArray);
		bladeView.setLetters(list);
		bladeView.setListener(new BladeSelectListener(this));

		listView = (PinnedHeaderListView) findViewById(R.id.folder_edit_list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		View header = LayoutInflater.from(this).inflate(
				R.layout.folder_edit_list_head_view, listView, false);
		listView.setHeader(header);
		listView.setAdapter(adapter);

		cancelButton = findViewById(R.id.folder_edit_button_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		doneButton = findViewById(R.id.folder_edit_button_done);
		doneButton.setOnClickListener(new DoneClickListener(this));
		titleIcon = (LinearLayout) findViewById(R.id.folder_edit_title_icon);
		titleIcon.setOnClickListener(new TitleClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LauncherApplication app = (LauncherApplication)getApplicationContext();
		// Clears the callback registration so the data model no longer calls into this destroyed
		// activity.
		app.getDataModel().setBindCallbacks(null);		
	}

	@Override
	public void onAppDataLoaded() {
	}

	/**
	 * Created on the first refused tap and shown again on later refusals; its text includes the
	 * cap.
	 */
	Toast toast;

	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		if (o != null && o instanceof SelectableItem) {
			SelectableItem item = (SelectableItem) o;
			boolean checked = item.isChecked();
			// Unchecking is always allowed. Checking is allowed only while the adapter is
			// selectable; otherwise the tap is refused with the toast.
			if (adapter.isSelectable() || checked) {
				item.setChecked(!checked);
				CheckBox cb = (CheckBox) v
						.findViewById(R.id.folder_edit_list_item_content_view_check);
				cb.setChecked(!checked);
			} else {
				if (toast == null) {
					toast = Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.new_shortcut_add_apps_full_first_part)
									+ folderContainer
									+ getResources()
											.getString(
													R.string.new_shortcut_add_apps_full_second_part),
							Toast.LENGTH_SHORT);
				}
				toast.show();
			}

		}
	}

	/**
	 * 处理选择框选中或未选中的处理
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Object o = buttonView.getTag();
		// A change is applied only while selectedCount is at most the cap, and
		// updateSelectionCount keeps it within that bound.
		if (o != null && o instanceof SelectableItem
				&& selectedCount <= folderContainer) {
			SelectableItem item = (SelectableItem) o;
			item.setChecked(isChecked);
			updateSelectionCount(isChecked);
		}
	}

	/**
	 * <br>功能简述: 统计最大数量
	 * @param select
	 */
	public void updateSelectionCount(boolean select) {
		// Clamps the count to 0..folderContainer, then disables selection at exactly the cap and
		// enables it otherwise. It notifies the adapter so rows rebind and lock or unlock their
		// boxes. Example with a cap of 2: the second check makes the count 2 and locks the list,
		// and one uncheck makes it 1 and unlocks it.
		if (select) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		if (selectedCount < 0) {
			selectedCount = 0;
		}
		if (selectedCount > folderContainer) {
			selectedCount = folderContainer;
		}

		if (selectedCount == folderContainer) {
			adapter.disableSelection();
			adapter.notifyDataSetChanged();
		} else {
			adapter.enableSelection();
			adapter.notifyDataSetChanged();
		}
	}
}
