/*
 * Screen where the user ticks apps to hide. It copies the model's app list, sorts it by title and
 * wraps each app in an AppHideItem. It then cuts the list into letter, number and other sections,
 * shown by a pinned-header list and a side blade. onCreate runs reloadItems before initViews
 * because the views read sectionTitles and the adapter. While open the activity is registered with
 * the model, so onAppDataLoaded rebuilds everything on reload; onDestroy unregisters it, and the
 * Done, Cancel and title listeners end it with a result.
 */
package com.evrotia.go.mini.launcher.hide.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.component.BladeView;
import com.evrotia.go.mini.launcher.component.PinnedHeaderListView;
import com.evrotia.go.mini.launcher.data.AppDataListener;
import com.evrotia.go.mini.launcher.data.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 应用隐藏管理界面
 * 
 */
public class HideAppActivity extends Activity implements AppDataListener {
	BladeView bladeView;

	PinnedHeaderListView listView;

	/**
	 * One AppHideItem per shown app; the same list object is cleared and refilled on each rebuild
	 * and is read directly by DoneClickListener.
	 */
	ArrayList items;

	ArrayList sectionTitles;

	ArrayList sectionPositions;

	private View cancelButton;

	private View doneButton;

	private LinearLayout titleIconLayout;

	private long folderId = -2147483648L;

	private ArrayList hiddenIntents = null;

	
	AppHideListAdapter adapter;

	private AppLabelComparator labelComparator;

	/**
	 * Section title for rows whose first character is neither a letter nor a digit; the blade
	 * shows it as #.
	 */
	private String otherLabel;

	private String numberLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_edit_layout);

		labelComparator = new AppLabelComparator(this);
		otherLabel = getResources().getString(R.string.folder_edit_section_other_name);
		numberLabel = getResources().getString(R.string.folder_edit_section_number_name);

		folderId = getIntent().getLongExtra("key_folderinfo_id", -2147483648L);

		reloadItems();
		initViews();

		((LauncherApplication) getApplicationContext()).getModel().setBindCallbacks((AppDataListener) this);
	}

	/**
	 * Drops from allintents every app that matches an entry of hiddenIntents, either by equal
	 * component name or by identical intent URI. Matches are gathered first and removed at the
	 * end, because removing inside the loops would break the iterators. Nothing happens while
	 * either list is null or empty.
	 */
	private void removeHiddenApps(ArrayList allintents) {
		if (hiddenIntents == null || hiddenIntents.isEmpty()) {
			return;
		}
		if (allintents == null || allintents.isEmpty()) {
			return;
		}
		ArrayList removeList = new ArrayList<AppInfo>();
		for (Iterator iterator = hiddenIntents.iterator(); iterator.hasNext();) {
			Intent intent = (Intent) iterator.next();
			if (intent == null) {
				continue;
			}
			ComponentName componentName = intent.getComponent();
			String pkgName = intent.getPackage();
			String intentUri = intent.toUri(0);
			for (Iterator iterator2 = allintents.iterator(); iterator2.hasNext();) {
				AppInfo appInfo = (AppInfo) iterator2.next();
				if (appInfo == null) {
					continue;
				}
				if ((appInfo.componentName != null && appInfo.componentName.equals(componentName))) {
					removeList.add(appInfo);
				} else if (appInfo.intent != null && intentUri.equals(appInfo.intent.toUri(0))) {
					removeList.add(appInfo);
				}
			}
		}
		allintents.removeAll(removeList);
	}

	
	/**
	 * Rebuilds items and the section lists from a fresh copy of the model's apps and wraps them in
	 * a new adapter; callers must bind that adapter to the list themselves.
	 */
	private void reloadItems() {
		ArrayList allintents = ((LauncherApplication) getApplicationContext()).getModel().getAllAppsCopy();
		removeHiddenApps(allintents);
		
		buildSections(allintents);
		adapter = new AppHideListAdapter(getApplicationContext());
		adapter.setData(items, sectionTitles, sectionPositions);
	}

	/**
	 * The three list objects are reused and emptied rather than replaced, so the adapter and
	 * listeners that hold them see the new contents.
	 */
	private void buildSections(ArrayList allintents) {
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

		if (allintents != null) {
			// A new section starts only when a row's group differs from the row before it, so a
			// group that reappears later in the sorted order gets a second entry.
			Collections.sort(allintents, labelComparator);
			String lastSectionString = null;
			int totalSize = allintents.size();
			for (int i = 0; i < totalSize; i++) {
				AppInfo info = (AppInfo) allintents.get(i);
				AppHideItem item = new AppHideItem();
				item.setAppInfo(info);
				items.add(item);
				String str = null;
				if (info.title != null) {
					str = info.title.toString();
				}
				if (str != null) {
					// An empty title stays an empty string, which matches neither pattern and
					// falls into the other section.
					if (str.length() > 0) {
						str = str.substring(0, 1);
					}
					// 字母
					if (str.matches("^[a-zA-Z].*$")) {
						// Letters compare case-insensitively: titles Apple, apricot and Bee at
						// indices 0 to 2 give section titles A and B with positions 0 and 2.
						String sStr = str.toUpperCase();
						if (lastSectionString != null && lastSectionString.equalsIgnoreCase(sStr)) {
							str = lastSectionString;
						} else {
							lastSectionString = sStr;
							sectionTitles.add(sStr);
							sectionPositions.add(i);
						}
						str = lastSectionString;

						// 数字
					} else if (str.matches("^[0-9].*$")) {
						String sStr = numberLabel;
						if (lastSectionString != null && lastSectionString.equalsIgnoreCase(sStr)) {
							str = lastSectionString;
						} else {
							lastSectionString = sStr;
							str = lastSectionString;
							sectionTitles.add(str);
							sectionPositions.add(i);
						}

					} else {
						// 其他
						String sStr = otherLabel;
						if (lastSectionString != null && lastSectionString.equalsIgnoreCase(sStr)) {
							str = lastSectionString;
						} else {
							lastSectionString = sStr;
							str = lastSectionString;
							sectionTitles.add(str);
							sectionPositions.add(i);
						}

					}

				}
			}

		}
	}

	private void initViews() {
		final Resources res = getResources();
		// 初始化滑动块
		bladeView = (BladeView) findViewById(R.id.folder_edit_blade);
		bladeView.setSliderWidth(res.getDimensionPixelSize(R.dimen.folder_edit_bladeview_scrollbar_width));
		bladeView.setSliderHeight(res.getDimensionPixelSize(R.dimen.folder_edit_bladeview_scrollbar_height));
		bladeView.setPopupPadding(res
				.getDimensionPixelSize(R.dimen.folder_edit_bladeview_popup_text_paddingright));
		bladeView.setPopupTextSize(res.getDimensionPixelSize(R.dimen.folder_edit_bladeview_popup_text_size));
		// The blade gets one letter per section title in the same order, so a blade index equals a
		// section index; only the other-section title becomes #, while list headers keep the full
		// label.
		String[] lettersa = new String[sectionTitles.size()];
		lettersa = (String[]) sectionTitles.toArray(lettersa);
		for (int i = 0; i < lettersa.length; i++) {
			if (lettersa[i] != null) {
				if (lettersa[i].equalsIgnoreCase(otherLabel)) {
					lettersa[i] = "#";
				}
			}
		}
		ArrayList letters = new ArrayList();
		Collections.addAll(letters, lettersa);
		bladeView.setLetters(letters);
		bladeView.setListener(new SectionSelectListener(this));

		listView = (PinnedHeaderListView) findViewById(R.id.folder_edit_list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollSyncListener(this));
		getResources().getColor(R.color.app_hide_title_color);
		View header = LayoutInflater.from(this).inflate(R.layout.folder_edit_list_head_view, listView, false);
		listView.setHeader(header);
		listView.setAdapter(adapter);

		cancelButton = findViewById(R.id.folder_edit_button_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		doneButton = findViewById(R.id.folder_edit_button_done);
		doneButton.setOnClickListener(new DoneClickListener(this));

		titleIconLayout = (LinearLayout) findViewById(R.id.folder_edit_title_icon);
		titleIconLayout.setOnClickListener(new TitleClickListener(this));

		TextView titleTextView = (TextView) findViewById(R.id.add_or_hide_app_title);
		if ( titleTextView != null)
		{
			titleTextView.setText(R.string.manage_hide_app_title_icon_lable);
		}
	}

	

	/**
	 * Clears the model's callback so a later data load no longer reaches this finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		LauncherApplication app = ((LauncherApplication) getApplicationContext());
		app.getModel().setBindCallbacks((AppDataListener) null);
	}

	/**
	 * Rebuilds rows and sections, repeats the blade letter setup from initViews, and binds the new
	 * adapter because reloadItems replaced it.
	 */
	@Override
	public void onAppDataLoaded() {
		reloadItems();

		String[] lettersa = new String[sectionTitles.size()];
		lettersa = (String[]) sectionTitles.toArray(lettersa);
		for (int i = 0; i < lettersa.length; i++) {
			// 其他使用默认
			if (lettersa[i] != null) {
				if (lettersa[i].equalsIgnoreCase(otherLabel)) {
					lettersa[i] = "#";
				}
			}
		}
		ArrayList letters = new ArrayList();
		Collections.addAll(letters, lettersa);
		bladeView.setLetters(letters);

		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}
}
