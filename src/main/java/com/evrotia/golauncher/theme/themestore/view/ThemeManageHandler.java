/*
 * Turns messages into calls on ThemeManageView. What 1 forwards a theme selection. What 3 builds
 * up to four tabs from a JSON menu string in obj, then selects a tab and shows dividers. What 5
 * updates the key fields of tab 0; other codes are ignored.
 */
package com.evrotia.golauncher.theme.themestore.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.golauncher.theme.themestore.ThemeStoreUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeManageHandler extends Handler {

	final ThemeManageView manageView;

	ThemeManageHandler(ThemeManageView view) {
		manageView = view;
	}

	public void handleMessage(Message message) {

		int i = message.what;
		Bundle bundle = message.getData();
		// Read for every message; getData returns an empty Bundle when none was attached, so s is
		// then null.
		String s = bundle.getString("pkgName");
		switch (i) {
			case 1:
				String pos = bundle.getString("pos");
				boolean flag = bundle.getBoolean("needtiming");
				manageView.handleThemeSelected(s, pos, flag);
				break;

			case 3:
				LinearLayout theLayout[] = new LinearLayout[3];
				TextView tabs[] = new TextView[4];
				int totalTabNum = 0;
				try {
					theLayout[0] = (LinearLayout) manageView.findViewById(R.id.themestore_tab1);
					theLayout[1] = (LinearLayout) manageView.findViewById(R.id.themestore_tab2);
					theLayout[2] = (LinearLayout) manageView.findViewById(R.id.themestore_tab3);
					tabs[0] = (TextView) manageView.findViewById(R.id.themestore_tab_text1);
					tabs[1] = (TextView) manageView.findViewById(R.id.themestore_tab_text2);
					tabs[2] = (TextView) manageView.findViewById(R.id.themestore_tab_text3);
					tabs[3] = (TextView) manageView.findViewById(R.id.themestore_tab_text4);
					JSONObject localMenu = new JSONObject((String) message.obj);
					JSONArray menus = localMenu.getJSONArray("menus");
					// Tab slots follow menu positions: at most four entries are read, and an entry
					// rejected by matchThemeFilter leaves its slot untouched, so slots can have
					// gaps. Missing blackThemes or whiteThemes read as empty strings.
					for (int index = 0; index < tabs.length; index++) {
						if (index >= menus.length()) {
							break;
						}
						String blackThemes = menus.getJSONObject(index).optString("blackThemes");
						String whiteThemes = menus.getJSONObject(index).optString("whiteThemes");
						if (manageView.matchThemeFilter(blackThemes, whiteThemes)) {
							final JSONObject menu = menus.getJSONObject(index);
							manageView.tabs[index] = new ThemeTab(manageView);
							// name, showKey, showVip and url are required and a missing one
							// throws; keyCount and vipUrl are read only when their flag is 1.
							manageView.tabs[index].title = menu.getString("name");
							manageView.tabs[index].showKey = menu.getInt("showKey") == 1;
							manageView.tabs[index].showVip = menu.getInt("showVip") == 1;
							manageView.tabs[index].url = ThemeStoreUtils.appendCommonParams(manageView.getContext(), menu
									.getString("url"));
							if (manageView.tabs[index].showKey) {
								manageView.tabs[index].keyCount = menu.getInt("keyCount");
							}
							if (manageView.tabs[index].showVip) {
								manageView.tabs[index].vipUrl = ThemeStoreUtils.appendCommonParams(manageView.getContext(), menu
										.getString("vipUrl"));
							}
							manageView.setupTab(index);
							totalTabNum++;
						}

					}

				} catch (JSONException e) {
					Log.i("devuser", "theme tab exception:" + e.toString());
				}
				// A JSONException ends parsing, but tabs already set up stay and a tab is still
				// selected; openSecondTab chooses index 1 instead of 0.
				if (manageView.openSecondTab) {
					manageView.selectTab(1);
				} else {
					manageView.selectTab(0);
				}
				// Dividers are made visible only for two or three accepted tabs; with one or four
				// none is changed here.
				if (totalTabNum == 2) {
					manageView.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
				} else if (totalTabNum == 3) {
					manageView.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
					manageView.findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
				}
				// Weight sum equals the accepted count, e.g. 3 for three tabs.
				manageView.tabContainer.setWeightSum(totalTabNum);
				break;
			case 5:
				// arg1 == 1 sets showKey and arg2 sets keyCount; ignored while slot 0 is empty.
				if (manageView.tabs[0] != null) {
					manageView.tabs[0].keyCount = message.arg2;
					manageView.tabs[0].showKey = message.arg1 == 1;
					manageView.updateTab(0);
				}
				break;
			default:
				break;
		}
	}
}
